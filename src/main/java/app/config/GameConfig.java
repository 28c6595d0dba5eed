package app.config;

import android.content.Context;

import app.device.AppMetaData;
import app.device.PreferenceStore;
import app.device.ServerTimeSync;

import com.brivania.core.base.AppHolder;

/**
 * Game settings read once from the manifest's meta-data. A missing entry reads as "".
 */
public class GameConfig {

    private static GameConfig instance;

    public String appId;
    public String channelId;
    public String appKeyValue;
    public String companyId;
    // "1" turns the debugger and debug reports on.
    public String debugValue;
    // "0" landscape, "1" portrait.
    public String orientationValue;

    private GameConfig(Context context) {
        appId = AppMetaData.getMetaDataValue(context, "FY_APP_ID");
        channelId = AppMetaData.getMetaDataValue(context, "FY_CHANNEL_ID");
        appKeyValue = AppMetaData.getMetaDataValue(context, "FY_APP_KEY");
        companyId = AppMetaData.getMetaDataValue(context, "FY_COMPANY_ID");
        debugValue = AppMetaData.getMetaDataValue(context, "FY_DEBUG");
        orientationValue = AppMetaData.getMetaDataValue(context, "FY_ORIENTATION");
    }

    /**
     * Before AppHolder has a context the values read as "" and are not kept, so the first call
     * after AppHolder.init reads the manifest.
     */
    public static GameConfig getInstance() {
        if (instance == null) {
            Context context = AppHolder.getInstance().getContext();
            if (context == null) {
                return new GameConfig(null);
            }
            instance = new GameConfig(context);
        }
        return instance;
    }

    /**
     * The flag ServerTimeSync.setDebugDevice stored: "1" or "0", and "0" when unset.
     */
    public String isDebugDevice() {
        if (AppHolder.getInstance().getContext() == null) {
            return "0";
        }
        String flag = new PreferenceStore().getString(ServerTimeSync.DEBUG_DEVICE_KEY);
        return "1".equals(flag) ? "1" : "0";
    }
}
