/*
 * Stand-in for the host framework's loaded rewarded video, handed over by
 * IRewardedAdListener.onLoaded.
 */
package com.game.x6.sdk.bx;

import android.app.Activity;

public interface RewardedVideoAd {

    void show(Activity context);
}
