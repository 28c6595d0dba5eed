/*
 * Keeps app settings in one private SharedPreferences file, opened through the context that
 * AppHolder holds. Plain values are stored directly. Lists and maps are stored as JSON strings,
 * and the encrypted variants encrypt that text before storing it. Changing a list or map means
 * reading and decoding the stored string, changing the object, then encoding and writing it back.
 * Each write goes through apply(), so the change is visible in memory at once and reaches disk
 * later. Every instance opens the same file by name, so separate `new PreferenceStore()` calls see
 * the same data.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.brivania.core.base.AppHolder;

public class PreferenceStore {
    private static final String PREFS_NAME = "FY_STORAGE_PREFERENCES";
    /**
     * Set up when the object is created, so AppHolder must already hold a context before the first
     * instance is made.
     */
    private final SharedPreferences prefs = AppHolder.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

    /**
     * 获取key的Value(String)
     */

    public String getString(String key) {
        if (key == null) {
            return null;
        }
        // A missing key gives "" rather than null. The list, map and decrypt readers all build on
        // that empty string.
        return prefs.getString(key, "");
    }

    /**
     * 设置 key-Value(Float)
     */

    public void putFloat(String key, float value) {
        if (key == null) {
            return;
        }
        prefs.edit().putFloat(key, value).apply();
    }

    /**
     * 设置 key-Value(Int)
     */

    public void putInt(String key, int value) {
        if (key == null) {
            return;
        }
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * 设置 key-Value(String)
     */

    public void putStringValue(String key, String value) {
        if (key == null) {
            return;
        }
        // A null value is ignored and does not clear the key; use remove for that.
        if (value == null) {
            return;
        }
        prefs.edit().putString(key, value).apply();
    }

    /**
     * 设置key-value(String)并加密
     */

    public void putEncryptedString(String key, String value, String aesKey) {
        if (key == null) {
            return;
        }
        if (value == null) {
            return;
        }
        if (aesKey == null) {
            return;
        }
        // If encryption throws, the method returns before writing, so any earlier stored value
        // stays.
        String encryptStr = "";
        try {
            encryptStr = CryptoUtil.encrypt(aesKey, value);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        putStringValue(key, encryptStr);
    }

    public void putList(String key, List list) {
        if (key == null) {
            return;
        }
        if (list == null) {
            return;
        }
        String json = JsonUtils.listToJson(list);
        // This goes through putStringValue, so if the encoder returns null nothing is written.
        putStringValue(key, json);
    }

    public void putMap(String key, Map map) {
        if (key == null) {
            return;
        }
        if (map == null) {
            return;
        }
        String json = JsonUtils.mapToJson(map);
        putStringValue(key, json);
    }

    public void putEncryptedMap(String key, Map map, String aesKey) {
        if (key == null) {
            return;
        }
        if (map == null) {
            return;
        }
        if (aesKey == null) {
            return;
        }
        // The map is encoded to JSON first and then encrypted; getDecryptedMap undoes these steps
        // in reverse order.
        String json = JsonUtils.mapToJson(map);
        putEncryptedString(key, json, aesKey);
    }

    public void putBoolean(String key, boolean value) {
        if (key == null) {
            return;
        }
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        if (key == null) {
            return 0;
        }
        return prefs.getInt(key, 0);
    }

    public String getListItem(String listKey, int index) {
        if (listKey == null) {
            return null;
        }
        List list = getList(listKey);
        if (list == null || list.isEmpty()) {
            return null;
        }
        // An index at or past the end gives null. For example, with a 3-item list, index 3 returns
        // null.
        if (list.size() <= index) {
            return null;
        }
        Object item = list.get(index);
        if (item == null) {
            return null;
        }
        return item.toString();
    }

    public String getDecryptedString(String key, String aesKey) {
        if (key == null) {
            return null;
        }
        if (aesKey == null) {
            return null;
        }
        // A missing key reaches decrypt as "". If decryption throws, the method returns "", so
        // callers cannot tell a failure from an empty value.
        String encryptStr = getString(key);
        String decryptStr = "";
        try {
            decryptStr = CryptoUtil.decrypt(aesKey, encryptStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptStr;
    }

    public void putMapEntry(String mapKey, String key, String value) {
        if (mapKey == null) {
            return;
        }
        if (key == null) {
            return;
        }
        if (value == null) {
            return;
        }
        // This reads, changes and rewrites the map. A missing map starts as a new HashMap, and an
        // existing entry for the key is overwritten.
        Map map = getMap(mapKey);
        if (map == null) {
            map = new HashMap();
        }
        map.put(key, value);
        putMap(mapKey, map);
    }

    public float getFloat(String key) {
        if (key == null) {
            return 0;
        }
        return prefs.getFloat(key, 0);
    }

    public Map getDecryptedMap(String key, String aesKey) {
        if (key == null) {
            return null;
        }
        if (aesKey == null) {
            return null;
        }
        // If decryption fails, "" is what gets passed to jsonToMap.
        String json = getDecryptedString(key, aesKey);
        return JsonUtils.jsonToMap(json);
    }

    public void removeListItem(String listKey, int index) {
        if (listKey == null) {
            return;
        }
        List list = getList(listKey);
        if (list == null || list.isEmpty()) {
            return;
        }
        if (list.size() <= index) {
            return;
        }
        // Removing by position shifts later items down, e.g. [a,b,c] with index 1 becomes [a,c].
        list.remove(index);
        putList(listKey, list);
    }

    public String getMapValue(String mapKey, String key) {
        if (mapKey == null) {
            return null;
        }
        if (key == null) {
            return null;
        }
        Map map = getMap(mapKey);
        if (map == null || map.isEmpty()) {
            return null;
        }
        Object val = map.get(key);
        if (val == null) {
            return null;
        }
        return val.toString();
    }

    public boolean getBoolean(String key) {
        if (key == null) {
            return false;
        }
        return prefs.getBoolean(key, false);
    }

    public Map getMap(String key) {
        if (key == null) {
            return null;
        }

        String json = getString(key);
        return JsonUtils.jsonToMap(json);
    }

    public void removeMapEntry(String mapKey, String key) {
        if (mapKey == null) {
            return;
        }
        if (key == null) {
            return;
        }
        Map map = getMap(mapKey);
        if (map == null || map.isEmpty()) {
            return;
        }
        // The map is written back even when the key was not in it.
        map.remove(key);
        putMap(mapKey, map);
    }

    public List getList(String key) {
        if (key == null) {
            return null;
        }
        String json = getString(key);
        return JsonUtils.jsonToList(json);
    }

    public void addListItem(String key, String strValue) {
        if (key == null) {
            return;
        }
        if (strValue == null) {
            return;
        }
        List list = getList(key);
        if (list == null) {
            list = new ArrayList();
        }
        // Items are appended with no check for duplicates.
        list.add(strValue);
        putList(key, list);
    }

    public void remove(String key) {
        if (key == null) {
            return;
        }
        // This deletes the key whatever type was stored under it.
        prefs.edit().remove(key).apply();
    }

    public void removeListValue(String key, String strValue) {
        if (key == null) {
            return;
        }
        if (strValue == null) {
            return;
        }
        List list = getList(key);
        if (list == null || list.isEmpty()) {
            return;
        }

        // Because strValue is a String, this calls remove(Object) and drops only the first equal
        // item, e.g. [a,b,a] becomes [b,a].
        list.remove(strValue);
        putList(key, list);
    }

}
