package unnamed;

import java.util.LinkedHashMap;

/**
 * Query parameters in the order they were put; a value may be null.
 */
public final class RequestParams {

    /**
     * Insertion order is kept, so the URL lists parameters as they were put; a repeated key keeps
     * its first place.
     */
    final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    public final void put(String key, String value) {
        this.params.put(key, value);
    }
}
