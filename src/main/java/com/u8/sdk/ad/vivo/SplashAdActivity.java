/*
 * Full-screen splash ad screen. On creation it reads the listener, IDs and orientation setting
 * from the VivoAdSDK singleton, then requests a unified splash ad. It shows the ad's view as its
 * content and forwards show, click and skip events to the listener. It leaves through
 * toNextActivity after the ad ends, is skipped or fails, or after a ten-second fallback timer. The
 * canJump flag, toggled by onPause and onResume, holds back leaving while the activity is not in
 * the foreground.
 */
package com.u8.sdk.ad.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.game.x6.sdk.bx.IAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class SplashAdActivity extends Activity implements UnifiedVivoSplashAdListener{
    private static final String TAG = "U8SDK";
    /**
     * Fallback delay in milliseconds (10 s), longer than the 3 s FETCH_TIME_OUT given to the ad
     * request, so the request's own timeout runs out first.
     */
    private static final int AD_TIMEOUT = 10 * 1000;

    private static final int MSG_AD_TIMEOUT = 1001;
    private static final int FETCH_TIME_OUT = 3000;

    /**
     * True once the activity has resumed and not paused since, or once an ad callback arrived
     * while it was paused; next() leaves only when it is already true.
     */
    public boolean canJump = false;
    private IAdListener adListener;
    private String appID;
    private String vivoSplashId;
    private String title;
    private String desc;

    protected UnifiedVivoSplashAd vivoSplashAd;

    protected SplashAdParams.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.adListener = VivoAdSDK.getInstance().getSplashListener();
        this.appID = VivoAdSDK.getInstance().getAppID();
        this.vivoSplashId = VivoAdSDK.getInstance().getSplashPosID();
        this.title = VivoAdSDK.getInstance().getSplashTitle();
        this.desc = VivoAdSDK.getInstance().getSplashDesc();
        this.fetchSplashAD();
    }

    protected void fetchSplashAD() {
            try {
                Log.d(TAG, "splash ad gameid:" + appID + ";splash pos id:" + vivoSplashId);

                AdParams.Builder builder = new AdParams.Builder(vivoSplashId);
                builder.setFetchTimeout(FETCH_TIME_OUT);
                builder.setWxAppid("");
                // A value of "landscape" in any letter case selects 2; any other value, including
                // null, falls through to 1.
                if ("landscape".equalsIgnoreCase(VivoAdSDK.getInstance().getSplashOrientation())) {
                    builder.setSplashOrientation(2);
                }
                else
                {
                    builder.setSplashOrientation(1);
                }
                AdParams adParams = builder.build();
                vivoSplashAd = new UnifiedVivoSplashAd(this, this, adParams);
                vivoSplashAd.loadAd();

                // The listener hears onLoaded as soon as the request is issued, before onAdReady
                // delivers a view.
                if(adListener != null){
                    adListener.onLoaded();
                }

                Log.d(TAG, "begin to load splash ad....");
                // Clearing a pending message first keeps a single timer running if fetchSplashAD
                // is called again.
                timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
                timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);

            }catch (Exception e) {
                Log.e(TAG, "error", e);
                e.printStackTrace();

                // A failure to build or start the request is reported through onFailed, and the
                // activity leaves at once instead of waiting for the timer.
                if(adListener != null){
                    adListener.onFailed(56, "splash ad load exception:" + e.getMessage());
                }
                toNextActivity();
            }
    }

    private Handler timeoutHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Leaves only if the window has focus; without focus the message is dropped and no
            // retry is scheduled, so leaving then depends on a later ad callback.
            if(hasWindowFocus()){
                SplashAdActivity.this.toNextActivity();
            }
            return false;
        }
    });

    /**
     * A call while canJump is false only sets the flag, so leaving waits for the next onResume; a
     * call while it is true leaves at once. Example: the activity pauses, onPause clears the flag,
     * onAdTimeOver sets it, and the following onResume calls next() again, which now leaves.
     */
    private void next() {
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    private void startGameActivity(){
        try
        {
            // If the class cannot be loaded, the exception is printed and finish is skipped, so
            // the splash stays open.
            Class<?> cls = Class.forName("com.obdavex.carrot3.CarrotFantasy");
            Intent intent = new Intent(this, cls);
            startActivity(intent);

            finish();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void toNextActivity() {
        Log.d(TAG, "splash activity to next activity");
        // With auto mode on, the splash launches the game activity itself; otherwise it only
        // finishes.
        if(VivoAdSDK.getInstance().isSplashAuto()){
            startGameActivity();
        }
        else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume finds canJump false and only sets it; a resume after an ad callback set
        // the flag during a pause leaves through next().
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Dropping the pending timeout keeps it from firing after the activity has stopped.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back and Home presses are consumed, so a key press cannot close the splash before it
        // leaves on its own.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAdShow() {
        Log.d(TAG, "onADPresent");
        if(adListener != null){
            adListener.onShow();
        }
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        // A failure goes through next() like a normal end: it leaves at once if the activity is
        // resumed, otherwise on the next resume.
        next();
    }

    @Override
    public void onAdReady(View view) {
        // The view supplied by the ad SDK replaces the whole content of this activity.
        setContentView(view);
    }

    @Override
    public void onAdClick() {
        if(adListener != null){
            adListener.onClicked();
        }
    }

    @Override
    public void onAdSkip() {
        if(adListener != null){
            adListener.onSkip();
        }
        next();
    }

    @Override
    public void onAdTimeOver() {
        next();
    }

}
