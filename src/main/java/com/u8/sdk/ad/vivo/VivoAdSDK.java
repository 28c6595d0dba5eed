/*
 * Connects the game's ad listener interfaces to the Vivo mobile ad SDK through a single shared
 * instance. initSDK copies the app ID and per-format position IDs out of SDKParams, then starts
 * VivoAdManager with the application. Each show or load method builds a Vivo ad object for its
 * stored position ID, keeps it in a field, starts loading, and forwards Vivo callbacks to the
 * caller's listener. Splash ads are handed off by saving the listener in a field and launching
 * SplashAdActivity. Native ads are split in two steps: loadNativeAd stores each response under a
 * generated id, and bindAdToView later finds it by the id carried in NativeAdData.
 */
package com.u8.sdk.ad.vivo;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.bx.INativeAdListener;
import com.game.x6.sdk.bx.IRewardVideoAdListener;
import com.game.x6.sdk.bx.IRewardedAdListener;
import com.game.x6.sdk.bx.NativeAdData;
import com.game.x6.sdk.bx.RemoteImageInfo;
import com.game.x6.sdk.bx.RewardedVideoAd;
import com.game.x6.sdk.utils.AdUtils;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.log.Log;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VivoAdSDK {
    /**
     * Shared instance, created on the first getInstance call and reused after that; the field is
     * public, so callers can also reach it directly.
     */
    public static VivoAdSDK instance;
    public static final String TAG = "U8SDK";

    private String appID;
    private String splashOrientation;
    private String splashTitle;
    private String splashDesc;

    private String interstitialPosId;
    private String videoPosId;
    private String nativePosId;
    private String bannerPosID;
    private String splashPosID;
    private boolean splashAuto;

    /**
     * Set only by showRewardVideoAd and exposed through getVideoAdListener; showVideoAd leaves it
     * unchanged.
     */
    private IAdListener videoAdListener;
    /**
     * Holds the caller's splash listener from showSplashAd until the splash activity reads it
     * through getSplashListener.
     */
    private IAdListener splashListener;
    /**
     * Reward item name and count from the last showRewardVideoAd call; showVideoAd reuses them, so
     * before any such call they are null and 0.
     */
    private String itemName;
    private int itemNum;

    /**
     * Parent view that receives the banner view in onAdReady; it is torn down and replaced on
     * every showBannerAd and on closeBannerAd.
     */
    private ViewGroup bannerAdContainer;
    /**
     * At most one banner is kept here; each new banner request destroys the previous one first.
     */
    private UnifiedVivoBannerAd mVivoBanner;
    private UnifiedVivoInterstitialAd mVivoInterstitialAd;
    private VivoNativeAd mVivoNativeAd;
    /**
     * Most recent reward video ad. The RewardedVideoAd wrapper reads this field when show is
     * called, so a later load changes which ad that wrapper plays.
     */
    private UnifiedVivoRewardVideoAd mVivoVideoAd;

    private long lastVideoLoadTime = 0;
    /**
     * First response from the latest successful native load, overwritten on each load.
     */
    private NativeResponse adItem;
    /**
     * Maps ids from AdUtils.nextAdId to native responses. An entry is added on each non-empty load
     * and read by bindAdToView; this class never removes entries.
     */
    private Map<Integer, NativeResponse> nativeAds = new HashMap<>();

    /**
     * Private so that the only way to get an instance is getInstance.
     */
    private VivoAdSDK(){}

    public static VivoAdSDK getInstance(){
        if(instance == null){
            instance = new VivoAdSDK();
        }
        return instance;
    }

    /**
     * Every field is overwritten, including with whatever getString returns for missing keys. Any
     * position ID set through a setter before initSDK is therefore replaced here.
     */
    public void parseSDKParams(SDKParams params){
        this.appID = params.getString("VIVO_AD_APP_ID");
        this.splashOrientation = params.getString("VIVO_AD_SPLASH_ORIENTATION");
        this.splashAuto = params.getBoolean("VIVO_AD_SPLASH_AUTO");
        this.splashPosID = params.getString("VIVO_AD_SPLASH_POS_ID");
        this.splashTitle = params.getString("VIVO_AD_SPLASH_TITLE");
        this.splashDesc = params.getString("VIVO_AD_SPLASH_DESC");
        this.bannerPosID = params.getString("VIVO_AD_BANNER_POS_ID");
        this.interstitialPosId = params.getString("VIVO_AD_INTER_POS_ID");
        this.videoPosId = params.getString("VIVO_AD_VIDEO_POS_ID");
        this.nativePosId = params.getString("VIVO_AD_NATIVE_POS_ID");
    }

    /**
     * Reads the parameters first so appID is filled before the config is built, then initializes
     * the Vivo SDK. The init result is only logged, so later show calls do not wait for it or
     * check whether it succeeded.
     */
    public void initSDK(SDKParams sdkParams){
        parseSDKParams(sdkParams);

        // The app ID from VIVO_AD_APP_ID is passed to Vivo as the media ID; debug mode stays off.
        VAdConfig adConfig = new VAdConfig.Builder().setMediaId(appID)
            .setDebug(false) // [可选]是否打开调试模式
            .setCustomController(new VCustomController() {
                @Override
                public boolean isCanUseLocation() {
                    // 是否允许sdk主动使用地理位置信息
                    return true;
                }

                // Returns null because isCanUseLocation returns true, so the SDK collects location
                // itself.
                @Override
                public VLocation getLocation() {
                    // 当isCanUseLocation=false时，可传入地理位置信息，sdk使用您传入的地理位置信息
                    return null;
                }

                @Override
                public boolean isCanUsePhoneState() {
                    // 是否允许sdk主动使用手机硬件参数，如：imei
                    return true;
                }

                // Returns null for the same reason: isCanUsePhoneState returns true.
                @Override
                public String getImei() {
                    // 当isCanUsePhoneState=false时，可传入imei信息，sdk使用您传入的imei信息
                    return null;
                }

                @Override
                public boolean isCanUseWifiState() {
                    // 是否允许sdk主动使用ACCESS_WIFI_STATE权限
                    return true;
                }

                @Override
                public boolean isCanUseWriteExternal() {
                    // 是否允许sdk主动使用WRTIE_EXTERNAL权限
                    return true;
                }
            }).build();

        // Uses the application context rather than an Activity. Both callbacks only write to the
        // log, and no listener is told the outcome.
        VivoAdManager.getInstance().init(U8SDK.getInstance().getApplication(), adConfig, new VInitCallback() {
            @Override
            public void suceess() {
                Log.d("SDKInit", "suceess");
            }

            @Override
            public void failed(@NonNull VivoAdError vivoAdError) {
                Log.e("SDKInit", "failed: " + vivoAdError.toString());

            }
        });
    }

    public String getAppID() {
        return appID;
    }

    public String getInterstitialPosId() {
        return interstitialPosId;
    }

    public String getNativePosId() {
        return nativePosId;
    }

    public String getVideoPosId() {
        return videoPosId;
    }

    public String getSplashPosID() {
        return splashPosID;
    }

    public String getSplashTitle() {
        return splashTitle;
    }

    public String getSplashDesc() {
        return splashDesc;
    }

    public IAdListener getSplashListener() {
        return splashListener;
    }

    public IAdListener getVideoAdListener() {
        return videoAdListener;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemNum() {
        return itemNum;
    }

    public String getBannerPosID() {
        return bannerPosID;
    }

    /**
     * Returns early, with only a log message, when the listener is null or no splash position ID
     * is set. Otherwise it stores the listener and starts the splash activity; the listener is not
     * called from here.
     */
    public void showSplashAd(final Activity context, final IAdListener listener) {
        if(listener == null){
            Log.e(TAG, "showAd failed. listener can not be null");
            return;
        }

        if(TextUtils.isEmpty(splashPosID)){
            Log.e(TAG, "showSplashAd failed. splashPosID is empty");
            return;
        }

        splashListener = listener;
        // The intent has no extras, so the splash settings and the listener are reachable only
        // through this singleton's getters.
        Intent intent = new Intent(context, SplashAdActivity.class);
        context.startActivity(intent);

    }


    /**
     * Builds a container for the screen position pos through AdUtils and then uses the
     * container-based overload, which checks the listener again.
     */
    public void showBannerAd(final Activity context, final int pos, final IAdListener listener) {
        if(listener == null){
            Log.e(TAG, "showAd failed. listener can not be null");
            return;
        }

        ViewGroup container = AdUtils.generateBannerViewContainer(context, pos);
        showBannerAd(context, container, listener);
    }

    /**
     * Order matters here: the old banner and its container are released before the new container
     * is stored. This keeps at most one banner and one container alive at a time.
     */
    public void showBannerAd(final Activity context, ViewGroup containerView, final IAdListener listener) {
        if(listener == null){
            Log.e(TAG, "showAd failed. listener can not be null");
            return;
        }

        if(mVivoBanner != null){
            mVivoBanner.destroy();
            mVivoBanner = null;
        }

        if(bannerAdContainer != null){
            AdUtils.destroySelf(bannerAdContainer);
            bannerAdContainer = null;
        }

        bannerAdContainer =containerView;

        // The banner uses the configured banner position ID and an empty mini-program ID, and it
        // rotates creatives every 30 seconds.
        com.vivo.mobilead.unified.base.AdParams.Builder builder = new com.vivo.mobilead.unified.base.AdParams.Builder(bannerPosID);
        builder.setWxAppid(""); //小程序Id
        builder.setRefreshIntervalSeconds(30); //设置轮播时间
        AdParams adParams = builder.build();
        mVivoBanner = new UnifiedVivoBannerAd(context, adParams, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, "广告展示成功");
                listener.onShow();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Log.e(TAG, "广告加载失败：" + error);
                // Load failures are reported with code 56 and the Vivo error message.
                listener.onFailed(56, error.getMsg());
            }

            @Override
            public void onAdReady(View view) {
                Log.d(TAG, "广告已准备ok");
                // The listener hears onLoaded before the view is attached; the view goes into
                // whichever container the field holds when this callback runs.
                listener.onLoaded();

                bannerAdContainer.addView(view);
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "广告被点击");
                listener.onClicked();
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "广告关闭");
                listener.onClosed();
            }

        });
        // Loading is asynchronous, so the method returns before any listener callback fires.
        mVivoBanner.loadAd(); //加载广告
    }

    /**
     * Uses the same teardown as showBannerAd and does nothing when no banner is shown; the context
     * argument is not used.
     */
    public void closeBannerAd(final Activity context) {
        if(mVivoBanner != null){
            mVivoBanner.destroy();
            mVivoBanner = null;
        }

        if(bannerAdContainer != null){
            AdUtils.destroySelf(bannerAdContainer);
            bannerAdContainer = null;
        }
    }


    /**
     * Loads a reward video and plays it as soon as it is ready, using the item stored by the last
     * showRewardVideoAd call. Failure, show, click, close and skip go to the plain IAdListener,
     * but the reward callback is dropped.
     */
    public void showVideoAd(final Activity context, final IAdListener listener) {
        if(listener == null){
            Log.e(TAG, "showAd failed. listener can not be null");
            return;
        }

        loadRewardVideoAd(context, itemName, itemNum, new IRewardedAdListener() {

            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }

            @Override
            public void onLoaded(RewardedVideoAd ad) {
                // Plays the ad immediately, so loading and showing happen as one step.
                ad.show(context);
            }

            @Override
            public void onShow() {
                listener.onShow();
            }

            @Override
            public void onClicked() {
                listener.onClicked();
            }

            @Override
            public void onClosed() {
                listener.onClosed();
            }

            @Override
            public void onSkip() {
                listener.onSkip();
            }

            @Override
            public void onReward(String itemName, int count) {
            }
        });
    }

    /**
     * Stores the listener and the item before loading so the getters and later showVideoAd calls
     * see the same values. It then loads and plays the ad and forwards the reward as well.
     */
    public void showRewardVideoAd(final Activity context, final String itemName, final int itemNum, final IRewardVideoAdListener listener) {
        Log.d(TAG, "begin showRewardVideoAd....");
        if(listener == null){
            Log.e(TAG, "showAd failed. listener can not be null");
            return;
        }

        this.videoAdListener = listener;
        this.itemName = itemName;
        this.itemNum = itemNum;

        loadRewardVideoAd(context, itemName, itemNum, new IRewardedAdListener() {
            @Override
            public void onFailed(int code, String msg) {
                listener.onFailed(code, msg);
            }

            @Override
            public void onLoaded(RewardedVideoAd ad) {
                ad.show(context);
            }

            @Override
            public void onShow() {
                listener.onShow();
            }

            @Override
            public void onClicked() {
                listener.onClicked();
            }

            @Override
            public void onClosed() {
                listener.onClosed();
            }

            @Override
            public void onSkip() {
                listener.onSkip();
            }

            @Override
            public void onReward(String itemName, int count) {
                listener.onReward(itemName, count);
            }
        });
    }

    /**
     * Creates a new reward video for videoPosId, replaces mVivoVideoAd, and starts loading. When
     * the ad is ready, the listener receives a RewardedVideoAd whose show method plays the stored
     * ad. Other Vivo callbacks go straight to the listener.
     */
    public void loadRewardVideoAd(final Activity context, final String itemName, final int itemNum, final IRewardedAdListener listener){
        Log.d(TAG, "begin loadRewardVideoAd....");
        if(listener == null){
            Log.e(TAG, "loadAd failed. listener can not be null");
            return;
        }

        com.vivo.mobilead.unified.base.AdParams.Builder builder = new com.vivo.mobilead.unified.base.AdParams.Builder(videoPosId);
        builder.setWxAppid("");
        AdParams adParams = builder.build();

        mVivoVideoAd = new UnifiedVivoRewardVideoAd(context, adParams, new UnifiedVivoRewardVideoAdListener() {

            @Override
            public void onAdReady() {
                // The wrapper is created only after Vivo reports the ad as ready, so show is never
                // offered before a load has finished.
                listener.onLoaded(new RewardedVideoAd() {
                    @Override
                    public void show(Activity context) {
                        Log.d(TAG, "begin to play vivo video ad .");
                        mVivoVideoAd.showAd(context);
                        // onShow is sent right after showAd is requested; the SDK's own onAdShow
                        // callback also calls listener.onShow.
                        listener.onShow();
                    }
                });
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.e(TAG, "video ad load failed：" + vivoAdError.getMsg() + ";code:" + vivoAdError.getCode());
                // Load failures use code 56, with the Vivo message added after a fixed prefix.
                listener.onFailed(56, "ad load failed." + vivoAdError.getMsg());
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "视频播放被用户点击");
                listener.onClicked();
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "视频播放");
                listener.onShow();
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "视频播放被用户中断");
                listener.onClosed();
            }

            // The reward comes from the arguments given to this method, not from Vivo. For
            // example, calling with item "coin" and 100 leads to onReward("coin", 100) when Vivo
            // confirms the reward.
            @Override
            public void onRewardVerify() {
                Log.d(TAG, "激励视频，发放奖励");
                listener.onReward(itemName, itemNum);
            }
        });

        //可选设置广告多媒体监听，以获得广告从准备好到展示结束各个环节的回调
        mVivoVideoAd.setMediaListener(new MediaListener() {
            // The playback callbacks are received but ignored; only the reward listener above
            // reports anything.
            @Override
            public void onVideoStart() {

            }
            @Override
            public void onVideoPause() {

            }
            @Override
            public void onVideoPlay() {

            }
            @Override
            public void onVideoError(VivoAdError vivoAdError) {

            }

            @Override
            public void onVideoCompletion() {

            }

            @Override
            public void onVideoCached() {

            }
        });

        // Called after both listeners are attached, so no early callback is missed.
        mVivoVideoAd.loadAd();
    }


    /**
     * Loads an interstitial for interstitialPosId and shows it as soon as it is ready. Each call
     * replaces mVivoInterstitialAd, and every failure, including one with no error object, is
     * reported with code 57.
     */
    public void showPopupAd(final Activity context, final IAdListener listener) {
        if(listener == null){
            Log.e(TAG, "showAd failed. listener can not be null");
            return;
        }

        com.vivo.mobilead.unified.base.AdParams.Builder imageBuilder = new com.vivo.mobilead.unified.base.AdParams.Builder(interstitialPosId);
        AdParams adParams = imageBuilder.build();
        mVivoInterstitialAd = new UnifiedVivoInterstitialAd(context, adParams, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                listener.onLoaded();
                Log.d(TAG, "onAdReady");
                // 插屏广告加载完成后立即展示
                if (mVivoInterstitialAd != null) {
                    // Uses the field, so if another showPopupAd call replaced it before this
                    // callback, the newer ad is the one shown.
                    mVivoInterstitialAd.showAd();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                // A null error still produces a failure callback, with a fixed message.
                if (vivoAdError == null) {
                    Log.e(TAG, "广告加载失败， reason null");
                    listener.onFailed(57, "vivo popup ad failed.");
                    return;
                }

                Log.d(TAG, "广告加载失败：" + vivoAdError.getMsg() + ";code:" + vivoAdError.getCode());
                listener.onFailed(57, "vivo popup ad failed." + vivoAdError.getMsg());
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "广告展示成功");
                listener.onShow();
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "广告关闭");
                listener.onClosed();
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "广告被点击");
                listener.onClicked();
            }
        });

        mVivoInterstitialAd.loadAd();

    }

    /**
     * Only the first response of a load is used. It gets a new id from AdUtils.nextAdId, is saved
     * in nativeAds, and is copied into a NativeAdData for the listener. An empty or null list is
     * only logged, and the listener gets no callback.
     */
    public void loadNativeAd(final Activity context, final INativeAdListener listener){
        if(listener == null){
            Log.e(TAG, "loadAd failed. listener can not be null");
            return;
        }

        Log.d(TAG, "load native ad...");
        NativeAdParams.Builder builder = new NativeAdParams.Builder(nativePosId);
        mVivoNativeAd = new VivoNativeAd(context, builder.build(), new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> nativeResponses) {
                Log.d(TAG, "vivo native ad load success. size:" + (nativeResponses == null? "null":nativeResponses.size()));

                if(nativeResponses != null && nativeResponses.size() > 0){
                    adItem = nativeResponses.get(0);
                    // The id is stored in both nativeAds and NativeAdData, which lets bindAdToView
                    // find the response again later.
                    int adId = AdUtils.nextAdId();
                    nativeAds.put(adId, adItem);

                    try{
                        NativeAdData nativeAdData = new NativeAdData();
                        nativeAdData.setId(adId);
                        nativeAdData.setTitle(adItem.getTitle());
                        nativeAdData.setDescription(adItem.getDesc());
                        nativeAdData.setIcon(new RemoteImageInfo(adItem.getIconUrl()));
                        if(adItem.getImgUrl() != null){
                            // Each image URL is passed to setImage in list order; a null list is
                            // skipped.
                            for(String imageUrl: adItem.getImgUrl()){
                                nativeAdData.setImage(new RemoteImageInfo(imageUrl));
                            }
                        }

                        // Maps the Vivo ad type to the interaction type: 1 becomes 2, 2 becomes 4,
                        // and any other value keeps the default of 2. For example, getAdType() ==
                        // 2 gives interactionType 4.
                        int interactionType = 2;
                        switch (adItem.getAdType()){
                            case 1:
                                interactionType = 2;
                                break;
                            case 2:
                                interactionType = 4;
                                break;
                        }
                        nativeAdData.setInteractionType(interactionType);
                        listener.onNativeAdLoaded(nativeAdData);
                    }catch (Exception e){
                        // If building the data throws, the listener gets code 56, but the response
                        // is already in nativeAds by this point.
                        listener.onFailed(56, "vivo native ad load failed with exception:" + e.getMessage());
                        e.printStackTrace();
                    }

                    Log.d(TAG, "原生广告加载成功");
                } else {
                    Log.d(TAG, "返回广告列表为空");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "原生广告加载失败：" + adError);
                // No-ad results are reported with code 56 and Vivo's error message.
                listener.onFailed(56, "oppo native ad load failed. " + adError.getErrorMsg());
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                Log.d(TAG, "原生广告被点击：");
                listener.onClicked();
            }

            // Only logs; the listener's onShow is called by bindAdToView instead.
            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                Log.d(TAG, "原生广告展示：");
            }
        });

        mVivoNativeAd.loadAd();

        Log.d(TAG, "native ad load...");
    }

    /**
     * Looks up the stored response for data's id and, when a dislike view is given, makes it hide
     * the container. It calls onShow at once and returns true. It returns false for a null
     * listener, a null container or an unknown id, and only the unknown-id case notifies the
     * listener, with code 57. clickableViews and context are not used.
     */
    @Deprecated
    public boolean bindAdToView(Activity context, NativeAdData data, final ViewGroup containerView, List<View> clickableViews, View dislikeView, final IAdListener listener) {
        if(listener == null){
            Log.e(TAG, "showAd failed. listener can not be null");
            return false;
        }

        if(containerView == null){
            android.util.Log.e(TAG, "containerView cannot be null");
            return false;
        }

        NativeResponse nativeResponse = nativeAds.get(data.getId());
        if(nativeResponse == null){
            listener.onFailed(57, "vivo native ad bind to view failed. the native ad data cannot be found");
            return false;
        }

        if(dislikeView != null){
            dislikeView.setClickable(true);
            dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the container to GONE, which hides it without removing it from its
                    // parent.
                    containerView.setVisibility(View.GONE);
                }
            });
        }

        listener.onShow();
        return true;
    }

    public String getSplashOrientation() {
        return splashOrientation;
    }

    public boolean isSplashAuto() {
        return splashAuto;
    }

    /**
     * Setters replace values loaded by initSDK, but a later initSDK call overwrites them again
     * from SDKParams.
     */
    public void setSplashPosID(String splashPosID) {
        this.splashPosID = splashPosID;
    }

    public void setBannerPosID(String bannerPosID) {
        this.bannerPosID = bannerPosID;
    }

    public void setInterstitialPosId(String interstitialPosId) {
        this.interstitialPosId = interstitialPosId;
    }

    public void setNativePosId(String nativePosId) {
        this.nativePosId = nativePosId;
    }

    public void setVideoPosId(String videoPosId) {
        this.videoPosId = videoPosId;
    }
}
