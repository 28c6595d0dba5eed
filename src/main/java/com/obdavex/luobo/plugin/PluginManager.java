package com.obdavex.luobo.plugin;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the channel and plug-ins this build ships and hands them the game activity and the
 * game's listener. Which classes they are is set in the manifest's meta-data:
 * LUOBO_USER_CHANNEL and LUOBO_PAY_CHANNEL name the channel classes, each LUOBO_PLUGIN_&lt;id&gt;
 * names the common plug-in with that id, and LUOBO_CHANNEL_ID is the channel's number.
 */
public class PluginManager {
    private static final String TAG = "PluginManager";

    private static final String KEY_CHANNEL_ID = "LUOBO_CHANNEL_ID";
    private static final String KEY_USER_CHANNEL = "LUOBO_USER_CHANNEL";
    private static final String KEY_PAY_CHANNEL = "LUOBO_PAY_CHANNEL";
    private static final String KEY_PLUGIN_PREFIX = "LUOBO_PLUGIN_";

    private static PluginManager instance;

    private IUserChannel userChannel;
    private IPayChannel payChannel;
    private final Map<Integer, ICommonPlugin> commonPlugins = new HashMap<>();
    private int channelID;

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * Creates the channels and plug-ins named in the meta-data and gives each the activity. A
     * class that cannot be created is logged and left null.
     */
    public void init(Activity activity) {
        Bundle metaData = null;
        try {
            metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no application info", e);
        }
        if (metaData == null) {
            return;
        }
        channelID = metaData.getInt(KEY_CHANNEL_ID);
        userChannel = (IUserChannel) create(metaData.getString(KEY_USER_CHANNEL), activity);
        payChannel = (IPayChannel) create(metaData.getString(KEY_PAY_CHANNEL), activity);
        commonPlugins.clear();
        for (String key : metaData.keySet()) {
            if (key.startsWith(KEY_PLUGIN_PREFIX)) {
                int pluginId = Integer.parseInt(key.substring(KEY_PLUGIN_PREFIX.length()));
                commonPlugins.put(pluginId, (ICommonPlugin) create(metaData.getString(key), activity));
            }
        }
    }

    private IPlugin create(String className, Activity activity) {
        try {
            IPlugin plugin = (IPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
            plugin.init(activity);
            return plugin;
        } catch (Exception e) {
            Log.e(TAG, "cannot create plugin " + className, e);
            return null;
        }
    }

    /** Every channel and plug-in reports its results to this listener. */
    public void setChannelListener(ChanneListener listener) {
        if (userChannel != null) {
            userChannel.setListener(listener);
        }
        if (payChannel != null) {
            payChannel.setListener(listener);
        }
        for (ICommonPlugin plugin : commonPlugins.values()) {
            if (plugin != null) {
                plugin.setListener(listener);
            }
        }
    }

    public IUserChannel getUserChannel() {
        return userChannel;
    }

    public IPayChannel getPayChannel() {
        return payChannel;
    }

    public ICommonPlugin getCommonPlugin(int pluginId) {
        return commonPlugins.get(pluginId);
    }

    public int getChannelID() {
        return channelID;
    }
}
