/*
 * Holds the game version sent before login and wraps it as a one-key JSON object through
 * JsonUtils.mapToJson.
 */
package app.model;

import app.device.JsonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Data reported before login.
 */
public class VersionInfo {
    private String gameVersion;

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String toJson() {
        // A version never set is put into the map as null.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("gameVersion", gameVersion);
        return JsonUtils.mapToJson(map);
    }
}
