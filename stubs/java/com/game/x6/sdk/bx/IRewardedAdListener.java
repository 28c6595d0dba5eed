/*
 * Stand-in for the host framework's listener of a loaded rewarded video: onLoaded hands over the ad,
 * which plays when shown.
 */
package com.game.x6.sdk.bx;

public interface IRewardedAdListener {

    void onFailed(int code, String msg);

    void onLoaded(RewardedVideoAd ad);

    void onShow();

    void onClicked();

    void onClosed();

    void onSkip();

    void onReward(String itemName, int count);
}
