package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the reply envelope {"code","message","data"}: data as an object (a document without data
 * is read whole), or as a list that is empty, never null, when there is none.
 */
public class JsonUtil {

    public static <T> T fromJson(String body, Class<T> clazz) {
        JSONObject root = JSON.parseObject(body);
        if (root == null) {
            return null;
        }
        return root.containsKey("data") ? root.getObject("data", clazz) : root.toJavaObject(clazz);
    }

    public static <T> T parseObject(String body, Class<T> clazz) {
        return fromJson(body, clazz);
    }

    public static <T> List<T> parseList(String body, Class<T> clazz) {
        JSONObject root = JSON.parseObject(body);
        Object data = root == null ? null : root.get("data");
        if (data instanceof JSONArray) {
            return ((JSONArray) data).toJavaList(clazz);
        }
        return new ArrayList<>();
    }

    public static <T> List<T> fromJsonList(String body, Class<T> clazz) {
        return parseList(body, clazz);
    }
}
