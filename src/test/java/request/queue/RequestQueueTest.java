package request.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.device.CryptoUtil;
import app.device.DeviceInfo;
import app.device.JsonUtils;
import app.device.PreferenceStore;

import com.brivania.core.base.AppHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.LocalServer;
import testsupport.AppTestSupport;
import trace.TraceInfo;
import trace.TraceReporter;

/** Trace reports and the persistent request queue behind them. */
@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {
    /**
     * Full address of the server's trace path; tasks sent here succeed, unlike those sent to
     * "/missing".
     */
    private static final String TRACE_URL = LocalServer.baseUrl() + LocalServer.TRACE_PATH;
    private final List<RequestTask> answered = new ArrayList<RequestTask>();
    private final List<Boolean> results = new ArrayList<Boolean>();
    /**
     * Records the success flag and the task of each callback in call order, so results.get(i) and
     * answered.get(i) describe the same answer.
     */
    private final RequestQueue.ResultCallback recorder = (success, result, responseInfo, task) -> {
        results.add(success);
        answered.add(task);
    };

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // The activity has been through setup (create, start and resume) before AppHolder receives
        // it.
        AppHolder.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void traceReportReachesTheServer() throws Exception {
        TraceInfo info = new TraceInfo();
        info.setId("20003");
        info.setProject("service");
        info.setProjectVersion("3.3.18");
        info.setDesc("after_enter_game");
        info.setLevel("1");
        info.setOpenId("o1");
        info.setPlayerId("p1");
        TraceReporter.getInstance().report(info);
        AppTestSupport.idle(1000);
        LocalServer.RecordedRequest request = LocalServer.awaitRequest(LocalServer.TRACE_PATH, 1, 5000);
        Map<String, String> p = request.params;
        // The last three values are filled in by the report itself and are not taken from
        // TraceInfo; the trailing space shows that extra arrives as an empty string, not as null.
        assertEquals("POST service 20003 after_enter_game 1 1 3.3.18 o1 p1 10001 20001 ", request.method + " "
                + p.get("project") + " " + p.get("id") + " " + p.get("desc") + " " + p.get("level") + " " + p.get("os")
                + " " + p.get("project_version") + " " + p.get("open_id") + " " + p.get("player_id")
                + " " + p.get("app_id") + " " + p.get("channel_id") + " " + p.get("extra"));
        assertEquals(DeviceInfo.getDeviceId(), p.get("device_id"));
        assertFalse(p.get("startup_id").isEmpty());
        // time is in milliseconds and must fall within one minute of the test clock.
        assertTrue(Math.abs(Long.parseLong(p.get("time")) - System.currentTimeMillis()) < 60000);
    }

    @Test
    public void queueIsPersistedRestoredAndSentInOrder() throws Exception {
        RequestQueue first = new RequestQueue("Q", recorder);
        for (String id : new String[]{"a", "b", "c", ""}) {
            first.enqueue(new RequestTask(id, TRACE_URL, params("n", id)));
        }
        // The assertion below shows that neither the task with an empty id nor the task with an
        // empty URL is kept, so only a and b remain once c is cancelled.
        first.enqueue(new RequestTask("d", "", params("n", "d")));
        first.updateParams("a", params("extra", "x"));
        first.cancelTask("c");
        assertEquals(2, first.getTasks().size());
        assertNull(first.getTask("c"));
        // A queue with another name finds nothing, and it reports null rather than an empty list.
        assertNull(new RequestQueue("other").getTasks());

        RequestQueue restored = new RequestQueue("Q", recorder);
        // The new instance reads the stored tasks back in enqueue order, with the params from
        // updateParams merged in.
        assertEquals("b", restored.getTasks().get(1).getTaskId());
        assertEquals("x", restored.getTask("a").getParams().get("extra"));
        restored.start();
        // Each second of idling sends exactly one request, so the tasks go out one at a time and
        // never all at once.
        for (int i = 1; i <= 2; i++) {
            AppTestSupport.idle(1000);
            final int count = i;
            AppTestSupport.waitFor(() -> results.size() == count);
            assertEquals(i, LocalServer.getRequests(LocalServer.TRACE_PATH).size());
        }
        List<LocalServer.RecordedRequest> sent = LocalServer.getRequests(LocalServer.TRACE_PATH);
        assertEquals("a x b [true, true]", sent.get(0).params.get("n") + " " + sent.get(0).params.get("extra") + " "
                + sent.get(1).params.get("n") + " " + results);
        assertNull(restored.getTasks());
        // A queue that has been fully sent leaves nothing in storage for a later instance to find.
        assertNull(new RequestQueue("Q").getTasks());
    }

    @Test
    public void failedHeadIsRetriedWithGrowingDelay() throws Exception {
        RequestQueue queue = new RequestQueue("R", recorder);
        queue.enqueue(new RequestTask("bad", LocalServer.baseUrl() + "/missing", params("n", "1")));
        queue.enqueue(new RequestTask("next", TRACE_URL, params("n", "2")));
        queue.start();
        // The failing head blocks the task behind it, and each idle round lets exactly one more
        // retry reach the server.
        for (int i = 1; i <= 11; i++) {
            AppTestSupport.idle(1000);
            final int count = i;
            AppTestSupport.waitFor(() -> results.size() == count);
        }
        assertFalse(results.contains(true));
        // answered.get(10) is the eleventh callback, and its task's retry count matches the number
        // of failures so far.
        assertEquals(11, answered.get(10).getRetryCount());
        // No twelfth attempt arrives within 9.9 s, so the delay after eleven failures is longer
        // than that.
        AppTestSupport.idle(9900);
        assertEquals(11, LocalServer.getRequests("/missing").size());

        queue.cancelTask("bad"); // also resets the delay to 1 s
        AppTestSupport.idle(100);
        AppTestSupport.waitFor(() -> results.size() == 12);
        assertTrue(results.get(11));
        // The retry count belongs to each task, so next starts at 0 even though the task before it
        // failed eleven times.
        assertEquals(0, answered.get(11).getRetryCount());
    }

    @Test
    public void tasksOfAUserAreStoredEncrypted() throws Exception {
        new RequestQueue("E", "user7").enqueue(new RequestTask("t", TRACE_URL, params("n", "1")));
        // A task is stored under the key made of the queue name, "_", and the task id.
        String stored = new PreferenceStore().getString("E_t");
        assertNull(JsonUtils.jsonToMap(stored));
        assertEquals(TRACE_URL, JsonUtils.jsonToMap(CryptoUtil.decrypt("user7", stored)).get("url"));
        new RequestQueue("E", "user7").updateParams("t", params("m", "2"));
        assertEquals("2", new RequestQueue("E", "user7").getTask("t").getParams().get("m"));
        // A queue with the same name but no user cannot read the user's encrypted task.
        assertNull(new RequestQueue("E").getTask("t"));
    }

    /**
     * Builds a one-entry HashMap, which can be changed, unlike the map from singletonMap.
     */
    static HashMap<String, String> params(String key, String value) {
        return new HashMap<String, String>(Collections.singletonMap(key, value));
    }
}
