/*
 * Stand-in for the U8 host framework's SDKParams: a key/value map of the plug-in's settings.
 */
package com.u8.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKParams {

    private final Map<String, String> values = new HashMap<>();

    public void put(String key, String value){
        values.put(key, value);
    }

    /**
     * Null when the key is absent.
     */
    public String getString(String key){
        return values.get(key);
    }

    /**
     * True only for "true" (any case); an absent key is false.
     */
    public boolean getBoolean(String key){
        return Boolean.parseBoolean(values.get(key));
    }
}
