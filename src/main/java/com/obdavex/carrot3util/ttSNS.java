/*
 * Gives native code device details, APK install, a notification builder and a repeating timer, all
 * as static state and methods. Most methods read mParamContext, which only init sets, so init must
 * run before them; init then calls native onInit. The timer follows the lifecycle: startTimer
 * creates it, onPause cancels and clears it, and onResume rebuilds it from the last stored
 * interval. Timer ticks post messages to messageHandler, whose cases 12 and 13 build the
 * notification builder and manager.
 */
package com.obdavex.carrot3util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qq.e.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ttSNS {

    /**
     * Calls that read this field outside a try block throw NullPointerException while it is still
     * null.
     */
    public static Context mParamContext = null;

    public static NotificationCompat.Builder mBuilder;
    public static NotificationManager notiManager;
    public static int notify_id = 10001;

    /**
     * Non-null only between startTimer and onPause; startTimer checks for null to decide whether
     * to build a new timer.
     */
    private static Timer timer = null;
    /**
     * Holds the last positive interval in milliseconds for onResume; it stays 0 until startTimer
     * gets one, which makes onResume do nothing.
     */
    private static int timerInterval = 0;

    public static Intent mIntent = null;

    private static String tag = "ttSNS";
    private static String deviceIdKey = "deviceIdKey";

    /** apk安装 */
    public static void InstallApk(String apkPath) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mParamContext.startActivity(intent);
    }

    /** 获取用户授权信息 */
    private static boolean hasPermission(String permission) {
        PackageManager pm = mParamContext.getPackageManager();
        // Checks the app's own package and reflects the grant state at the moment of the call.
        return pm.checkPermission(permission, mParamContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /** 获取Mac地址 */
    private static String getWifiMacAddress() {
        try {
            WifiManager wm = (WifiManager) mParamContext.getSystemService(Context.WIFI_SERVICE);
            // Without the permission, or on any exception, the result is the empty string.
            if (hasPermission("android.permission.ACCESS_WIFI_STATE")) {
                WifiInfo winfo = wm.getConnectionInfo();
                return winfo.getMacAddress();
            }
            else return "";
        }
        catch (Exception e) {
            return "";
        }
    }

    /** 取消通知栏消息 */
    public static void cancelNotify() {
        // Stays null until startNotification runs, so earlier calls do nothing.
        if (notiManager != null) {
            notiManager.cancel(notify_id);
        }
    }

    /** 获取应用文件目录 */
    public static String filePath() {
        return mParamContext.getFilesDir().getAbsolutePath();
    }

    /** 获取apk目录 */
    public static String getApkPath() {
        return mParamContext.getApplicationInfo().sourceDir;
    }

    /** 获取运营商信息 */
    public static String getCarrier() {
        // This lookup sits outside the try, so a null context throws here; the method returns ""
        // when the permission is missing, the operator is null or the query throws.
        TelephonyManager tm = (TelephonyManager) mParamContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (hasPermission("android.permission.READ_PHONE_STATE")) {
                String carrier = tm.getSimOperator();
                if (carrier != null) {
                    return carrier;
                } else {
                    return "";
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /** 获取设备ID */
    public static String getDeviceID() {
        TelephonyManager telephonyMgr = (TelephonyManager) mParamContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyMgr == null) {
            return "";
        }
        String deviceId = "";
        try {
            // A missing permission or a thrown exception leaves deviceId as the empty string,
            // which sends it to the fallbacks.
            if (hasPermission("android.permission.READ_PHONE_STATE")) {
                deviceId = telephonyMgr.getDeviceId();
            }
        } catch (Exception e) {
        }
        // Fallback order is device ID, then Wi-Fi MAC, then ANDROID_ID. Each is tried only when
        // the previous one is null or empty, or the MAC is the fixed one of Android 6 and later.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getWifiMacAddress();
            if (TextUtils.isEmpty(deviceId) || "02:00:00:00:00:00".equals(deviceId)) {
                deviceId = Settings.Secure.getString(mParamContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return deviceId;
    }

    /** 获取手机型号 */
    public static String getModel() {
        return Build.MODEL;
    }

    /** 获取网络状态 */
    public static String getNetwork() {
        PackageManager pm = mParamContext.getPackageManager();
        // Without ACCESS_NETWORK_STATE, no lookup is attempted.
        boolean permission = (pm.checkPermission("android.permission.ACCESS_NETWORK_STATE", mParamContext.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        if (!permission) {
            return "";
        }

        ConnectivityManager connectMgr = (ConnectivityManager) mParamContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr == null) {
            return "";
        }
        try {
            NetworkInfo info = connectMgr.getActiveNetworkInfo();
            if (info != null) {
                // Wi-Fi reports "wifi" and other networks report their subtype name, such as
                // "LTE"; no active network or a null subtype gives "".
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return "wifi";
                } else if (info.getSubtypeName() != null) {
                    return info.getSubtypeName();
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /** 获取版本名 */
    public static String getVersionName() {
        PackageManager pm = mParamContext.getPackageManager();
        try {
            // Any failure, such as NameNotFoundException, gives "".
            return pm.getPackageInfo(mParamContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static void init(Context context) {
        // The context is stored before native onInit runs, so native code can call the other
        // helpers during init.
        mParamContext = context;
        onInit();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onDestroy() {
    }

    public static native void onInit();

    public static void onNewIntent(Intent intent) {
    }

    public static void onPause() {
        if (timer != null) {
            // cancel stops future runs, and clearing the field lets the next startTimer build a
            // fresh Timer, because a cancelled Timer cannot schedule again.
            timer.cancel();
            timer = null;
        }
    }

    public static void onRestart() {
    }

    public static void onResume() {
        startTimer(timerInterval);
    }

    public static void onStop() {
    }

    /** 获取SD卡目录 */
    public static String sdcardFilePath() {
        return Cocos2dxHelper.getSdcard();
    }

    public static void setIntent(Intent intent) {
        mIntent = intent;
    }

    public static void startNotification() {
        mBuilder = new NotificationCompat.Builder(mParamContext)
                .setSmallIcon(R.drawable.icon);

        notiManager = (NotificationManager) mParamContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void startTimer(int interval) {
        // Non-positive intervals are ignored and leave the stored interval unchanged.
        if (interval <= 0) {
            return;
        }
        timerInterval = interval;
        // If a timer already runs, only timerInterval changes: after startTimer(1000) then
        // startTimer(500), ticks stay at 1000 ms until onPause and onResume rebuild the timer at
        // 500.
        if (timer == null) {
            timer = new Timer(true);
            TimerTask task = new TimerTask() {
                public void run() {
                    // purge drops cancelled tasks from the timer's queue before the tick is
                    // posted.
                    timer.purge();
                    Message message = new Message();
                    message.what = 1;
                    // Posting through messageHandler moves the work from the Timer thread to
                    // messageHandler's Looper thread.
                    messageHandler.sendMessage(message);
                }
            };

            Date date = new Date();
            // Uses fixed-delay scheduling from the current time, so the first tick fires at once
            // and each later one follows timerInterval ms after the previous run.
            timer.schedule(task, date, timerInterval);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, and
     * throws if that thread has no Looper.
     */
    static Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both codes rebuild mBuilder and notiManager, replacing any earlier builder.
                case 12 : {
                    startNotification();
                    break;
                }
                case 13 : {
                    startNotification();
                    break;
                }
            }
        }
    };

    public static native void test();
}
