/*
 * Stand-in for the host framework's rewarded video listener: an ad listener that also hears the
 * reward.
 */
package com.game.x6.sdk.bx;

public interface IRewardVideoAdListener extends IAdListener {

    void onReward(String itemName, int count);
}
