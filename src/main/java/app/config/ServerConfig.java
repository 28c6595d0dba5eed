package app.config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Address of the customer-service page, on the gateway base of HostConfig.
 */
public class ServerConfig {
    private static final String SERVICE_PAGE_PATH = "/service/index.html";

    private static ServerConfig instance;

    private Map<String, String> extraParams = new HashMap<String, String>();

    private ServerConfig() {
    }

    public static ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

    /**
     * These params are added to the page address as its query. Null clears them.
     */
    public void setExtraParams(Map<String, String> params) {
        this.extraParams = params == null ? new HashMap<String, String>() : params;
    }

    /**
     * Switches the shared base between the test and production gateways.
     */
    public void setDebug(boolean debug) {
        HostConfig.getInstance().setDebugEnabled(debug);
    }

    /**
     * For example "http://127.0.0.1:18080/service/index.html?lang=en".
     */
    public String getServerUrl() {
        StringBuilder sb = new StringBuilder(HostConfig.getInstance().getServerUrl() + SERVICE_PAGE_PATH);
        String separator = "?";
        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            sb.append(separator).append(encode(entry.getKey())).append("=").append(encode(entry.getValue()));
            separator = "&";
        }
        return sb.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
