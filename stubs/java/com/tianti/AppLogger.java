/*
 * Stand-in for the TianTi analytics SDK (com.tianti), not the real SDK. Nothing is sent
 * anywhere: sessions and events are kept in the static fields below for a run to read, and no
 * online configuration is served, so getOnlineConfig gives the default.
 */
package com.tianti;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLogger {

    /** The key and channel given to init. */
    public static String appKey;
    public static String channel;

    /** How many sessions onStart opened and onEnd closed. */
    public static int sessionStarts;
    public static int sessionEnds;

    /** Events in the order logged, each as "event:label". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static boolean inSession = false;

    public static void init(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void setOnline(boolean online) {
    }

    public static void setDebugLog(int level, int mode) {
    }

    public static void enableOnlineConfig() {
    }

    public static void setSessionInterval(int millis) {
    }

    public static void enableCrashReport() {
    }

    /** No online configuration is served: the default is given back. */
    public static String getOnlineConfig(String key, String def) {
        return def;
    }

    /** Opens a session unless one is open. */
    public static synchronized void onStart() {
        if (!inSession) {
            inSession = true;
            sessionStarts++;
        }
    }

    /** Closes the open session. */
    public static synchronized void onEnd() {
        if (inSession) {
            inSession = false;
            sessionEnds++;
        }
    }

    public static void onEvent(String event, String label) {
        events.add(event + ":" + label);
    }
}
