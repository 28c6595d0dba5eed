package com.obdavex.luobo.plugin;

/**
 * A common plug-in looked up by its id, such as the WeChat plug-in 1001.
 */
public interface ICommonPlugin extends IPlugin {

    boolean isWXInstalled();

    /** The result comes back through ChanneListener.onShareResult. */
    void shareImgToWX(String imagePath, int sceneType);
}
