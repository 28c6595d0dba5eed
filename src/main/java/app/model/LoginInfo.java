/*
 * Holds the game version and open id reported before entering the game and turns them into JSON
 * through JsonUtils.
 */
package app.model;

import app.device.JsonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Data reported before entering the game.
 */
public class LoginInfo {
    private String gameVersion;
    private String openId;

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String toJson() {
        // LinkedHashMap keeps insertion order, so the keys reach mapToJson as gameVersion then
        // openId, and unset fields go in as null.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("gameVersion", gameVersion);
        map.put("openId", openId);
        return JsonUtils.mapToJson(map);
    }
}
