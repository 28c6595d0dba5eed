/*
 * Stand-in for the vivo ad SDK's native ad (com.vivo.mobilead), not the real SDK.
 * loadAd answers on the main looper: with an empty or blank position id, onNoAD (code 1);
 * otherwise onADLoaded with one made-up web page ad (ad type 1) whose icon and image addresses
 * point at this machine (nothing fetches them).
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.Collections;

public class VivoNativeAd {

    private final NativeAdParams params;
    private final NativeAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener){
        this.params = params;
        this.listener = listener;
    }

    public void loadAd(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                String posId = params.getPosId();
                if(posId == null || posId.trim().length() == 0){
                    listener.onNoAD(new AdError(1, "no ad: native position id is empty"));
                    return;
                }
                NativeResponse response = new NativeResponse("vivo native ad " + posId,
                        "a stand-in native ad",
                        "http://127.0.0.1:18080/ad/icon.png",
                        Collections.singletonList("http://127.0.0.1:18080/ad/image.png"),
                        1);
                listener.onADLoaded(Collections.singletonList(response));
            }
        });
    }
}
