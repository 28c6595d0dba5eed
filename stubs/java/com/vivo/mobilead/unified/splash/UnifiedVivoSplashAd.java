/*
 * Stand-in for the vivo ad SDK's splash ad (com.vivo.mobilead), not the real SDK.
 * loadAd answers on the main looper: with an empty or blank position id, onAdFailed (code 1);
 * otherwise onAdReady with the splash (a placeholder: an orange screen saying "SPLASH AD"), then
 * onAdShow. It never skips or times out by itself. getAdParams gives the params it was made with.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd {

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params){
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public AdParams getAdParams() {
        return params;
    }

    public void loadAd(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                String posId = params.getPosId();
                if(posId == null || posId.trim().length() == 0){
                    listener.onAdFailed(new VivoAdError(1, "no ad: splash position id is empty"));
                    return;
                }
                TextView splash = new TextView(activity);
                splash.setText("SPLASH AD");
                splash.setTextSize(32);
                splash.setTextColor(Color.WHITE);
                splash.setBackgroundColor(0xFFE65100);
                splash.setGravity(Gravity.CENTER);
                listener.onAdReady(splash);
                listener.onAdShow();
            }
        });
    }
}
