/*
 * Stand-in for the host framework's native ad listener.
 */
package com.game.x6.sdk.bx;

public interface INativeAdListener {

    void onNativeAdLoaded(NativeAdData data);

    void onFailed(int code, String msg);

    void onClicked();
}
