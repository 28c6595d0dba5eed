/*
 * Bridges Java and the native engine. The native methods run native code, while the three Java
 * callback wrappers post their calls with queueEvent so that the native side receives them on the
 * GL thread instead of the caller's thread. It also supplies boot-based timing from
 * SystemClock.elapsedRealtime and opens a URL through CarrotFantasy.mContent.
 */
package com.obdavex.carrot3util;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import com.obdavex.carrot3.CarrotFantasy;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class ShareHelper extends Handler {
    // 获取开机以来经过的毫秒数
    public static long getElapsedTime() {
        // elapsedRealtime keeps counting through deep sleep, so the value never goes back while
        // the device is on.
        return SystemClock.elapsedRealtime();
    }

    // 获取开机以来经过的秒数
    public static int getRunTimeSinceStartUp() {
        // Integer division truncates, so 12,999 ms gives 12.
        return (int) (SystemClock.elapsedRealtime() / 1000);
    }

    // 跳转到自带浏览器
    public static void intentWebView(String urlString) {
        // Any exception, such as ActivityNotFoundException when no app handles the URI, is
        // swallowed, and the method returns without reporting an error.
        try {
            Uri uri = Uri.parse(urlString);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            CarrotFantasy.mContent.startActivity(intent);
        } catch (Exception e) {

        }
    }

    public static native void onChannelUserSwitch();

    public static native void onChannelAdVideoPlayFailedCallback(int pos);

    /** 获取当前是否是测试包 */
    public static native int isInsidePkg();

    /** 参数 1. 是否是已经登录 2. userId 3. AccessToken 4.nickname 5. sex **/
    public static native void onRespAuthOfChannel(int flag, String userId, String AccessToken, String nickname,
                                                  String sex);

    /** 分享图片 */
    public static native String getShareImagePath();
    /** 检测是否可以播放音效 */
    public static native boolean isSoundEffectCanPlay();
    /** 获取支付环境 */
    public static native boolean getZhifuEnv();
    /** 测试支付使用KEY*/
    public static native int useTestKey();
    /** 释放所有停止的音效 */
    public static native void destroyAllStoppedSound();
    /** 设置是否暂停背景音乐 */
    public static native void setBgMusicPause(boolean isPause);
    /** 主动弹出安装微信apk的dialog */
    public static native void showNoWxDlg();
    /** 获取玩家的唯一ID */
    public static native String getPlayerID();
    /**  正在播放是否为暂停状态*/
    public static native boolean isDirectorPaused();
    /** 设置正在播放暂停 */
    public static native void setDirectorPaused(boolean isPause);
    /** 设置是否可以播放音效 */
    public static native void setSoundEffectCanPlay(boolean isPlay);
    /** 网页加载完毕回调 */
    public static native void onWebviewLoadedCallback();
    public static native void onChannelPayFailedCallback(int gameFactor);
    public static native void onChannelExitGameCallback();
    /** 视频播放成功回调*/
    public static native void onNativeChannelAdVideoPlaySuccessCallback(int pos);
    /** 支付成功回调*/
    public static native void onNativeChannelPaySuccessCallback(int gameFactor);
    /** 退出游戏登录*/
    public static native void onNativeChannelExitLogin();

    public static void onNativeCrashed() {

    }

    public static void onChannelAdVideoPlaySuccessCallback(final int gameFactor) {
        // The parameter must be final so the anonymous Runnable can capture it; the native call
        // runs on the GL thread when the queue reaches it, so this method may return first.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                onNativeChannelAdVideoPlaySuccessCallback(gameFactor);
            }
        });
    }

    public static void onChannelPaySuccessCallback(final int gameFactor) {
        // Uses the same queueing as the video wrapper and carries gameFactor into the native
        // payment callback.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                onNativeChannelPaySuccessCallback(gameFactor);
            }
        });
    }

    public static void onChannelExitLogin() {
        // The call is queued with no argument, so nothing needs to be captured.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            public void run() {
                onNativeChannelExitLogin();
            }
        });
    }
}
