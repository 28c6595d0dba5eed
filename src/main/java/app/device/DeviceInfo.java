package app.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.brivania.core.base.AppHolder;

/**
 * Device model, OS release and device ids, read from the platform.
 */
public class DeviceInfo {

    public static String getDeviceModel() {
        return StringUtils.nullToEmpty(Build.MODEL);
    }

    public static String getOsVersion() {
        return StringUtils.nullToEmpty(Build.VERSION.RELEASE);
    }

    /**
     * The ANDROID_ID, or "" when there is no context yet.
     */
    public static String getDeviceId() {
        Context context = AppHolder.getInstance().getContext();
        if (context == null) {
            return "";
        }
        return StringUtils.nullToEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * The OAID that OaidManager stored, falling back to the ANDROID_ID.
     */
    public static String getOaidOrDeviceId() {
        if (AppHolder.getInstance().getContext() == null) {
            return "";
        }
        String oaid = new PreferenceStore().getString(OaidManager.STORAGE_KEY);
        if (!StringUtils.isEmpty(oaid)) {
            return oaid;
        }
        return getDeviceId();
    }
}
