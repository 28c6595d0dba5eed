/*
 * Holds the app id, channel id and app key used to start the service, and renders them as JSON.
 */
package app.model;

import app.device.JsonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Init data of the service: app id, channel id and app key.
 */
public class SdkInfo {
    private String appId;
    private String channelId;
    private String appKey;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * The key has no getter here, so it leaves this object only through toJson.
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String toJson() {
        // Keys reach mapToJson in the order appId, channelId, appKey.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("appId", appId);
        map.put("channelId", channelId);
        map.put("appKey", appKey);
        return JsonUtils.mapToJson(map);
    }
}
