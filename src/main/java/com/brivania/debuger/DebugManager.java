/*
 * Runs a hidden debug switch and debug reporting. A volume-key sequence typed within an idle
 * window toggles a floating window, and tapping that window opens DrameRixInfoActivity. SDK
 * versions and call logs are posted to the server when the config debug value was "1" at
 * construction. Each key press appends a digit to pressedKeys and starts a RepeatingTimer whose
 * ticks call show(); once idleTicks has reached MAX_IDLE_TICKS, the next tick clears the digits
 * and stops the timer. debugConfigured and debugDevice gate handleEvent() and are flipped by the
 * key sequence, while reportEnabled never changes after the constructor.
 */
package com.brivania.debuger;

import android.content.Intent;
import android.view.KeyEvent;

import app.config.GameConfig;
import app.device.ServerTimeSync;

import app.device.DeviceInfo;
import app.device.JsonUtils;
import app.device.LogUtils;
import app.device.RepeatingTimer;
import app.device.RequestSigner;
import app.device.StringUtils;

import model.ModuleInfo;
import model.ReportInfo;
import model.SdkInfo;
import model.ServiceInfo;

import app.config.HostConfig;

import registry.ModuleRegistry;

import dramerix.floating.FloatingMenuWindow;

import com.brivania.core.base.AppHolder;
import com.brivania.core.volley.RequestClient;
import com.brivania.debuger.activity.DrameRixInfoActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调试管理类（FYDebuger组件对外接口）
 */

public class DebugManager {
    /**
     * Compared with pressedKeys after every volume press. Once a wrong digit is typed, the string
     * can no longer match until a timeout or a toggle clears it.
     */
    private static final String KEY_SEQUENCE = "0100011100011101";
    /**
     * The tick that finds idleTicks already at this value ends the input window. With no presses
     * and no pause, that is the sixth tick after startTimer().
     */
    private static final int MAX_IDLE_TICKS = 5;
    // ================= 常量 =================
    public static final String NAME = "FYDebuger";
    public static final String VERSION = "3.3.8";
    public static final int SDK_TYPE = 1;
    private static DebugManager INSTANCE;

    /**
     * While true, ticks skip show(), so idleTicks stops advancing and the key window stays open.
     */
    private boolean paused;
    private RepeatingTimer timer;
    private RepeatingTimer.TickListener timerCallback = new RepeatingTimer.TickListener() {
        @Override
        public void onFinish() {
        }

        @Override
        public void onTick() {
            if (paused) {
                return;
            }
            show();
        }
    };
    private boolean enabled = false;
    private RequestClient requestClient;

    private int idleTicks = 0;
    private String pressedKeys = "";
    private long lastPressTime;
    private boolean idleTimedOut;
    private boolean debugConfigured = false;
    /**
     * Either this or debugConfigured lets handleEvent() run; the key sequence sets or clears both
     * together.
     */
    private boolean debugDevice = false;
    private boolean reportEnabled = false;




    /**
     * debugConfigured and reportEnabled both follow debugValue "1". debugDevice is read from the
     * device flag only when debugConfigured is false.
     */
    private DebugManager() {
        debugConfigured = GameConfig.getInstance().debugValue.equals("1");
        reportEnabled = GameConfig.getInstance().debugValue.equals("1");
        requestClient = new RequestClient(RequestClient.METHOD_POST);
        if (!debugConfigured) {
            debugDevice = GameConfig.getInstance().isDebugDevice().equals("1");
        }
    }

