package com.obdavex.luobo.plugin;

/**
 * Results of the user channel, the pay channel and the common plug-ins, handed to the game shell.
 * PluginManager passes the one listener it is given on to every channel and plug-in.
 */
public interface ChanneListener {

    void onSwitchAccount();

    void onAdReward(int adPos, String adName, int adCount, String errorMessage);

    void onAdClicked(int adPos, String adName);

    void onAdShow(int adPos, String adName);

    void onAdFailed(int adPos, int errorCode, String errorMessage, String adName);

    /** adPos is the ad position; rewarded is true when the ad was watched to its reward. */
    void onAdClosed(int adPos, boolean rewarded, String adName);

    /** 14 paid, 15 failed, 16 cancelled. */
    void onSinglePayResult(int code, String productID);

    void onShareResult(boolean result);

    void onRealnameResult(int userAge);

    /** 20 is a QR-code login step: Base64 PNG data of the code, or "scanned". */
    void onResult(int code, String result);

    void onPayResult(int code, String orderId);

    /** 10 is a successful logout. */
    void onLogout(int code);

    /** 2 is success, 3 and 4 are failures. */
    void onLoginResult(int code, ChannelUserInfo info);

    /** 0 is success, 1 is failure. */
    void onInitResult(int code, String result);

    void onExit();
}
