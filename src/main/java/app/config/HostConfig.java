package app.config;

import app.device.AppMetaData;
import app.device.StringUtils;

import com.brivania.core.base.AppHolder;

import dramerix.config.DebuggerConfig;

/**
 * Gateway base address shared by the debugger, the trace reports and the customer-service page.
 * The manifest setting FY_SERVER_URL, when present, replaces the built-in addresses.
 */
public class HostConfig {
    public static final String SERVER_URL_KEY = "FY_SERVER_URL";
    private static final String LOG_PATH = "/trace/log";

    private static HostConfig instance;

    private boolean debugEnabled;

    private HostConfig() {
    }

    public static HostConfig getInstance() {
        if (instance == null) {
            instance = new HostConfig();
        }
        return instance;
    }

    /**
     * Chooses the test (SIT) gateway when true and the production gateway when false. Has no
     * effect while the manifest names an address.
     */
    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    /**
     * Base address without a trailing slash, e.g. "http://127.0.0.1:18080".
     */
    public String getServerUrl() {
        String url = AppMetaData.getMetaDataValue(AppHolder.getInstance().getContext(), SERVER_URL_KEY);
        if (StringUtils.isEmpty(url)) {
            url = debugEnabled ? DebuggerConfig.SIT_URL : DebuggerConfig.PROD_URL;
        }
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Where trace reports are sent.
     */
    public String getLogUrl() {
        return getServerUrl() + LOG_PATH;
    }
}
