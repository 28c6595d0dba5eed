/*
 * Drives ServiceManager.dispatchBridgeCall, the string-named entry the game uses for
 * customer-service steps, and checks what each call leaves behind. Before each test, setUp resets
 * the support state, builds a host Activity, registers it with AppHolder, turns debug on and
 * empties the log. Results are read from three places: the Intent the host Activity started, the
 * first ReportInfo that ModuleRegistry holds under "service-" plus the method name, and lines
 * under the "#fy" log tag. The trace reports that a step uploads are read from the LocalServer
 * request list. Every call returns "", so outcomes are never read from the return value.
 */
package com.brivania.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import app.config.GameConfig;
import app.device.Md5Utils;

import com.brivania.core.base.AppHolder;
import com.brivania.service.activity.FYServiceActivity;
import com.brivania.service.widget.ResourceLookup;

import model.ReportInfo;
import registry.ModuleRegistry;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.server.LocalServer;
import testsupport.AppTestSupport;

/** The game's calls into the customer-service module. */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {
    /**
     * A complete player payload with every field that afterEnterGame checks. FYServiceActivityTest
     * reuses it, and anEmptyRequiredFieldFailsWithoutPage blanks one field at a time.
     */
    public static final String PLAYER = "{\"gameVersion\":\"1.2\",\"openId\":\"o1\",\"serverId\":\"s1\",\"serverName\":\"S One\","
            + "\"playerId\":\"p1\",\"playerName\":\"Ann\",\"playerLevel\":\"12\",\"playerLevelVip\":\"3\"}";

    private Activity game;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // page() reads the Intent through shadowOf(game), so the host must be registered before
        // any step runs.
        AppHolder.getInstance().init(game);
        GameConfig.getInstance().debugValue = "1"; // debug log and step records on
        // Clears earlier output so that logged() only matches lines written by this test.
        ShadowLog.clear();
    }

    @Test
    public void stepsReportAndOpenTheServicePage() throws Exception {
        ServiceManager service = ServiceManager.getInstance();
        // The appId and channelId given here come back later in the page extras and in the extra
        // field of the first trace report.
        assertEquals("", service.dispatchBridgeCall("doInit", "{\"appId\":\"A1\",\"channelId\":\"C1\",\"appKey\":\"k\"}"));
        assertEquals("", service.dispatchBridgeCall("afterEnterGame", PLAYER));
        // For PLAYER, source is "3", player_lever is the level "12", and sign is the MD5 of openId
        // "o1" joined to "&YOUR_SIGN_KEY". The trailing '|' comes from page().
        assertEquals("A1|C1|3|" + ResourceLookup.getLanguageCode() + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE
                        + "|12|" + Md5Utils.md5("o1&YOUR_SIGN_KEY") + "|",
                page("app_id", "channel_id", "source", "language", "device_model", "os_version", "player_lever", "sign"));
        assertTrue(logged("SDK:FYService>>service >>method:afterEnterGame>>message:"));
        assertEquals("成功", lastReport("afterEnterGame").getStatus());

        // Both trace reports reach the server stand-in, one after the other.
        AppTestSupport.waitFor(() -> {
            AppTestSupport.idle(100);
            return LocalServer.getRequests(LocalServer.TRACE_PATH).size() >= 2;
        });
        Map<String, String> init = LocalServer.getRequests(LocalServer.TRACE_PATH).get(0).params;
        Map<String, String> enter = LocalServer.getRequests(LocalServer.TRACE_PATH).get(1).params;
        // Requests are kept in the order they arrive. Index 0 is doInit (id 20004, extra "A1,C1")
        // and index 1 is afterEnterGame (id 20003, player_id "p1").
        assertEquals("20004 A1,C1 20003 p1", init.get("id") + " " + init.get("extra") + " " + enter.get("id") + " " + enter.get("player_id"));
    }

    @Test
    public void beforeStepsTakeIdsFromGameConfig() throws Exception {
        // doInit is never called here, so app_id 10001 and channel_id 20001 come from GameConfig.
        // open_id is empty, so the sign is the MD5 of "&YOUR_SIGN_KEY" alone.
        ServiceManager.getInstance().dispatchBridgeCall("beforeLogin", "{\"gameVersion\":\"1.2\"}");
        assertEquals("10001|20001|1||" + Md5Utils.md5("&YOUR_SIGN_KEY") + "|", page("app_id", "channel_id", "source", "open_id", "sign"));
        // beforeEnterGame sets source to "2" and signs with openId "o2".
        ServiceManager.getInstance().dispatchBridgeCall("beforeEnterGame", "{\"gameVersion\":\"1.2\",\"openId\":\"o2\"}");
        assertEquals("10001|2|o2|" + Md5Utils.md5("o2&YOUR_SIGN_KEY") + "|", page("app_id", "source", "open_id", "sign"));
    }

    @Test
    public void badCallsOnlyLog() throws Exception {
        ServiceManager service = ServiceManager.getInstance();
        // Four kinds of bad input: an empty funcName, an empty infoJson, infoJson that does not
        // parse, and an unknown funcName. Each returns "" and writes one log line, matched by the
        // loop below.
        assertEquals("", service.dispatchBridgeCall("", PLAYER));
        assertEquals("", service.dispatchBridgeCall("doInit", ""));
        assertEquals("", service.dispatchBridgeCall("doInit", "{not json"));
        assertEquals("", service.dispatchBridgeCall("openShop", PLAYER));
        for (String text : new String[]{"funcName 不能为空", "funcName:doInit>>infoJson 不能为空",
                "funcName:doInit>>infoJson 格式错误", "funcName 不存在:openShop"}) {
            assertTrue(text, logged(text));
        }
        // None of the four bad calls opens a page or records a report.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(ModuleRegistry.getInstance().getReports().isEmpty());
    }

    @Test
    public void anEmptyRequiredFieldFailsWithoutPage() throws Exception {
        ServiceManager service = ServiceManager.getInstance();
        // Each pair holds a JSON key and the name used in the error text. The names are used
        // exactly as the code spells them, which for three pairs differs from the key.
        String[][] fields = {{"gameVersion", "gameVerSion"}, {"openId", "openId"}, {"serverId", "serverId"},
                {"serverName", "serverName"}, {"playerId", "playerId"}, {"playerName", "playerName"},
                {"playerLevel", "playLevel"}, {"playerLevelVip", "vipLevel"}};
        for (String[] field : fields) {
            // Each round starts from a new copy of PLAYER, so exactly one field is empty at a
            // time.
            service.dispatchBridgeCall("afterEnterGame", new JSONObject(PLAYER).put(field[0], "").toString());
            // lastReport reads index 0. The check therefore holds only while the report from the
            // current round sits first in that list.
            ReportInfo report = lastReport("afterEnterGame");
            assertEquals(field[1] + " 不能为空 失败", report.getErrorInfo() + " " + report.getStatus());
        }
        service.dispatchBridgeCall("beforeLogin", "{\"gameVersion\":\"\"}");
        assertEquals("gameVerSion 不能为空", lastReport("beforeLogin").getErrorInfo());
        service.dispatchBridgeCall("beforeEnterGame", "{\"gameVersion\":\"1.2\"}");
        assertEquals("openId 不能为空", lastReport("beforeEnterGame").getErrorInfo());
        assertNull(shadowOf(game).getNextStartedActivity());
        // Even after idling 3000, no trace request has been sent: a step that fails validation
        // uploads nothing.
        AppTestSupport.idle(3000);
        assertTrue(LocalServer.getRequests(LocalServer.TRACE_PATH).isEmpty());
    }

    /** The extras of the page the step opened, joined with '|'. */
    private String page(String... keys) {
        // Takes the next started Intent off the shadow's queue, so each call uses up one page. It
        // throws a NullPointerException if no page was started.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(FYServiceActivity.class.getName(), intent.getComponent().getClassName());
        StringBuilder values = new StringBuilder();
        for (String key : keys) {
            // An extra that is missing is appended as "null".
            values.append(intent.getStringExtra(key)).append('|');
        }
        return values.toString();
    }

    private static ReportInfo lastReport(String method) {
        // Throws if no report was ever recorded for this method.
        return ModuleRegistry.getInstance().getReports().get("service-" + method).get(0);
    }

    private static boolean logged(String text) {
        // Only lines under the "#fy" tag are searched, and a substring match is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("#fy")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
