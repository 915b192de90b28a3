/*
 * Ignores the target type and the configs and returns whatever the reader parses on its own, cast
 * unchecked to the caller's type; INSTANCE is a shared instance with no state.
 */
package unnamed;

import java.lang.reflect.Type;

/**
 * 直接交由解析器按默认方式解析
 *
 */

@SuppressWarnings("unchecked")
public class DefaultTypeAdapter implements JsonDeserializer {

    /**
     * 静态实例
     */
    @SuppressWarnings("rawtypes")
    public static final DefaultTypeAdapter INSTANCE = new DefaultTypeAdapter();

    @Override
    public <T> T deserialize(JsonReader reader, Type typeOfT, Object configs) {
        return (T) reader.parse();
    }

    @Override
    public int getTypeCode() {
        return 12;
    }
}
