/*
 * Example of the host framework's part (not part of the plug-in, not a stand-in of any real class):
 * it gives U8SDK the game activity and the vivo plug-in's params (made-up ids), constructs VivoAd
 * and shows a banner at the bottom.
 */
package com.u8.sdk;

import android.app.Activity;

import com.game.x6.sdk.bx.IAdListener;
import com.game.x6.sdk.utils.AdUtils;
import com.u8.sdk.ad.vivo.VivoAd;

public class VivoAdHostExample {

    /**
     * Every VIVO_AD_* key VivoAdSDK reads. The splash closes back to the game (auto mode off).
     */
    public static SDKParams params(){
        SDKParams params = new SDKParams();
        params.put("VIVO_AD_APP_ID", "100000001");
        params.put("VIVO_AD_SPLASH_ORIENTATION", "landscape");
        params.put("VIVO_AD_SPLASH_AUTO", "false");
        params.put("VIVO_AD_SPLASH_POS_ID", "200000001");
        params.put("VIVO_AD_SPLASH_TITLE", "Carrot Fantasy 3");
        params.put("VIVO_AD_SPLASH_DESC", "Defend the carrot");
        params.put("VIVO_AD_BANNER_POS_ID", "200000002");
        params.put("VIVO_AD_INTER_POS_ID", "200000003");
        params.put("VIVO_AD_VIDEO_POS_ID", "200000004");
        params.put("VIVO_AD_NATIVE_POS_ID", "200000005");
        return params;
    }

    /**
     * Hands U8SDK the activity and params, constructs the plug-in and shows a bottom banner.
     */
    public static VivoAd start(Activity activity, IAdListener bannerListener){
        U8SDK.getInstance().init(activity, params());
        VivoAd ad = new VivoAd(activity);
        ad.showBannerAd(AdUtils.POS_BOTTOM, bannerListener);
        return ad;
    }
}
