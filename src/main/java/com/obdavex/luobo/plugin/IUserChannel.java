package com.obdavex.luobo.plugin;

import android.content.Intent;

/**
 * The channel's sign-in side: login, logout, exit, roles, rewarded ads and the activity lifecycle.
 */
public interface IUserChannel extends IPlugin {

    /** Whether the channel handles the named method itself, for example "exit". */
    boolean isSupportMethod(String methodName);

    String getChannelName();

    void auth();

    /** Logs in with the login method at the given index. */
    void authWithIndex(int index);

    void createRole(String roleInfo);

    void logout();

    void exitSDK();

    void showAd(int index, String adId);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onPause();

    void onStop();

    void onStart();

    void onNewIntent(Intent intent);

    void onRestart();
}
