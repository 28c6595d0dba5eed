/*
 * Drives PollManager under Robolectric: tasks are queued, started and answered by LocalServer, and
 * each PollResult reaches the results list through the callback passed to the constructor. The
 * first test follows one manager through a run, a change of polling interval and rescheduling past
 * tasks that fail. The second test builds fresh managers with the same name to show that the queue
 * is persisted and every edit is seen by the next instance, with a namespace argument giving a
 * separate store. The next helper advances the clock and waits for an exact result count, so the
 * assertions rely on results arriving in call order.
 */
package app.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.device.JsonUtils;
import app.device.PreferenceStore;
import app.error.NetError;
import app.result.PollResult;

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

import stubs.server.LocalServer;
import testsupport.AppTestSupport;

/** Polling against the server stand-in and the persisted poll queue. */
@RunWith(RobolectricTestRunner.class)
public class PollManagerTest {
    /**
     * LocalServer records requests sent to this path, so the test can read back the params the
     * task sent.
     */
    private static final String TRACE_URL = LocalServer.baseUrl() + LocalServer.TRACE_PATH;
    /**
     * Filled by the callback, one entry per answer; next() reads it by its 1-based count.
     */
    private final List<PollResult> results = new ArrayList<PollResult>();

    @Before
    public void setUp() throws Exception {
        // Runs before init so singletons and persisted queues from an earlier test cannot leak
        // into this one.
        AppTestSupport.reset();
        AppHolder.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void pollsTheHeadTaskAndReportsEachAnswer() throws Exception {
        PollManager poll = new PollManager("P", results::add);
        poll.addTask(new PollTask("t1", TRACE_URL, params("order", "7")));
        poll.start();
        poll.start(); // already running: no second run
        // The first answer is numbered 0 with interval 1, and is attributed to the head task t1.
        PollResult first = next(1000, 1);
        assertEquals("200 0 1 t1", first.getCode() + " " + first.getCount() + " " + first.getInterval() + " "
                + first.getTask().getTaskId());
        assertTrue(first.getBody().contains("success"));
        assertEquals("7", LocalServer.getRequests(LocalServer.TRACE_PATH).get(0).params.get("order"));

        // With interval 3, nothing arrives after 2900 ms, and only 100 ms more give the second
        // result, numbered 1 with interval 3.
        poll.startPolling(3);
        AppTestSupport.idle(2900);
        assertEquals(1, results.size());
        PollResult second = next(100, 2);
        assertEquals("1 3", second.getCount() + " " + second.getInterval());

        // A missing page answers its status; no answer at all gives NetError's code.
        poll.addTask(new PollTask("t2", LocalServer.baseUrl() + "/missing", params("a", "b")));
        poll.addTask(new PollTask("t3", "http://127.0.0.1:1/none", params("a", "b")));
        // Rescheduling t1 lets t2 answer next; its 404 result starts again at count 0 and interval
        // 1.
        poll.rescheduleTask("t1");
        PollResult third = next(1000, 3);
        assertEquals("404 0 1", third.getCode() + " " + third.getCount() + " " + third.getInterval());
        // Rescheduling t2 in turn lets t3 run; nothing listens on port 1, so the result carries
        // NetError.NET_ERROR_CODE.
        poll.rescheduleTask("t2");
        assertEquals(NetError.NET_ERROR_CODE, next(1000, 4).getCode());
    }

    @Test
    public void queueIsPersistedAndEditable() throws Exception {
        // A null callback is accepted when only the queue is examined.
        PollManager poll = new PollManager("P", null);
        // Of a, b and the empty id, plus c with an empty URL, only a and b survive a reload, so
        // empty ids and empty URLs are not kept.
        for (String id : new String[]{"a", "b", ""}) {
            poll.addTask(new PollTask(id, TRACE_URL, params("n", id)));
        }
        poll.addTask(new PollTask("c", "", params("n", "c")));
        poll.updateTaskParams("a", params("n", "9"));

        PollManager restored = new PollManager("P", null);
        assertEquals(2, restored.getAllTasks().size());
        assertEquals("9", restored.getTask("a").getParams().get("n"));
        // Restored tasks keep the order they were added in.
        assertEquals("b", restored.getAllTasks().get(1).getTaskId());
        // Each name has its own queue, and an empty queue reads as null, not as an empty list.
        assertNull(new PollManager("other", null).getAllTasks());
        // A cancel is persisted at once, so a new instance sees only one task.
        restored.cancelTask("a");
        assertEquals(1, new PollManager("P", null).getAllTasks().size());
        restored.clearAllTasks();
        assertNull(restored.getAllTasks());
        assertNull(new PollManager("P", null).getAllTasks());

        // With namespace "ns1" the task is not stored under the plain "S_t" key, and a manager in
        // another namespace cannot see it.
        new PollManager("S", "ns1", null).addTask(new PollTask("t", TRACE_URL, params("n", "1")));
        assertNull(JsonUtils.jsonToMap(new PreferenceStore().getString("S_t")));
        new PollManager("S", "ns1", null).updateTaskParams("t", params("m", "2"));
        assertEquals("2", new PollManager("S", "ns1", null).getTask("t").getParams().get("m"));
        assertNull(new PollManager("S", "other", null).getTask("t"));
    }

    /**
     * Advances the scheduler by millis, then waits until exactly count results exist and returns
     * the newest one.
     */
    private PollResult next(long millis, int count) throws Exception {
        AppTestSupport.idle(millis);
        AppTestSupport.waitFor(() -> results.size() == count);
        return results.get(count - 1);
    }

    /**
     * Copied into a HashMap because singletonMap is immutable and the PollTask params are typed as
     * HashMap.
     */
    private static HashMap<String, String> params(String key, String value) {
        return new HashMap<String, String>(Collections.singletonMap(key, value));
    }
}
