package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A JSON object: request bodies are built with put and sent as the text of build/toJson/toMap/
 * toJsonString; replies read through JsonParser.parse are read with getInt/getString.
 */
public class RequestParams {

    private final JSONObject json;

    public RequestParams() {
        this(new JSONObject());
    }

    RequestParams(JSONObject json) {
        this.json = json;
    }

    public void put(String key, Object value) {
        json.put(key, value);
    }

    public int getInt(String key) {
        return json.getIntValue(key);
    }

    public String getString(String key) {
        return json.getString(key);
    }

    public String build() {
        return JSON.toJSONString(json);
    }

    public String toJson() {
        return build();
    }

    public String toMap() {
        return build();
    }

    public String toJsonString() {
        return build();
    }
}
