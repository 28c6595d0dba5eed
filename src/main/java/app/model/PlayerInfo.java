/*
 * Collects the player's game version, open id, server fields and player fields as plain strings
 * through setters, then serializes them with toJson for the report made after entering the game.
 * No field is checked or converted, so the JSON carries exactly what the caller set.
 */
package app.model;

import app.device.JsonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Player data reported after entering the game.
 */
public class PlayerInfo {
    /**
     * gameVersion and openId repeat the fields of LoginInfo under the same JSON keys.
     */
    private String gameVersion;
    private String openId;
    private String serverId;
    private String serverName;
    private String playerId;
    private String playerName;
    /**
     * Levels are kept as text, so a value such as "12" or "V3" is reported unchanged.
     */
    private String playerLevel;
    private String playerLevelVip;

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

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerLevel() {
        return playerLevel;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public String getPlayerLevelVip() {
        return playerLevelVip;
    }

    public void setPlayerLevelVip(String playerLevelVip) {
        this.playerLevelVip = playerLevelVip;
    }

    public String toJson() {
        // The LinkedHashMap hands the eight keys to mapToJson in field order, from gameVersion to
        // playerLevelVip, and a field never set is put as null.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("gameVersion", gameVersion);
        map.put("openId", openId);
        map.put("serverId", serverId);
        map.put("serverName", serverName);
        map.put("playerId", playerId);
        map.put("playerName", playerName);
        map.put("playerLevel", playerLevel);
        map.put("playerLevelVip", playerLevelVip);
        return JsonUtils.mapToJson(map);
    }
}
