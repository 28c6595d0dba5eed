/*
 * Checks the static helpers ttSNS, ShareHelper and FYSdkHelper under Robolectric, with the
 * CarrotFantasy activity created and its start-up work run. The helpers cover device ids, carrier
 * and network, paths, APK install, notifications, timing and the customer-service screen. Each
 * test seeds shadowed system services or NativeCalls.playerId, calls a helper, then inspects its
 * return value, the next started intent or the requests LocalServer recorded. NativeCalls.playerId
 * is static state that connectGM reads, so tearDown sets it back after every test.
 */
package com.obdavex.carrot3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brivania.service.activity.FYServiceActivity;
import com.obdavex.carrot3util.FYSdkHelper;
import com.obdavex.carrot3util.ShareHelper;
import com.obdavex.carrot3util.ttSNS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubs.gamenative.NativeCalls;
import stubs.server.LocalServer;
import testsupport.AppTestSupport;

/** The helpers the native game calls (ttSNS, ShareHelper, FYSdkHelper), with CarrotFantasy running. */
@RunWith(RobolectricTestRunner.class)
public class GameHelpersTest {

    /**
     * Tests fetch system services from this activity to seed the shadows that the helpers then
     * read.
     */
    private CarrotFantasy activity;

    @Before
    public void setUp() throws Exception {
        // Shared support state is reset before the activity is built, so its start-up runs against
        // fresh state.
        AppTestSupport.reset();
        activity = Robolectric.buildActivity(CarrotFantasy.class).setup().get();
        // Runs the main-looper work that start-up posted without moving the clock forward.
        AppTestSupport.idle(0);
    }

    @After
    public void tearDown() {
        // connectGMReportsAndOpensCustomerService sets playerId to 777, and the field is static,
        // so this puts back the value the other tests expect.
        NativeCalls.playerId = "10001";
    }

    @Test
    public void deviceIdFallsBackToWifiMacThenAndroidId() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A non-empty telephony device id is returned exactly as set.
        shadowOf(telephony).setDeviceId("860000000000001");
        assertEquals("860000000000001", ttSNS.getDeviceID());

        // Once the device id is emptied, the Wi-Fi MAC address is the next choice.
        shadowOf(telephony).setDeviceId("");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(wifi);
        assertEquals("02:11:22:33:44:55", ttSNS.getDeviceID());

        // A null MAC moves the lookup on to Settings.Secure.ANDROID_ID.
        shadowOf(wifi).setMacAddress(null);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", ttSNS.getDeviceID());
        // Android 6 and later answer every app with one fixed MAC.
        shadowOf(wifi).setMacAddress("02:00:00:00:00:00");
        // A MAC equal to that fixed value counts as missing, so ANDROID_ID is still returned.
        assertEquals("a1b2c3", ttSNS.getDeviceID());
    }

    @Test
    public void ttSNSAnswersTheGamesQuestions() {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        assertEquals("46000", ttSNS.getCarrier());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active Wi-Fi network is reported as the plain word wifi, not as a type number.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", ttSNS.getNetwork());
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        // The shadow factory takes only the subtype number, so the subtype name is set by
        // reflection; for mobile networks getNetwork returns that name.
        ReflectionHelpers.setField(mobile, "mSubtypeName", "LTE");
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        assertEquals("LTE", ttSNS.getNetwork());
        // With no active network the answer is an empty string, not null.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("", ttSNS.getNetwork());

        // The version name and the three paths are compared with the package info, the files dir,
        // the installed APK path and external storage.
        assertEquals("1.0", ttSNS.getVersionName());
        assertEquals(activity.getFilesDir().getAbsolutePath(), ttSNS.filePath());
        assertEquals(activity.getApplicationInfo().sourceDir, ttSNS.getApkPath());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), ttSNS.sdcardFilePath());

        ttSNS.InstallApk("/sdcard/update.apk");
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file:///sdcard/update.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void notificationIsBuiltAndCancelled() {
        // cancelNotify is called before anything has been posted and must not throw.
        ttSNS.cancelNotify();
        ttSNS.startNotification();
        assertEquals(R.drawable.icon, ttSNS.mBuilder.build().icon);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test posts the built notification itself under notify_id, which is the id
        // cancelNotify removes.
        manager.notify(ttSNS.notify_id, ttSNS.mBuilder.build());
        ttSNS.cancelNotify();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void shareHelperTimesAndOpensUrls() {
        long start = ShareHelper.getElapsedTime();
        // Idling by 125999 minus the millisecond remainder of start moves elapsed time by exactly
        // that amount: for start 2300 the step is 125699 and the result is 127999.
        AppTestSupport.idle(125999 - start % 1000);
        assertEquals(start + 125999 - start % 1000, ShareHelper.getElapsedTime());
        // Run time is whole seconds of elapsed realtime with truncating division, so 127999 ms
        // gives 127.
        assertEquals(SystemClock.elapsedRealtime() / 1000, ShareHelper.getRunTimeSinceStartUp());

        // The URL is opened with an ACTION_VIEW intent whose data is the URL unchanged.
        ShareHelper.intentWebView("http://127.0.0.1:18080/service/index.html");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:18080/service/index.html", view.getDataString());
    }

    @Test
    public void connectGMReportsAndOpensCustomerService() throws Exception {
        // The argument selects the stage. 0 gives source 1, version 1.01 and an empty player id; 1
        // gives source 3, version 1 and NativeCalls.playerId as both open_id and player_id.
        FYSdkHelper.connectGM(0);
        Bundle before = serviceExtras();
        assertEquals("1", before.getString("source"));
        assertEquals("1.01", before.getString("game_version"));
        assertEquals("", before.getString("player_id"));

        NativeCalls.playerId = "777";
        FYSdkHelper.connectGM(1);
        Bundle after = serviceExtras();
        assertEquals("3", after.getString("source"));
        assertEquals("1", after.getString("game_version"));
        assertEquals("777", after.getString("open_id"));
        assertEquals("777", after.getString("player_id"));
        assertEquals("保卫萝卜3--", after.getString("server_name"));

        // The trace queue sends one report a second.
        AppTestSupport.waitFor(() -> {
            // Each poll advances the clock one second so the queue can send its next report, and
            // polling stops once two trace requests exist.
            AppTestSupport.idle(1000);
            return LocalServer.getRequests(LocalServer.TRACE_PATH).size() >= 2;
        });
        List<LocalServer.RecordedRequest> traces = LocalServer.getRequests(LocalServer.TRACE_PATH);
        // Reports arrive in call order, and the second carries the player id set before its call.
        assertEquals("before_login", traces.get(0).params.get("desc"));
        assertEquals("after_enter_game", traces.get(1).params.get("desc"));
        assertEquals("777", traces.get(1).params.get("player_id"));
    }

    /**
     * Takes the next started intent, checks that it targets FYServiceActivity and returns its
     * extras. Each call consumes one intent, so one call must follow each connectGM.
     */
    private Bundle serviceExtras() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(FYServiceActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getExtras();
    }
}
