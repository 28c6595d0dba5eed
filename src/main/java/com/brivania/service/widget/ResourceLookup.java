/*
 * Static helpers that map a resource name to its id in the given context's own package through
 * Resources.getIdentifier, with one helper for each resource type; each returns 0 when the context
 * is null or the name does not exist. getLanguageCode instead reads the app context's locale and
 * the JVM default language and returns a one-character code as a String, defaulting to "4".
 */
package com.brivania.service.widget;

import android.content.Context;
import android.os.Build;

import app.device.LogUtils;

import com.brivania.core.base.AppHolder;

import java.util.Locale;

/**
 * 从给定的应用上下文中加载资源
 */

public class ResourceLookup {
    public static String TAG = "FYSDK";

    /**
     * getIdentifier also returns 0 for an unknown name, so callers cannot tell a null context from
     * a missing resource.
     */
    public static int getLayoutId(Context context, String string) {
        if (context != null)
            return context.getResources().getIdentifier(string, "layout", context.getPackageName());
        return 0;
    }

    public static String getLanguageCode() {
        Locale locale;
        // On API 24 and later, the first entry of the configuration's locale list is used; older
        // versions read the single configuration locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = AppHolder.getInstance().getContext().getResources().getConfiguration().getLocales().get(0);
            LogUtils.logDebug(locale.getDisplayName());
        } else {
            locale = AppHolder.getInstance().getContext().getResources().getConfiguration().locale;
        }
        String country = locale.getCountry();

        LogUtils.logDebug(country);

        String language = "4";
        // For country CN, a default language other than zh gives "3". With zh, the result is "2"
        // only when the display name equals the traditional-Chinese string, otherwise "1".
        // getDisplayName renders in the default locale, so that match also depends on it.
        if ("CN".equals(country)) {
            String lg = Locale.getDefault().getLanguage();
            LogUtils.logDebug(lg);
            if (!"zh".equals(lg)) {
                language = "3";
            } else {
                if ("中文 (繁體中文,中國)".equals(locale.getDisplayName())) {
                    language = "2";
                } else {
                    language = "1";
                }
            }
        } else if ("HK".equals(country) || "TW".equals(country) || "MO".equals(country)) {
            String lg = Locale.getDefault().getLanguage();
            if (!"zh".equals(lg)) {
                if ("en".equals(lg)) {
                    language = "3";
                }

            } else {
                if ("中文 (繁體中文,中國)".equals(locale.getDisplayName())) {
                    language = "2";
                } else if ("中文 (简体中文,中国)".equals(locale.getDisplayName())) {
                    language = "1";
                } else {
                    language = "2";
                }
            }
        } else {
            // Example: country US with default en gives "3", while DE with de stays "4".
            String lg = Locale.getDefault().getLanguage();
            if ("en".equals(lg)) {
                language = "3";
            }
        }
        LogUtils.logDebug(language);
        return language;
    }

    public static int getStringId(Context context, String string) {
        if (context != null)
            return context.getResources().getIdentifier(string, "string", context.getPackageName());
        return 0;
    }

    public static int getDrawableId(Context context, String string) {
        if (context != null)
            return context.getResources().getIdentifier(string, "drawable", context.getPackageName());
        return 0;
    }

    public static int getStyleId(Context context, String string) {
        if (context != null)
            return context.getResources().getIdentifier(string, "style", context.getPackageName());
        return 0;
    }

    /**
     * Unlike the other helpers, this one returns its id boxed as an Object.
     */
    public static Object getStyleableId(Context context, String string) {
        if (context != null)
            return context.getResources().getIdentifier(string, "styleable", context.getPackageName());
        return 0;
    }

    public static int getAnimId(Context context, String string) {
        if (context != null)
            return context.getResources().getIdentifier(string, "anim", context.getPackageName());
        return 0;
    }

    public static int getViewId(Context context, String string) {
        if (context != null)
            return context.getResources().getIdentifier(string, "id", context.getPackageName());
        return 0;
    }

    public static int getColorId(Context context, String string) {
        if (context != null)
            return context.getResources().getIdentifier(string, "color", context.getPackageName());
        return 0;
    }
}
