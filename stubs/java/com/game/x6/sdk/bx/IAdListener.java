/*
 * Stand-in for the host framework's ad listener (com.game.x6.sdk.bx): how a plug-in reports an ad.
 */
package com.game.x6.sdk.bx;

public interface IAdListener {

    void onLoaded();

    void onFailed(int code, String msg);

    void onShow();

    void onClicked();

    void onClosed();

    void onSkip();
}
