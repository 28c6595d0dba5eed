/*
 * Tests when DebugManager switches the debugger on and what it then does. Debug mode comes from
 * GameConfig.debugValue, and the debug-device flag is toggled by a volume-key sequence pressed on
 * the game. Each test restarts the game through startApp, sets a switch, makes SDK calls through
 * FYSdkHelper or ServiceManager, and then checks three results: the floating ball, the
 * ModuleRegistry store, and the signed reportLog or version posts that LocalServer records. The
 * helpers press, tick, ballShown, assertSigned and posted are shared with DebugScreensTest.
 */
package com.brivania.debuger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import app.config.GameConfig;
import app.device.RequestSigner;
import app.device.ServerTimeSync;

import com.brivania.core.base.AppHolder;
import com.brivania.service.ServiceManager;
import com.obdavex.carrot3.CarrotFantasy;
import com.obdavex.carrot3util.FYSdkHelper;

import dramerix.floating.FloatingMenuWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import model.ReportInfo;
import model.SdkInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import registry.ModuleRegistry;
import stubs.server.LocalServer;
import stubs.server.LocalServer.RecordedRequest;
import testsupport.AppTestSupport;

/**
 * The debugger's switches: debug mode (manifest debug value), the volume-key sequence and the
 * debug-device flag; the ball, the store and the posts to the server stand-in's debug endpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugManagerTest {

    /** 0 is volume up, 1 is volume down. */
    static final String SEQUENCE = "0100011100011101";

    /**
     * Each test starts from a freshly launched game, so the volume keys and AppHolder have a live
     * activity.
     */
    @Before
    public void setUp() throws Exception {
        startApp();
    }

    @After
    public void tearDown() {
        // Stops the idle timer so its ticks cannot reach into the next test's singletons.
        DebugManager.getInstance().stopTimer();
    }

    /** A (re)start of the app: fresh singletons, the game launched (it starts AppHolder). */
    private static void startApp() throws Exception {
        AppTestSupport.reset();
        // Launching CarrotFantasy initialises AppHolder, and press() dispatches its keys to that
        // activity.
        Robolectric.buildActivity(CarrotFantasy.class).setup();
        // Runs the tasks the launch posted on the main looper before the test goes on.
        AppTestSupport.idle(0);
    }

    /** Presses the volume keys on the launched game, as a player does. */
    static void press(String keys) {
        Activity game = AppHolder.getInstance().getActivity();
        for (char key : keys.toCharArray()) {
            // Any character other than '0' is sent as volume down.
            int code = key == '0' ? KeyEvent.KEYCODE_VOLUME_UP : KeyEvent.KEYCODE_VOLUME_DOWN;
            // Every press dispatches a down event and an up event, as a real key press does.
            game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }

    /** Idle timer ticks: the timer's listener calls show() once a second. */
    private static void tick(int count) {
        for (int i = 0; i < count; i++) {
            // Calls show() directly instead of waiting for the timer. Five calls keep a partial
            // key sequence and six clear it, as keySequenceRules shows.
            DebugManager.getInstance().show();
        }
    }

    static boolean ballShown() {
        FloatingMenuWindow ball = FloatingMenuWindow.getInstance();
        // The ball counts as shown only if its window is showing and its content view is visible
        // too.
        return ball.isShowing() && ball.getContentView().isShown();
    }

    private static void assertSigned(Map<String, String> params) {
        // The copy leaves the caller's map untouched. The signature is recomputed over every param
        // except "sign" and must equal the one that was sent.
        Map<String, String> unsigned = new HashMap<String, String>(params);
        String sign = unsigned.remove("sign");
        assertEquals(RequestSigner.signParams(unsigned, "carrot3appkey"), sign);
    }

    /** Waits for count reportLog posts; returns the one for api with the given response status. */
    private static Map<String, String> posted(int count, String api, String status) throws Exception {
        // awaitRequest returns null on timeout, so this fails when fewer than count posts arrive
        // within 5 seconds.
        assertNotNull(LocalServer.awaitRequest(LocalServer.DEBUG_LOG_PATH, count, 5000));
        for (RecordedRequest request : LocalServer.getRequests(LocalServer.DEBUG_LOG_PATH)) {
            // Matches on the api param and on the status appearing anywhere in the response text.
            // The first matching post is returned.
            if (api.equals(request.params.get("api")) && request.params.get("response").contains(status)) {
                assertEquals("POST", request.method);
                return request.params;
            }
        }
        throw new AssertionError("no reportLog for " + api);
    }

    @Test
    public void debugModeShowsBallStoresStepsAndPostsThem() throws Exception {
        // A debugValue of "1" turns debug mode on.
        GameConfig.getInstance().debugValue = "1";
        // As the asserts below show, these two calls produce reports under service-beforeLogin and
        // service-afterEnterGame.
        FYSdkHelper.connectGM(0);
        FYSdkHelper.connectGM(1);

        // The ball is still hidden at 2900 ms and visible by 3000 ms, so it appears after about
        // three seconds.
        AppTestSupport.idle(2900);
        assertFalse(ballShown());
        AppTestSupport.idle(100);
        assertTrue(ballShown());
        assertEquals("成功", ModuleRegistry.getInstance().getReports().get("service-beforeLogin").get(0).getStatus());
        assertEquals("成功", ModuleRegistry.getInstance().getReports().get("service-afterEnterGame").get(0).getStatus());

        // Both calls must each have produced a successful post; the order in which they arrive
        // does not matter.
        posted(2, "afterEnterGame", "success");
        Map<String, String> log = posted(2, "beforeLogin", "success");
        assertEquals("10001", log.get("app_id"));
        assertEquals("1", log.get("os"));
        assertEquals("service", log.get("sdk"));
        assertEquals("service", log.get("module"));
        assertTrue(log.get("request").contains("gameVersion"));
        // The response is posted as a JSON string with status "success", an empty msg and an empty
        // data object.
        JSONObject response = new JSONObject(log.get("response"));
        assertEquals("success", response.getString("status"));
        assertEquals("", response.getString("msg"));
        assertEquals(0, response.getJSONObject("data").length());
        assertSigned(log);
    }

    @Test
    public void debugModePostsTheSdkVersion() throws Exception {
        GameConfig.getInstance().debugValue = "1";
        // In debug mode, registering an SdkInfo posts its version with the same app_id, os and
        // signing as the log posts.
        DebugManager.getInstance().setListener(new SdkInfo("service", "1.0.1"));
        Map<String, String> version = LocalServer.awaitRequest(LocalServer.DEBUG_VERSION_PATH, 1, 5000).params;
        assertEquals(Arrays.asList("10001", "1", "service", "1.0.1"), Arrays.asList(
                version.get("app_id"), version.get("os"), version.get("sdk"), version.get("version")));
        assertSigned(version);
    }

    @Test
    public void debugSwitches() throws Exception {
        // Debug mode off, no debug-device flag: no ball, nothing stored, nothing posted.
        FYSdkHelper.connectGM(0);
        DebugManager.getInstance().setListener(new SdkInfo("service", "1.0.1"));
        AppTestSupport.idle(3000);
        assertFalse(ballShown());
        assertTrue(ModuleRegistry.getInstance().getReports().isEmpty());
        // The 300 ms wait for a log post also gives a version post time to arrive, so the second
        // check can use no wait at all.
        assertNull(LocalServer.awaitRequest(LocalServer.DEBUG_LOG_PATH, 1, 300));
        assertNull(LocalServer.awaitRequest(LocalServer.DEBUG_VERSION_PATH, 1, 0));

        // The stored debug-device flag "1" (left by the key sequence) turns the ball and the store
        // on at the next start, but posts stay off.
        ServerTimeSync.getInstance().setDebugDevice("1");
        startApp();
        FYSdkHelper.connectGM(0);
        AppTestSupport.idle(3000);
        assertTrue(ballShown());
        // The store takes the call, but with debug mode off nothing is posted.
        assertEquals(1, ModuleRegistry.getInstance().getReports().get("service-beforeLogin").size());
        assertNull(LocalServer.awaitRequest(LocalServer.DEBUG_LOG_PATH, 1, 300));
    }

    @Test
    public void storeKeepsModulesInOrderAndReportsPerModuleMethodNewestFirst() throws Exception {
        GameConfig.getInstance().debugValue = "1";
        ServiceManager service = ServiceManager.getInstance();
        // This beforeLogin has no gameVersion and fails. The later one has it and succeeds, so the
        // store holds one failure and one success.
        service.dispatchBridgeCall("beforeLogin", "{}");
        service.dispatchBridgeCall("doInit", "{\"appId\":\"1\",\"channelId\":\"2\",\"appKey\":\"k\"}");
        service.dispatchBridgeCall("beforeLogin", "{\"gameVersion\":\"1.0\"}");
        // Registering a second ModuleInfo adds a second entry after service in the SDK list.
        DebugManager.getInstance().registerLogCallback(new model.ModuleInfo());

        assertEquals("service", ModuleRegistry.getInstance().getSdkList().get(0).getModule());
        assertEquals(2, ModuleRegistry.getInstance().getSdkList().size());
        Map<String, ArrayList<ReportInfo>> reports = ModuleRegistry.getInstance().getReports();
        // Reports are keyed as "module-method", one list per key.
        assertEquals(new HashSet<String>(Arrays.asList("service-beforeLogin", "service-doInit")), reports.keySet());
        ArrayList<ReportInfo> beforeLogin = reports.get("service-beforeLogin");
        // Index 0 is the later, successful call, because each list is newest first.
        assertEquals("成功", beforeLogin.get(0).getStatus());
        assertEquals("", beforeLogin.get(0).getErrorInfo());
        assertEquals("失败", beforeLogin.get(1).getStatus());
        assertEquals("gameVerSion 不能为空", beforeLogin.get(1).getErrorInfo());

        // The failed call is posted with status "false" and its message.
        JSONObject failed = new JSONObject(posted(3, "beforeLogin", "false").get("response"));
        assertEquals("false", failed.getString("status"));
        assertEquals("gameVerSion 不能为空", failed.getString("msg"));
    }

    @Test
    public void volumeSequenceOnTheGameTogglesBallAndDebugDeviceFlag() throws Exception {
        // The sequence without its first key does not match, so neither the ball nor the flag
        // changes.
        press(SEQUENCE.substring(1));
        AppTestSupport.idle(3000);
        assertFalse(ballShown());
        assertEquals("0", GameConfig.getInstance().isDebugDevice());
        // Six ticks clear the partial input, so the next sequence is matched from its start.
        tick(6);

        // The full sequence sets the flag to "1", and the ball appears after the three-second
        // delay.
        press(SEQUENCE);
        AppTestSupport.idle(3000);
        assertTrue(ballShown());
        assertEquals("1", GameConfig.getInstance().isDebugDevice());

        // Pressing the sequence again turns the ball off and resets the flag at once, with no
        // wait.
        press(SEQUENCE);
        assertFalse(ballShown());
        assertEquals("0", GameConfig.getInstance().isDebugDevice());
    }

    @Test
    public void keySequenceRules() throws Exception {
        DebugManager debug = DebugManager.getInstance();
        // Other keys are ignored, and a pause of five idle ticks keeps a partial sequence.
        press(SEQUENCE.substring(0, 8));
        // Keys other than the volume keys are given straight to onKeyEvent and have no effect on
        // the partial sequence.
        debug.onKeyEvent(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        debug.onKeyEvent(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tick(5);
        press(SEQUENCE.substring(8));
        AppTestSupport.idle(3000);
        assertTrue(ballShown());
        assertEquals("1", GameConfig.getInstance().isDebugDevice());

        // A sixth idle tick clears the partial sequence, so a whole sequence after it matches.
        press(SEQUENCE.substring(0, 8));
        tick(6);
        press(SEQUENCE);
        assertFalse(ballShown());
        assertEquals("0", GameConfig.getInstance().isDebugDevice());

        // Without the pause the extra keys spoil the sequence.
        press(SEQUENCE.substring(0, 3) + SEQUENCE);
        AppTestSupport.idle(3000);
        assertFalse(ballShown());
        // Clears the leftover input before the debug-mode case.
        tick(6);

        // With debug value "1" the sequence is ignored.
        GameConfig.getInstance().debugValue = "1";
        // In debug mode the sequence is ignored, and the flag stays "0".
        press(SEQUENCE);
        AppTestSupport.idle(3000);
        assertFalse(ballShown());
        assertEquals("0", GameConfig.getInstance().isDebugDevice());
    }
}
