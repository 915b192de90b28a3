/*
 * Wraps fastjson. parse, parseObject and parseParams all feed the parsed JSONObject into a new
 * RequestParams. toJson, fromJson and parseList map between text and objects or lists directly, by
 * class.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Plain JSON text to and from objects (no reply envelope).
 */
public class JsonParser {

    public static RequestParams parse(String json) {
        return new RequestParams(JSON.parseObject(json));
    }

    public static RequestParams parseObject(String json) {
        return parse(json);
    }

    public static RequestParams parseParams(String json) {
        return parse(json);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
