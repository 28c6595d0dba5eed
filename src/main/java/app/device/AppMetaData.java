/*
 * Reads values from the application's manifest meta-data bundle, which PackageManager fetches with
 * GET_META_DATA for the app's own package on every call. Each public getter calls
 * getMetaDataBundle first and returns a default, "" or 0, when no bundle is available.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppMetaData {

    /**
     * Returns null for a null context, for a package name the PackageManager cannot find, or for
     * an app with no meta-data.
     */
    private static Bundle getMetaDataBundle(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo appInfo = null;
        PackageManager pkgm = context.getPackageManager();
        try {
            appInfo = pkgm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        return null;
    }

    public static String getMetaDataValue(Context context, String key) {
        Bundle bundle = getMetaDataBundle(context);
        if (bundle == null) {
            return "";
        }
        // Reading with get and then toString lets non-string entries, such as numbers, come back
        // as text.
        Object value = bundle.get(key);
        if (value == null) {
            return "";
        }
        return value.toString();
    }

    public static String getMetaDataString(Context context, String key) {
        Bundle bundle = getMetaDataBundle(context);
        if (bundle == null) {
            return "";
        }
        return bundle.getString(key);
    }

    public static int getMetaDataInt(Context context, String key) {
        Bundle bundle = getMetaDataBundle(context);
        if (bundle == null) {
            return 0;
        }

        return bundle.getInt(key);
    }
}
