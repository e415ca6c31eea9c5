package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Subclassed with a concrete type argument, so that getType() returns T, generics included.
 */
public abstract class TypeReference<T> {

    private final Type type;

    protected TypeReference() {
        // Works only for a direct subclass with a concrete argument, e.g. new
        // TypeReference<List<String>>(){}.
        this.type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public final Type getType() {
        return this.type;
    }
}
