package com.obdavex.luobo.plugin;

import android.app.Activity;

/**
 * What PluginManager hands every channel and plug-in it creates: the game activity, then the
 * listener that takes their results.
 */
public interface IPlugin {

    void init(Activity activity);

    void setListener(ChanneListener listener);
}
