/*
 * Runs the CarrotFantasy shell in three ways, as the native game would: through messages to its
 * static shareHelper Handler, through its public static methods, and through the ChanneListener
 * that the pay channel holds. send() posts a Message with a code and an optional Bundle, then
 * idles so the handler and its posted work run before the checks. Results are read as strings from
 * NativeCalls.calls, from AppLogger's static counters and events, from toasts and started Intents,
 * and from reached. reached is filled by the proxies that watchPlugins puts around the
 * PluginManager channels. setUp must wrap them after the Activity is set up, because the listener
 * and the channels are read from PluginManager at that point.
 */
package com.obdavex.carrot3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivania.core.base.AppHolder;
import com.obdavex.carrot3util.ttSNS;
import com.obdavex.luobo.plugin.ChanneListener;
import com.obdavex.luobo.plugin.ChannelUserInfo;
import com.obdavex.luobo.plugin.ICommonPlugin;
import com.obdavex.luobo.plugin.IPayChannel;
import com.obdavex.luobo.plugin.IUserChannel;
import com.obdavex.luobo.plugin.PluginManager;
import com.tianti.AppLogger;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.gamenative.NativeCalls;
import testsupport.AppTestSupport;

/**
 * The game shell driven through CarrotFantasy as the native game drives it: shareHelper
 * messages and static calls in, native calls, analytics and the screen out. The channel
 * stand-ins stay in place; the test only wraps them to see what reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class CarrotFantasyTest {

    /**
     * Toast text shown when a new order is placed while another is still open.
     */
    private static final String BUSY = "有订单未完成, 请稍后再试!";

    /**
     * Kept so tests can drive pause, stop, restart, resume and new intents.
     */
    private ActivityController<CarrotFantasy> controller;
    private CarrotFantasy activity;
    /** What reached the channel and plug-ins, as "method[args]". */
    private final List<String> reached = new ArrayList<>();
    /** When set, the user channel reports this name instead of its own. */
    private String channelName;
    /** The listener CarrotFantasy registered, as the channel SDK holds it. */
    private ChanneListener listener;
    /** When set, billing answers paid (14): test code only, the billing stand-in always answers unpaid. */
    private boolean billingPaid;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // AppLogger's statics outlive each test, so the session flag, counters and events are
        // reset. After setup, sessionStarts then counts from 1 for this test alone.
        AppTestSupport.setStatic(AppLogger.class, "inSession", false);
        AppLogger.appKey = null;
        AppLogger.channel = null;
        AppLogger.sessionStarts = 0;
        AppLogger.sessionEnds = 0;
        AppLogger.events.clear();
        controller = Robolectric.buildActivity(CarrotFantasy.class).setup();
        activity = controller.get();
        // Lets work posted during start finish before the channels are wrapped.
        AppTestSupport.idle(0);
        watchPlugins();
    }

    @Test
    public void startSetsUpWindowEngineCoreChannelAndAnalytics() {
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertSame(activity, CarrotFantasy.mContent);
        assertSame(activity, Cocos2dxGLSurfaceView.getInstance().getContext());
        assertSame(activity, AppHolder.getInstance().getActivity());
        // With no override, the channel reports the name "Local" and id 1.
        assertEquals("Local", CarrotFantasy.getChannelName());
        assertEquals(1, CarrotFantasy.getChannelID());
        assertNotNull(listener);
        assertTrue(NativeCalls.calls.contains("ttSNS.onInit()"));
        assertEquals("YOUR_APPLOGGER_APP_KEY", AppLogger.appKey);
        assertEquals("Local", AppLogger.channel);
        assertEquals(1, AppLogger.sessionStarts);
    }

    @Test
    public void loginByMessageAndStaticCallsReachesTheGame() throws Exception {
        // Code 56 with type -1 logs in through the local channel, which stores the openid in its
        // own preferences. The game gets status 0, a 36-character hex-and-hyphen token, that
        // openid, a nickname of "player_" plus the first six characters, and an empty image.
        send(56, bundle("type", -1));
        String openid = activity.getSharedPreferences("luobo_local_channel", 0).getString("openid", "");
        String auth = only("ShareHelper.onRespAuthOfChannel");
        assertTrue(auth, auth.matches("ShareHelper.onRespAuthOfChannel\\(0, [-0-9a-f]{36}, " + openid
                + ", player_" + openid.substring(0, 6) + ", \\)"));

        // A second login before the result is blocked; after it, login opens again.
        CarrotFantasy.doChannelLogin();
        CarrotFantasy.doChannelLogin();
        CarrotFantasy.doChannelLoginWithIndex(0);
        AppTestSupport.idle(0);
        send(56, bundle("type", 2));
        CarrotFantasy.doChannelLoginWithIndex(4);
        CarrotFantasy.doChannelLoginWithIndex(5);
        AppTestSupport.idle(0);
        assertEquals(Arrays.asList("auth[]", "auth[]", "authWithIndex[2]", "authWithIndex[4]"), reached);
        assertEquals(4, count("ShareHelper.onRespAuthOfChannel(0"));

        // An empty bundle only logs.
        send(56, new Bundle());
        assertEquals(4, reached.size());
        assertTrue(CarrotFantasy.canLogin);
    }

    @Test
    public void loginResultRules() throws Exception {
        CarrotFantasy.canLogin = false;
        // Codes 2 and 3 reopen login. An empty openid with code 2 still reports status 1, but
        // passes the token, nickname and image along.
        listener.onLoginResult(2, user(""));
        assertTrue(CarrotFantasy.canLogin);
        assertEquals("ShareHelper.onRespAuthOfChannel(1, t, , n, i)", last());

        CarrotFantasy.canLogin = false;
        listener.onLoginResult(3, null);
        assertTrue(CarrotFantasy.canLogin);
        assertEquals("ShareHelper.onRespAuthOfChannel(1, , , , )", last());

        // Any other code reports failure but keeps login blocked.
        CarrotFantasy.canLogin = false;
        listener.onLoginResult(7, null);
        assertFalse(CarrotFantasy.canLogin);
        assertEquals("ShareHelper.onRespAuthOfChannel(1, , , , )", last());

        // With this name the openid gets the "5915-" prefix. An empty raw openid then still
        // reports status 0.
        channelName = "Bilibili";
        listener.onLoginResult(2, user("abc"));
        assertEquals("ShareHelper.onRespAuthOfChannel(0, t, 5915-abc, n, i)", last());
        listener.onLoginResult(2, user(""));
        assertEquals("ShareHelper.onRespAuthOfChannel(0, t, 5915-, n, i)", last());
    }

    @Test
    public void qrcodeLoginShowsOverlayUntilScanned() {
        // Index 1 starts a QR code login. runOneTask runs only the first posted task, so the
        // overlay can be checked before the later callbacks run.
        CarrotFantasy.doChannelLoginWithIndex(1);
        shadowOf(Looper.getMainLooper()).runOneTask();

        FrameLayout overlay = CarrotFantasy.qrcodeLayout;
        assertNotNull(overlay);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) overlay.getLayoutParams();
        // The overlay is 300 by 300, centred in the content view, and holds an ImageView that
        // already has its drawable.
        assertEquals(300, params.width);
        assertEquals(300, params.height);
        assertEquals(Gravity.CENTER, params.gravity);
        assertSame(activity.findViewById(android.R.id.content), overlay.getParent());
        assertNotNull(((ImageView) overlay.getChildAt(0)).getDrawable());
        assertEquals(0, count("CarrotFantasy.onGotQrcodeCallback"));

        // Idling runs the rest: the overlay is removed and emptied, the "got code" callback comes
        // before the "scanned" callback, and a login success follows.
        AppTestSupport.idle(0);
        assertNull(CarrotFantasy.qrcodeLayout);
        assertEquals(0, overlay.getChildCount());
        assertEquals(1, count("CarrotFantasy.onGotQrcodeCallback"));
        assertTrue(NativeCalls.calls.indexOf("CarrotFantasy.onGotQrcodeCallback()")
                < NativeCalls.calls.indexOf("CarrotFantasy.onQrcodeScannedCallback()"));
        assertEquals(1, count("ShareHelper.onRespAuthOfChannel(0"));

        // "scanned" with no overlay open still tells the game; other codes are ignored.
        listener.onResult(20, "scanned");
        listener.onResult(21, "scanned");
        assertEquals(2, count("CarrotFantasy.onQrcodeScannedCallback"));

        // A new code while one is shown takes the old one off the screen.
        listener.onResult(20, "AAAA");
        FrameLayout first = CarrotFantasy.qrcodeLayout;
        listener.onResult(20, "AAAA");
        assertEquals(0, first.getChildCount());
        assertEquals(1, CarrotFantasy.qrcodeLayout.getChildCount());
    }

    @Test
    public void logoutTellsTheGameAndReopensLogin() throws Exception {
        // A login runs first, so the logout reaches the channel and the game gets one user-switch
        // call.
        CarrotFantasy.doChannelLogin();
        CarrotFantasy.doChannelLogout();
        AppTestSupport.idle(0);
        assertTrue(reached.contains("logout[]"));
        assertEquals(1, count("ShareHelper.onChannelUserSwitch"));

        CarrotFantasy.canLogin = false;
        // A logout callback reopens login whatever code it carries.
        listener.onLogout(11);
        assertTrue(CarrotFantasy.canLogin);

        // The role JSON reaches the channel unchanged.
        CarrotFantasy.createChannelRole("{\"role\":1}");
        assertTrue(reached.contains("createRole[{\"role\":1}]"));
    }

    @Test
    public void payOrdersReachThePayChannelAndCloseUnpaid() throws Exception {
        // The stand-in answers unpaid on the main looper, which send() runs.
        send(52, pay("ali", "supervalu"));
        // The unpaid answer closes the order and logs "Pay Failed" under the "U8SDK" tag.
        assertFalse(CarrotFantasy.payInProgress);
        assertTrue(ShadowLog.getLogsForTag("U8SDK").toString().contains("Pay Failed"));
        // Traced through the expected list: ext "ali" reaches pay as "ali," and "other" as "".
        // Code 70 turns price 6.9 into 6 and keeps only productId. doPay passes "" and doAliPay
        // passes "ali,".
        send(52, pay("other", "supervalu"));
        Bundle official = bundle("count", 1);
        official.putFloat("price", 6.9f);
        official.putString("productId", "act_10th");
        send(70, official);
        CarrotFantasy.doPay("p", "n", "d", "r", "rn", 2, 3, "x");
        // doPay leaves the order open because the unpaid answer is posted and has not run yet. The
        // doAliPay that follows is refused with BUSY and never reaches pay.
        assertTrue(CarrotFantasy.payInProgress);
        CarrotFantasy.doAliPay("q", "n", "d", "r", "rn", 2, 3, "x");
        assertEquals(BUSY, ShadowToast.getTextOfLatestToast());
        AppTestSupport.idle(0);
        CarrotFantasy.doAliPay("p", "n", "d", "r", "rn", 2, 3, "x");
        AppTestSupport.idle(0);
        assertEquals(Arrays.asList(
                "pay[supervalu, gem, gem, 42, , 0, 600, , ali,]",
                "pay[supervalu, gem, gem, 42, , 0, 600, , ]",
                "pay[act_10th, , , , , 0, 6, , ali,]",
                "pay[p, n, d, r, rn, 2, 3, x, ]",
                "pay[p, n, d, r, rn, 2, 3, x, ali,]"), reached("pay"));
        assertEquals(0, count("ShareHelper.onNativeChannelPaySuccessCallback"));

        // Without WeChat, "wx" only shows a toast; with it, "wx" is an ordinary order.
        send(52, pay("wx", "supervalu"));
        assertEquals("对不起，您没有安装微信!", ShadowToast.getTextOfLatestToast());
        assertEquals(5, reached("pay").size());
        installWeChat();
        send(52, pay("wx", "supervalu"));
        assertEquals(6, reached("pay").size());
    }

    @Test
    public void paidOrderGrantsTheProductAfter500ms() throws Exception {
        // The proxy answers pay with a posted result code 14, for the product, instead of calling
        // the real channel.
        billingPaid = true;
        send(52, pay("other", "act_10th"));
        // The order is already closed at 499. The grant is due at 500, so idle(1) reaches it and
        // idle(0) runs anything it posts. act_10th gives factor 6.
        AppTestSupport.idle(499);
        assertEquals(0, count("ShareHelper.onNativeChannelPaySuccessCallback"));
        assertFalse(CarrotFantasy.payInProgress);
        AppTestSupport.idle(1);
        AppTestSupport.idle(0);
        assertEquals("ShareHelper.onNativeChannelPaySuccessCallback(6)", last());
    }

    @Test
    public void resultWithNoOrderOpenIsKeptAndReplayedOnce() throws Exception {
        // A result that arrives with no order open is not granted. It is kept in pendingProductId
        // until code 61 asks for it.
        listener.onSinglePayResult(15, "limit_discount");
        AppTestSupport.idle(600);
        assertEquals("limit_discount", activity.pendingProductId);
        assertEquals(0, count("ShareHelper.onNativeChannelPaySuccessCallback"));
        // Two 61 messages produce only one grant, so the first replay uses up the kept product.
        // limit_discount gives factor 2.
        send(61, null);
        send(61, null);
        AppTestSupport.idle(600);
        assertEquals(1, count("ShareHelper.onNativeChannelPaySuccessCallback"));
        assertEquals("ShareHelper.onNativeChannelPaySuccessCallback(2)", last());

        // A product without its own message is granted through the plain success (54, factor 0).
        listener.onSinglePayResult(14, "gem");
        AppTestSupport.idle(0);
        send(61, null);
        AppTestSupport.idle(600);
        assertEquals("ShareHelper.onNativeChannelPaySuccessCallback(0)", last());
    }

    @Test
    public void payResultMessagesGiveTheTablesFactors() throws Exception {
        // Each pair is a message code and the factor it sends. Codes 87 and 89 give 7 and 6, out
        // of step with the rest. For codes below 93, the next code is a failure with the same
        // factor.
        int[][] table = {{54, 0}, {75, 1}, {77, 2}, {79, 3}, {81, 4}, {83, 5}, {87, 7}, {89, 6}, {91, 8},
                {93, 9}, {95, 10}, {97, 11}, {99, 12}, {101, 13}, {103, 14}};
        for (int[] row : table) {
            send(row[0], null);
            assertEquals("message " + row[0], "ShareHelper.onNativeChannelPaySuccessCallback(" + row[1] + ")", last());
            if (row[0] < 93) {
                send(row[0] + 1, null);
                assertEquals("message " + (row[0] + 1), "ShareHelper.onChannelPayFailedCallback(" + row[1] + ")", last());
            }
        }
        // Code 76 with a "tip" shows it in the failure toast, and 77 also shows a success toast.
        Bundle tip = new Bundle();
        tip.putString("tip", "no money");
        send(76, tip);
        assertEquals("支付失败:no money", ShadowToast.getTextOfLatestToast());
        send(77, null);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        int before = NativeCalls.calls.size();
        // Codes 94 and 104 add no native call.
        send(94, null);
        send(104, null);
        assertEquals(before, NativeCalls.calls.size());
    }

    @Test
    public void rewardedVideoReachesTheGameAndAnalytics() throws Exception {
        // Code 63 with type 2 asks the channel for ad id local_reward_video. After 600 the game
        // gets a success with that type, and two events are logged: a total one and one named for
        // type 2.
        send(63, bundle("type", 2));
        assertTrue(reached.contains("showAd[2, local_reward_video]"));
        AppTestSupport.idle(600);
        assertEquals("ShareHelper.onNativeChannelAdVideoPlaySuccessCallback(2)", last());
        assertEquals(Arrays.asList("Local.AD.LocalAd.total.finish:@last", "Local.AD.LocalAd.egg.finish:@last"),
                AppLogger.events);

        // A channel without an ad id fails.
        AppLogger.events.clear();
        // A channel name with no ad id passes null, so the video fails. The events use that name,
        // with type 5's own event name.
        channelName = "Bilibili";
        send(63, bundle("type", 5));
        assertTrue(reached.contains("showAd[5, null]"));
        AppTestSupport.idle(600);
        assertEquals("ShareHelper.onChannelAdVideoPlayFailedCallback(5)", last());
        assertEquals(Arrays.asList("Bilibili.AD.LocalAd.total.failed:@last",
                "Bilibili.AD.LocalAd.candy.failed:@last"), AppLogger.events);
    }

    @Test
    public void adCloseRules() throws Exception {
        AppLogger.events.clear();
        // A failed close is reported after 500 ms, as 499 versus 500 shows, and logs no event.
        listener.onAdClosed(7, false, "X");
        AppTestSupport.idle(499);
        assertEquals(0, count("ShareHelper.onChannelAdVideoPlayFailedCallback"));
        AppTestSupport.idle(1);
        assertEquals("ShareHelper.onChannelAdVideoPlayFailedCallback(7)", last());
        assertTrue(AppLogger.events.isEmpty());

        // An ad that closes while the game is paused restarts the analytics session first.
        controller.pause();
        assertEquals(1, AppLogger.sessionEnds);
        listener.onAdClosed(9, true, "X");
        AppTestSupport.idle(600);
        assertEquals("ShareHelper.onNativeChannelAdVideoPlaySuccessCallback(9)", last());
        assertEquals(2, AppLogger.sessionStarts);
        assertEquals(2, AppLogger.events.size());
    }

    @Test
    public void exitByMessageAndStaticCallClosesTheGame() throws Exception {
        CarrotFantasy.canLogin = false;
        // Code 51 calls exitSDK, reopens login and finishes the Activity.
        send(51, null);
        assertTrue(reached.contains("exitSDK[]"));
        assertTrue(CarrotFantasy.canLogin);
        assertTrue(activity.isFinishing());

        CarrotFantasy.doChannelExit();
        // doChannelExit reaches exitSDK again, which makes two calls.
        assertEquals(2, reached.size());
    }

    @Test
    public void settingsShareAndWeChat() throws Exception {
        // Code 62 opens this package's application details screen in a new task.
        send(62, null);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.obdavex.carrot3", settings.getDataString());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Share type 1 only shows a toast.
        send(58, bundle("type", 1));
        assertEquals("抱歉!当前版本不支持分享", ShadowToast.getTextOfLatestToast());

        // isWXInstalled goes through the plug-in on each call. It is true only once the package is
        // installed.
        assertFalse(CarrotFantasy.isWXInstalled());
        installWeChat();
        assertTrue(CarrotFantasy.isWXInstalled());
        CarrotFantasy.doShareImageToWX("/tmp/a.png", 1);
        assertEquals(Arrays.asList("isWXInstalled[]", "isWXInstalled[]", "shareImgToWX[/tmp/a.png, 1]"), reached);
    }

    @Test
    public void lifecycleReachesChannelTtSNSAndAnalytics() throws Exception {
        // Pausing and stopping ends the analytics session and clears the ttSNS timer. Restarting
        // and resuming starts both again.
        ttSNS.startTimer(60000);
        controller.pause().stop();
        assertEquals(1, AppLogger.sessionEnds);
        assertNull(timer());
        controller.restart().resume();
        assertEquals(2, AppLogger.sessionStarts);
        assertNotNull(timer());
        Intent intent = new Intent("again");
        // The new Intent replaces getIntent(). Every lifecycle step, and the activity result, is
        // passed on to the channel in order.
        controller.newIntent(intent);
        activity.onActivityResult(3, 4, intent);
        assertSame(intent, activity.getIntent());
        assertEquals(Arrays.asList("onPause[]", "onStop[]", "onRestart[]", "onStart[]", "onResume[]",
                "onNewIntent[" + intent + "]", "onActivityResult[3, 4, " + intent + "]"), reached("on"));
        // Clears the timer again, as the pause above does, so it does not carry into the next
        // test.
        ttSNS.onPause();
    }

    private static Object timer() throws Exception {
        // Reads ttSNS's static "timer" field by reflection. null means no timer is running.
        Field field = ttSNS.class.getDeclaredField("timer");
        field.setAccessible(true);
        return field.get(null);
    }

    // ---------------------------------------------------------------------------------------------

    /** Wraps the channels and the WeChat plug-in so that each call is noted before it goes on. */
    @SuppressWarnings("unchecked")
    private void watchPlugins() throws Exception {
        PluginManager manager = PluginManager.getInstance();
        // The listener is read from the real pay channel before wrapping, since the proxy has no
        // such field.
        listener = (ChanneListener) get(manager.getPayChannel(), "listener");
        set(manager, "userChannel", watch(IUserChannel.class, manager.getUserChannel()));
        set(manager, "payChannel", watch(IPayChannel.class, manager.getPayChannel()));
        Map<Integer, ICommonPlugin> plugins = (Map<Integer, ICommonPlugin>) get(manager, "commonPlugins");
        // Only the common plug-in under key 1001 is wrapped; the others are left as they are.
        plugins.put(1001, watch(ICommonPlugin.class, plugins.get(1001)));
    }

    private <T> T watch(Class<T> type, final Object target) {
        // Every call goes to the wrapped object except two cases. getChannelName returns the
        // override when one is set. With billingPaid set, pay posts a code 14 result and returns
        // null instead.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("getChannelName")) {
                return channelName != null ? channelName : method.invoke(target);
            }
            // getChannelName and isSupportMethod are not recorded, so reached holds only calls the
            // tests assert on.
            if (!name.equals("isSupportMethod")) {
                reached.add(name + (args == null ? "[]" : Arrays.toString(args)));
            }
            if (name.equals("pay") && billingPaid) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onSinglePayResult(14, (String) args[0]));
                return null;
            }
            return method.invoke(target, args);
        }));
    }

    /**
     * Filters by name prefix. "on" takes in every lifecycle call, while "pay" matches only pay.
     */
    private List<String> reached(String prefix) {
        List<String> calls = new ArrayList<>();
        for (String call : reached) {
            if (call.startsWith(prefix)) {
                calls.add(call);
            }
        }
        return calls;
    }

    private void installWeChat() {
        // Registers com.tencent.mm with the shadow package manager, which is what the WeChat check
        // looks for.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private void send(int what, Bundle data) {
        Message message = new Message();
        message.what = what;
        // A null Bundle leaves the Message without data, which is how codes without arguments are
        // sent.
        if (data != null) {
            message.setData(data);
        }
        CarrotFantasy.shareHelper.sendMessage(message);
        // Idling after each send runs the handler and what it posts immediately. Anything delayed,
        // such as the 500 ms grants, still needs a longer idle.
        AppTestSupport.idle(0);
    }

    private static Bundle bundle(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    private static Bundle pay(String ext, String productId) {
        // price 600 reaches pay as 600, next to count 1, playerId "42" and productName "gem".
        Bundle bundle = bundle("price", 600);
        bundle.putString("productId", productId);
        bundle.putInt("count", 1);
        bundle.putString("playerId", "42");
        bundle.putString("productName", "gem");
        bundle.putString("ext", ext);
        return bundle;
    }

    private static ChannelUserInfo user(String openid) {
        ChannelUserInfo info = new ChannelUserInfo();
        info.openid = openid;
        info.token = "t";
        info.nickname = "n";
        info.headimgurl = "i";
        return info;
    }

    private static String last() {
        // Throws if no native call has been made.
        return NativeCalls.calls.get(NativeCalls.calls.size() - 1);
    }

    private static String only(String prefix) {
        // Fails unless exactly one call matches, then returns it.
        assertEquals(1, count(prefix));
        for (String call : NativeCalls.calls) {
            if (call.startsWith(prefix)) {
                return call;
            }
        }
        return null;
    }

    /**
     * Matches by prefix. "ShareHelper.onRespAuthOfChannel(0" therefore counts only responses with
     * status 0.
     */
    private static int count(String prefix) {
        int n = 0;
        for (String call : NativeCalls.calls) {
            if (call.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    private static Object get(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own runtime class, not on
        // its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
