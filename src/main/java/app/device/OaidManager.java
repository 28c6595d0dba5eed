/*
 * Supplies the device OAID from three sources in turn: a static in-memory value, then the value
 * stored under STORAGE_KEY through PreferenceStore, then a fresh read through MdidHelper. A fresh
 * identifier is saved both to storage and to memory, so later calls can answer synchronously.
 * Results are passed to the OaidCallback, and the return value is empty while a fresh read is
 * still pending.
 */
package app.device;

import android.app.Application;
import android.os.Build;

import callback.OaidCallback;
import callback.OaidListener;

import com.brivania.core.base.AppHolder;

public class OaidManager {

    public static final String STORAGE_KEY = "FYCORE_OAID_STORAGE_KEY";

    private static OaidManager instance;

    private static String oaid;

    private boolean initialized;

    private OaidManager() {
    }

    public static OaidManager getInstance() {
        if (instance == null) {
            instance = new OaidManager();
        }
        return instance;
    }

    public String getOaid(final OaidCallback callback) {
        // Below Android P no lookup is attempted, and failure is reported at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            LogUtils.logDebug("安卓版本太低，获取不到oaid");
            callback.onFail("安卓版本太低，获取不到oaid");
            return "";
        }

        LogUtils.logDebug("从内存获取设备号>>oaid:" + oaid);
        if (!StringUtils.isEmpty(oaid)) {
            callback.onSuccess(oaid);
            return oaid;
        }


        final PreferenceStore prefs = new PreferenceStore();
        String storageOaid = prefs.getString(STORAGE_KEY);
        if (!StringUtils.isEmpty(storageOaid)) {
            LogUtils.logDebug("从存储获取>>oaid:" + storageOaid);
            oaid = storageOaid;
            callback.onSuccess(storageOaid);
            return oaid;
        }

        try {
            Application application = AppHolder.getInstance().getApplication();
            MdidHelper.getInstance().getOaid(application, new OaidListener() {
                @Override
                public void onSuccess(String oaidResult) {
                     // The all-zero identifier is treated as a failure: the in-memory value is
                     // cleared and nothing is stored.
                     if (!"00000000-0000-0000-0000-000000000000".equals(oaidResult)) {
                         oaid = oaidResult;
                         prefs.putStringValue(STORAGE_KEY, StringUtils.nullToEmpty(oaid));
                         callback.onSuccess(oaid);
                     } else {
                         oaid = "";
                         callback.onFail("设备获取oaid失败");
                     }
                }

                @Override
                public void onFail(String msg) {
                    callback.onFail("设备获取oaid失败");
                }
            });
        } catch (Exception e) {
            callback.onFail("设备获取oaid失败");
            oaid = "";
        }

        // On the asynchronous path this usually returns an empty string, since the listener fills
        // oaid later.
        return StringUtils.nullToEmpty(oaid);
    }
}
