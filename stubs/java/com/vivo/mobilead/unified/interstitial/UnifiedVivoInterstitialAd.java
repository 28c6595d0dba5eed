/*
 * Stand-in for the vivo ad SDK's interstitial ad (com.vivo.mobilead), not the real SDK.
 * loadAd answers on the main looper: with an empty or blank position id, onAdFailed (code 1);
 * otherwise onAdReady. showAd answers onAdShow, then onAdClose (the stand-in closes at once).
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoInterstitialAd {

    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener){
        this.params = params;
        this.listener = listener;
    }

    public void loadAd(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                String posId = params.getPosId();
                if(posId == null || posId.trim().length() == 0){
                    listener.onAdFailed(new VivoAdError(1, "no ad: interstitial position id is empty"));
                    return;
                }
                listener.onAdReady();
            }
        });
    }

    public void showAd(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onAdClose();
            }
        });
    }
}
