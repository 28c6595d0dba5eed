/*
 * Carries a status, a message, an optional tag and a data map for a call result. Status, message
 * and data, but not the tag, are turned into a map or JSON.
 */
package app.result;

import app.device.JsonUtils;
import app.device.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ApiResponse {
    public static final int SUCCESS = 0;
    public static final int FAILURE = -1;

    private String tag;
    //状态码
    private int status;
    private String message;
    //其它信息
    private Map data;

    public ApiResponse() {
        this(FAILURE, "", new HashMap());
    }

    public ApiResponse(int status, String message) {
        this(status, message, new HashMap());
    }

    /**
     * Null data becomes an empty map, and setData does the same, so getValue and putValue never
     * meet a null data map.
     */
    public ApiResponse(int status, String message, Map data) {
        this.status = status;
        this.message = StringUtils.nullToEmpty(message);
        this.data = data == null ? new HashMap() : data;
    }

    public Object getValue(String key) {
        if (StringUtils.isEmpty(key)) {
            return null;
        }

        return this.data.get(key);
    }

    public Map toMap() {
        Map map = new HashMap();
        map.put("status", this.status);
        map.put("message", this.message);
        map.put("data", this.data);
        return map;
    }

    //getter setter
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Ignores empty keys and null values; a key that already exists is overwritten.
     */
    public void putValue(String key, Object value) {
        if (StringUtils.isEmpty(key)) {
            return;
        }

        if (value == null) {
            return;
        }

        this.data.put(key, value);
    }
    public void setData(Map data) {
        this.data = data == null ? new HashMap() : data;
    }
    public String toJson() {
        return JsonUtils.mapToJson(this.toMap());
    }

    /**
     * Unlike the constructor, this keeps a null message as given.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * An empty message falls back by status: SUCCESS gives "成功", FAILURE gives "失败", and any other
     * status gives an empty string. The no-arg constructor therefore reads as "失败".
     */
    public String getMessage() {
        //优先级 自定义消息>默认消息
        if (StringUtils.isEmpty(message)) {
            switch (this.status) {
                case SUCCESS:
                    return "成功";
                case FAILURE:
                    return "失败";
            }
            return "";
        }

        return message;
    }
    public Map getData() {
        return data;
    }
    public String getTag() {
        return StringUtils.nullToEmpty(tag);
    }
    //getter setter
}
