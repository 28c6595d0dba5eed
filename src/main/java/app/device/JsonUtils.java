/*
 * Converts between JSON text and plain Java collections using the org.json classes. Writing goes
 * through toJsonValue, which walks nested Maps and Lists recursively and turns them into
 * JSONObject and JSONArray values. Reading goes through jsonObjectToMap and jsonArrayToList, which
 * recurse the other way into HashMap and ArrayList. Parse failures are printed and become null
 * results instead of exceptions.
 */
package app.device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class JsonUtils {

    /**
     * Writes each Map or List as JSON text with a JSONStringer, recursing into its values so
     * nested collections become nested JSON, then parses that text back into a JSONObject or
     * JSONArray. Any other object is returned as it is. Map keys are cast to String, and any
     * exception during conversion makes the result an empty string.
     */
    private static Object toJsonValue(Object object) {
        try {
            if (object instanceof Map) {
                Iterator entries = ((Map) object).entrySet().iterator();
                JSONStringer stringer = new JSONStringer();
                stringer.object();
                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    stringer.key((String) entry.getKey()).value(toJsonValue(entry.getValue()));
                }
                stringer.endObject();
                return new JSONObject(new JSONTokener(stringer.toString()));
            } else if (object instanceof List) {
                List list = (List) object;
                JSONStringer stringer = new JSONStringer();
                stringer.array();
                for (int i = 0; i < list.size(); i++) {
                    stringer.value(toJsonValue(list.get(i)));
                }
                stringer.endArray();
                return new JSONArray(new JSONTokener(stringer.toString()));
            }
            return object;
        } catch (Exception e) {
            return "";
        }
    }

    public static String listToJson(List<Object> list) {
        if (list == null) {
            return null;
        }
        return ((JSONArray) JsonUtils.toJsonValue(list)).toString();
    }

    public static String mapToJson(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        return ((JSONObject) JsonUtils.toJsonValue(map)).toString();
    }

    public static String jsonObjectToString(JSONObject object) {
        return object != null ? object.toString() : null;
    }

    /**
     * Returns null for a null array. If reading an element fails, the exception is printed and the
     * list holds only the elements read before it.
     */
    private static ArrayList jsonArrayToList(JSONArray array) {
        ArrayList list = null;
        if (array != null) {
            list = new ArrayList();
            try {
                for (int i = 0; i < array.length(); i++) {
                    Object value = array.get(i);
                    if (value instanceof JSONObject) {
                        value = JsonUtils.jsonObjectToMap((JSONObject) value);
                    } else if (value instanceof JSONArray) {
                        value = JsonUtils.jsonArrayToList((JSONArray) value);
                    }
                    list.add(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Text that cannot be parsed leaves jsonObject null, so the result is null, the same as for
     * null input.
     */
    public static Map jsonToMap(String json) {
        if (json == null) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return JsonUtils.jsonObjectToMap(jsonObject);
    }

    public static List jsonToList(String json) {
        if (json == null) {
            return null;
        }
        JSONArray array = null;
        try {
            array = new JSONArray(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return JsonUtils.jsonArrayToList(array);
    }

    /**
     * Nested objects become Maps and nested arrays become Lists, so the result holds no org.json
     * types. The HashMap does not keep the order in which keys() returned the keys.
     */
    private static Map jsonObjectToMap(JSONObject jsonObject) {
        Map map = null;
        if (jsonObject != null) {
            map = new HashMap();
            try {
                Iterator keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    Object value = jsonObject.get(key);
                    if (value instanceof JSONObject) {
                        value = JsonUtils.jsonObjectToMap((JSONObject) value);
                    } else if (value instanceof JSONArray) {
                        value = JsonUtils.jsonArrayToList((JSONArray) value);
                    }
                    map.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Returns null when the text cannot be parsed; the exception is only printed.
     */
    public static JSONObject toJsonObject(String json) {
        JSONObject jobj;
        try {
            jobj = new JSONObject(json);
        } catch (Exception e) {
            jobj = null;
            e.printStackTrace();
        }
        return jobj;
    }
}
