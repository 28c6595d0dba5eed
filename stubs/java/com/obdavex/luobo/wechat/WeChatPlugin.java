/*
 * Stand-in for the WeChat common plug-in (id 1001), not the WeChat SDK: nothing is sent to
 * WeChat. isWXInstalled asks the PackageManager for WeChat's package; shareImgToWX reports on the
 * main looper through onShareResult: true when WeChat is installed and the image file exists.
 */
package com.obdavex.luobo.wechat;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.obdavex.luobo.plugin.ChanneListener;
import com.obdavex.luobo.plugin.ICommonPlugin;

import java.io.File;

public class WeChatPlugin implements ICommonPlugin {

    public static final String WX_PACKAGE = "com.tencent.mm";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private ChanneListener listener;

    @Override
    public void init(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setListener(ChanneListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isWXInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void shareImgToWX(String imagePath, int sceneType) {
        final boolean result = isWXInstalled() && imagePath != null && new File(imagePath).isFile();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onShareResult(result);
            }
        });
    }
}