    public static DebugManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DebugManager();
        }
        return INSTANCE;
    }
    // ================= 主要逻辑 =================

    private void startTimer() {
        // Only one timer runs at a time. A call while one exists does nothing and leaves idleTicks
        // untouched.
        if (timer == null) {
            idleTicks = 0;
            timer = new RepeatingTimer();
            timer.setPeriod(1);
            timer.setListener(timerCallback);
            timer.start();
        }
    }

    private boolean isDebugAllowed() {
        if (debugConfigured) return true;
        if (debugDevice) return true;
        return false;
    }

    @Deprecated
    public String buildLegacyInfo(String key, List<String> value) {
        return "";
    }

    // 音量键：上记为0，下记为1，按出指定序列时切换悬浮球
    public void onKeyEvent(int keyCode, KeyEvent event) {
        // When the config already enables debug, volume keys are ignored here, so the floating
        // window can't be toggled from them.
        if (GameConfig.getInstance().debugValue.equals("1")){
            return;
        }
        if (KeyEvent.KEYCODE_VOLUME_UP == keyCode || KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            // A press before the idle limit restarts the window, so the next MAX_IDLE_TICKS ticks
            // are counted afresh.
            if (idleTicks < MAX_IDLE_TICKS) {
                idleTimedOut = false;
                idleTicks = 0;
            }
            if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
                // Appending an int to a String adds the character '0' (or '1' below), so
                // pressedKeys stays a digit string comparable with KEY_SEQUENCE.
                pressedKeys += 0;
            }

            if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
                pressedKeys += 1;
            }
            LogUtils.logDebug("\u97f3\u91cf\u53d8\u5316\u8bb0\u5f55:"+pressedKeys);

            if (idleTimedOut) {
                getFloatingView();
            } else {
                startTimer();
            }

            // The sequence toggles. If the floating window is showing, openFloatingBall() hides it
            // and turns both flags off. Otherwise closeFloatingBall() shows it, the flags are set
            // and the device flag is saved as "1". Both paths clear pressedKeys and stop the
            // timer.
            if (KEY_SEQUENCE.equals(pressedKeys)) {
                if (FloatingMenuWindow.getInstance().isFloatingShowing()){
                    openFloatingBall();
                }else {
                    closeFloatingBall();
                    debugConfigured = true;
                    debugDevice = true;
                    ServerTimeSync.getInstance().setDebugDevice("1");
                }

            }
        }
    }

    public void registerLogCallback(ModuleInfo moduleInfo) {
        ModuleRegistry.getInstance().register(moduleInfo);
    }

    /**
     * Posts app id, os "1", SDK name and version only if reporting was enabled at construction.
     * The signature is computed before "sign" is put, so it covers those four fields; the response
     * is ignored.
     */
    public void setListener(SdkInfo sdkInfo) {
        if (!reportEnabled) return;
        Map<String , String> params = new HashMap<String, String>();
        params.put("app_id", GameConfig.getInstance().appId);
        params.put("os", "1");
        params.put("sdk", sdkInfo.getSdk());
        params.put("version", sdkInfo.getVersion());
        params.put("sign",RequestSigner.signParams(params, GameConfig.getInstance().appKeyValue));
        String url = HostConfig.getInstance().getServerUrl() + "/sdkDebug/updateGameSdkVersion";
        requestClient.send(url, params, new RequestClient.ResponseCallback() {
            @Override
            public void onResponse(boolean success, String body, Map headers) {
            }
        });
    }

    /**
     * Null result or message become empty strings inside the "response" JSON. If building it
     * throws, the error is printed and the object is sent as far as it got.
     */
    public void reportLog(ServiceInfo serviceInfo){
        if (!reportEnabled) return;
        Map<String , String> params = new HashMap<String, String>();
        params.put("app_id",GameConfig.getInstance().appId);
        params.put("os","1");
        params.put("sdk",serviceInfo.getSdk());
        params.put("module",serviceInfo.getModule());
        params.put("api",serviceInfo.getMethod());
        params.put("request",serviceInfo.getDetail());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", StringUtils.nullToEmpty(serviceInfo.getResult()));
            jsonObject.put("msg", StringUtils.nullToEmpty(serviceInfo.getMessage()));
            jsonObject.put("data", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("response", StringUtils.nullToEmpty(JsonUtils.jsonObjectToString(jsonObject)));
        params.put("developer",DeviceInfo.getDeviceModel());
        params.put("sign",RequestSigner.signParams(params, GameConfig.getInstance().appKeyValue));
        String url = HostConfig.getInstance().getServerUrl() + "/sdkDebug/reportLog";
        requestClient.send(url, params, new RequestClient.ResponseCallback() {
            @Override
            public void onResponse(boolean success, String body, Map headers) {
            }
        });
    }

    /**
     * Needs either debug flag. Showing the floating window also resets key input before the report
     * is registered.
     */
    public void handleEvent(ReportInfo reportInfo) {
        if (!isDebugAllowed()) return;
        closeFloatingBall();
        ModuleRegistry.getInstance().register(reportInfo);
    }

    @Deprecated
    public void setLegacyTag(String tag) {
    }

    // ================= 兼容旧接口 =================

    @Deprecated
    public void setLegacyPair(String key, String value) {
    }

    @Deprecated
    public void setLegacyParams(Map params) {
    }

    /**
     * Although deprecated, this still stores the flag and passes it to HostConfig.
     */
    @Deprecated
    public void setDebugEnabled(boolean enabled) {
        this.enabled = enabled;
        HostConfig.getInstance().setDebugEnabled(enabled);
    }

    /**
     * Only starts the idle timer, as a key press would.
     */
    public void remove() {
        startTimer();
    }

    @Deprecated
    public void onLegacySdkVersion(SdkInfo sdkInfo) {
    }

    @Deprecated
    public void removeLegacyPair(String key, String value) {
    }

    /**
     * Runs on every unpaused tick. It counts up to MAX_IDLE_TICKS; the tick after that marks the
     * timeout and resets input, which also stops the timer.
     */
    public void show() {
        if (idleTicks >= MAX_IDLE_TICKS) {
            idleTimedOut = true;
            getFloatingView();
        } else {
            idleTicks++;
        }
    }

    @Deprecated
    public void addLegacyPair(String key, String value) {
    }

    /**
     * Resets key input: clears the digits and tick count and stops the timer, so the next press
     * starts a fresh window.
     */
    public void getFloatingView() {
        pressedKeys = "";
        idleTicks = 0;
        stopTimer();
    }


    @Deprecated
    public void clearLegacyPair(String key, String value) {
    }

    // ================= 生命周期 =================
    public void stopTimer() {
        // Nulling the field lets startTimer() create a new timer on the next press.
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }
    // ================= getter/setter（统一） =================

    @Deprecated
    public boolean isEnabled() {
        return enabled;
    }

    public String getVersion() {
        return VERSION;
    }

    public String getName() {
        return NAME;
    }

    /**
     * Shows the floating window and installs a tap listener that starts DrameRixInfoActivity from
     * the activity AppHolder holds at tap time, then resets key input.
     */
    public void closeFloatingBall(){
        LogUtils.logDebug("\u5173\u95ed\u60ac\u6d6e\u7403");
        FloatingMenuWindow.getInstance().show();
        FloatingMenuWindow.getInstance().setOnFloatingClickListener(new FloatingMenuWindow.OnFloatingClickListener() {
            @Override
            public void onFloatingClick() {
                // 操作界面
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(AppHolder.getInstance().getActivity(), DrameRixInfoActivity.class);
                AppHolder.getInstance().getActivity().startActivity(intent);
            }
        });
        getFloatingView();
    }

    /**
     * Hides the floating window, clears both debug flags, stores "0" as the device flag, then
     * resets key input.
     */
    public void openFloatingBall(){
        LogUtils.logDebug("\u6253\u5f00\u60ac\u6d6e\u7403");
        FloatingMenuWindow.getInstance().hide();
        debugDevice = false;
        debugConfigured = false;
        ServerTimeSync.getInstance().setDebugDevice("0");
        getFloatingView();
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }
}
