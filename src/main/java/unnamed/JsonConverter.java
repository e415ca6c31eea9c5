package unnamed;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * Gson that names each field by its @JsonKey, or by the field name when it has none.
 */
public final class JsonConverter {

    private static final FieldNamingStrategy KEY_NAMING = new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            JsonKey key = field.getAnnotation(JsonKey.class);
            return key != null ? key.value() : field.getName();
        }
    };

    /**
     * Each converter builds its own Gson.
     */
    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(KEY_NAMING).create();

    public final Object fromJson(String json, Type type) {
        return this.gson.fromJson(json, type);
    }

    public final String toJson(Object object) {
        return this.gson.toJson(object);
    }
}
