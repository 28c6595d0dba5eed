/*
 * Stand-in for the vivo ad SDK's banner ad (com.vivo.mobilead), not the real SDK.
 * loadAd answers on the main looper: with an empty or blank position id, onAdFailed (code 1);
 * otherwise onAdReady with the banner (a placeholder: a blue 50 dp strip saying "AD"), then
 * onAdShow. After destroy() it answers nothing more.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener){
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(destroyed){
                    return;
                }
                String posId = params.getPosId();
                if(posId == null || posId.trim().length() == 0){
                    listener.onAdFailed(new VivoAdError(1, "no ad: banner position id is empty"));
                    return;
                }
                TextView banner = new TextView(activity);
                banner.setText("AD");
                banner.setTextColor(Color.WHITE);
                banner.setBackgroundColor(0xFF1565C0);
                banner.setGravity(Gravity.CENTER);
                banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
                listener.onAdReady(banner);
                listener.onAdShow();
            }
        });
    }

    public void destroy(){
        destroyed = true;
    }
}
