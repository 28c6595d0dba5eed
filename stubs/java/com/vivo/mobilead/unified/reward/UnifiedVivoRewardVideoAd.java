/*
 * Stand-in for the vivo ad SDK's rewarded video ad (com.vivo.mobilead), not the real SDK.
 * loadAd answers on the main looper: with an empty or blank position id, onAdFailed (code 1);
 * otherwise onAdReady. showAd plays the whole video at once: onAdShow, the media listener's
 * onVideoStart and onVideoCompletion, onRewardVerify, then onAdClose.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {

    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaListener mediaListener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener){
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener){
        this.mediaListener = mediaListener;
    }

    public void loadAd(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                String posId = params.getPosId();
                if(posId == null || posId.trim().length() == 0){
                    listener.onAdFailed(new VivoAdError(1, "no ad: video position id is empty"));
                    return;
                }
                listener.onAdReady();
            }
        });
    }

    public void showAd(Activity activity){
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                if(mediaListener != null){
                    mediaListener.onVideoStart();
                    mediaListener.onVideoCompletion();
                }
                listener.onRewardVerify();
                listener.onAdClose();
            }
        });
    }
}
