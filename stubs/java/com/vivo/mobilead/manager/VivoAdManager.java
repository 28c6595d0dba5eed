/*
 * Stand-in for the vivo ad SDK's manager (com.vivo.mobilead), not the real SDK.
 * init keeps the media id and answers on the main looper: failed (code 1) when the media id is
 * empty or blank, else suceess.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {

    private static VivoAdManager instance;

    private String mediaId;

    private VivoAdManager(){}

    public static VivoAdManager getInstance(){
        if(instance == null){
            instance = new VivoAdManager();
        }
        return instance;
    }

    public void init(Application application, VAdConfig config, final VInitCallback callback){
        mediaId = config.getMediaId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(mediaId == null || mediaId.trim().length() == 0){
                    callback.failed(new VivoAdError(1, "init failed: media id is empty"));
                    return;
                }
                callback.suceess();
            }
        });
    }

    /**
     * The media id the last init was given; null before any init.
     */
    public String getMediaId() {
        return mediaId;
    }
}
