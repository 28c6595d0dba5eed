/*
 * Stand-in for the channel SDK's sign-in side (login, logout, exit, rewarded ads), not a real
 * channel. Every result is posted to the main looper, as a channel SDK answers later:
 * - auth() logs in the user made on this device (an id kept in shared preferences): onLoginResult 2.
 * - authWithIndex(1) is a QR-code login: onResult 20 with a Base64 PNG of the code, then (one
 *   main-looper turn later) onResult 20 "scanned" and the login result. Any other index logs in
 *   as auth() does.
 * - logout() reports onLogout 10; exitSDK() reports onExit and finishes the game activity.
 * - showAd(index, adId) plays at once: onAdShow, onAdReward, onAdClosed(index, true); without an
 *   ad id it reports onAdFailed.
 */
package com.obdavex.luobo.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.obdavex.luobo.plugin.ChanneListener;
import com.obdavex.luobo.plugin.ChannelUserInfo;
import com.obdavex.luobo.plugin.IUserChannel;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class LocalUserChannel implements IUserChannel {

    public static final String CHANNEL_NAME = "Local";
    /** The ad network named in ad results. */
    public static final String AD_NAME = "LocalAd";

    private static final String PREFS_NAME = "luobo_local_channel";
    private static final String KEY_OPENID = "openid";
    private static final int QRCODE_MODULES = 21;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private ChanneListener listener;

    @Override
    public void init(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setListener(ChanneListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "exit".equals(methodName);
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public void auth() {
        postLoginResult();
    }

    /**
     * Index 1 is a QR-code login. Each step is posted by the one before it, so whatever the game
     * queues on showing the code runs before the code is scanned, and that before the login.
     */
    @Override
    public void authWithIndex(int index) {
        if (index != 1) {
            postLoginResult();
            return;
        }
        final String qrcode = qrcodePng(UUID.randomUUID().toString());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(20, qrcode);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(20, "scanned");
                        postLoginResult();
                    }
                });
            }
        });
    }

    private void postLoginResult() {
        final ChannelUserInfo info = new ChannelUserInfo();
        info.openid = deviceOpenid();
        info.token = UUID.randomUUID().toString();
        info.nickname = "player_" + info.openid.substring(0, 6);
        info.headimgurl = "";
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginResult(2, info);
            }
        });
    }

    /** The user of this device: made at the first login and kept from then on. */
    private String deviceOpenid() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        String openid = prefs.getString(KEY_OPENID, "");
        if (openid.isEmpty()) {
            openid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_OPENID, openid).apply();
        }
        return openid;
    }

    /** A square of dark and light modules taken from the session's bits, as Base64 PNG data. */
    private static String qrcodePng(String session) {
        byte[] bits = session.getBytes();
        int[] pixels = new int[QRCODE_MODULES * QRCODE_MODULES];
        for (int i = 0; i < pixels.length; i++) {
            boolean dark = ((bits[(i / 8) % bits.length] >> (i % 8)) & 1) == 1;
            pixels[i] = dark ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, QRCODE_MODULES, QRCODE_MODULES, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Override
    public void createRole(String roleInfo) {
    }

    @Override
    public void logout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLogout(10);
            }
        });
    }

    @Override
    public void exitSDK() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onExit();
                activity.finish();
            }
        });
    }

    @Override
    public void showAd(final int index, String adId) {
        if (adId == null || adId.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(index, 1, "no ad id", AD_NAME);
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(index, AD_NAME);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReward(index, AD_NAME, 1, "");
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed(index, true, AD_NAME);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onRestart() {
    }
}
