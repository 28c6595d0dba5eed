/*
 * Adapter that fulfils the IAd interface by forwarding each request to the VivoAdSDK singleton,
 * which holds the ad state. Constructing one initializes that singleton with U8SDK's parameters.
 * Banner, splash, popup and video calls pass U8SDK's context rather than the activity given to the
 * constructor. Native-ad calls pass the activity supplied by their caller instead.
 */
package com.u8.sdk.ad.vivo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.game.x6.sdk.IAd;
import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.INativeAdListener;
import com.game.x6.sdk.bx.IRewardVideoAdListener;
import com.game.x6.sdk.bx.IRewardedAdListener;
import com.game.x6.sdk.bx.NativeAdData;
import com.u8.sdk.U8SDK;

import java.util.List;

public class VivoAd implements IAd {

    private Activity activity;

    public VivoAd(Activity context){
        this.activity = context;
        // Initialization runs on every construction, using the parameter set already held by
        // U8SDK.
        VivoAdSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
    }

    /**
     * 显示Banner
     *
     * @param pos 显示位置
     */
    @Override
    public void showBannerAd(int pos, IAdListener listener) {
        // pos is passed through unchanged, and VivoAdSDK decides where the banner goes.
        VivoAdSDK.getInstance().showBannerAd(U8SDK.getInstance().getContext(), pos, listener);
    }

    /**
     * 显示Banner
     *
     * @param containerView 显示位置
     */
    @Override
    public void showBannerAd(ViewGroup containerView, IAdListener listener){
        VivoAdSDK.getInstance().showBannerAd(U8SDK.getInstance().getContext(), containerView, listener);
    }

    /**
     * 关闭Banner
     */
    @Override
    public void closeBannerAd(){
        // Only the context is passed, so closing needs no reference to the banner that was shown.
        VivoAdSDK.getInstance().closeBannerAd(U8SDK.getInstance().getContext());
    }

    /**
     * 显示开屏
     */
    @Override
    public void showSplashAd(IAdListener listener) {
        VivoAdSDK.getInstance().showSplashAd(U8SDK.getInstance().getContext(), listener);
    }

    @Override
    public void showPopupAd(IAdListener listener){
        VivoAdSDK.getInstance().showPopupAd(U8SDK.getInstance().getContext(), listener);
    }

    /**
     * 显示视频
     */
    @Override
    public void showVideoAd(IAdListener listener) {
        VivoAdSDK.getInstance().showVideoAd(U8SDK.getInstance().getContext(), listener);
    }

    @Override
    public void showRewardVideoAd(String itemName, int itemNum, IRewardVideoAdListener listener){
        // itemName and itemNum are passed through unchanged along with the listener.
        VivoAdSDK.getInstance().showRewardVideoAd(U8SDK.getInstance().getContext(), itemName, itemNum, listener);
    }

    @Override
    public void loadRewardVideoAd(String itemName, int itemNum, IRewardedAdListener listener){
        // Loading takes an IRewardedAdListener while showing takes an IRewardVideoAdListener, so
        // the two steps report through different listener types.
        VivoAdSDK.getInstance().loadRewardVideoAd(U8SDK.getInstance().getContext(), itemName, itemNum, listener);
    }

    @Override
    public void loadNativeAd(Activity context, INativeAdListener listener){
        VivoAdSDK.getInstance().loadNativeAd(context, listener);
    }

    @Override
    public boolean bindAdToView(Activity context, NativeAdData data, ViewGroup containerView, List<View> clickableViews, View dislikeView, IAdListener listener)
    {
        // Returns VivoAdSDK's result unchanged, so the caller learns whether binding the native
        // data to the container succeeded.
        return VivoAdSDK.getInstance().bindAdToView(context, data, containerView, clickableViews, dislikeView, listener);
    }

    @Override
    public boolean isSupportMethod(String methodName){
        // Reports every method name as supported, including null or unknown names, since no check
        // is made.
        return true;
    }
}
