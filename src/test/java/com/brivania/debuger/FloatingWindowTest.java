/*
 * Tests FloatingWindowManager placing a FloatingMagnetView on an activity's content FrameLayout.
 * showBall attaches, shows and registers a listener that records "drag" and "click" in events.
 * Touch events then move the ball, which snaps to the nearer side edge and stays between the
 * status bar and the bottom of the content. The tests also check that detach and attach reuse the
 * same view, and that remove drops it so the next show builds a new one.
 */
package com.brivania.debuger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.device.DisplayUtils;

import com.brivania.core.base.AppHolder;
import com.brivania.debuger.floatdrager.FloatingMagnetView;
import com.brivania.debuger.floatdrager.FloatingWindowManager;
import com.brivania.debuger.floatdrager.MagnetViewListener;
import com.obdavex.carrot3.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppTestSupport;

/**
 * FloatingWindowManager with FloatingIconView / FloatingMagnetView on an activity's content.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {

    private Activity activity;
    private FrameLayout content;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // A plain activity, whose content frame becomes the ball's parent.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppHolder.getInstance().init(activity);
        content = (FrameLayout) activity.findViewById(android.R.id.content);
    }

    private FloatingMagnetView showBall() {
        // The listener records the callbacks it receives, so the tests can check which gestures
        // counted as a click.
        FloatingWindowManager.getInstance().attachTo(activity).show().setListener(new MagnetViewListener() {
            @Override
            public void onDragStart(FloatingMagnetView view) {
                events.add("drag");
            }

            @Override
            public void onClick(FloatingMagnetView view) {
                events.add("click");
            }
        });
        // Lets layout run, so the sizes the snap math uses are known.
        AppTestSupport.idle(0);
        return FloatingWindowManager.getInstance().getFloatingView();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant; only the sleep in drag tells a drag from
        // a click.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags by (dx, dy), holding longer than a click, and waits for the snap to end. */
    private void drag(final FloatingMagnetView ball, float dx, float dy, final float expectedX) throws Exception {
        float startX = ball.getX();
        touch(ball, MotionEvent.ACTION_DOWN, 100, 200);
        touch(ball, MotionEvent.ACTION_MOVE, 100 + dx, 200 + dy);
        // During a move the ball follows the finger one to one.
        assertEquals(startX + dx, ball.getX(), 0.01);
        // Holds longer than a click before release, so the gesture counts as a drag.
        Thread.sleep(160);
        touch(ball, MotionEvent.ACTION_UP, 100 + dx, 200 + dy);
        // The snap is animated, so this waits for the ball to come within half a pixel of the
        // target.
        AppTestSupport.waitFor(() -> Math.abs(ball.getX() - expectedX) < 0.5);
    }

    @Test
    public void showDragSnapClickDetachRemove() throws Exception {
        FloatingMagnetView ball = showBall();
        assertSame(content, ball.getParent());
        ImageView icon = (ImageView) ball.findViewById(R.id.icon);
        assertEquals(R.drawable.floatbutton, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The right-edge target is the content width minus the ball width minus EDGE_MARGIN.
        float right = content.getWidth() - ball.getWidth() - FloatingMagnetView.EDGE_MARGIN;
        drag(ball, 200, 0, right);
        // The drag records no event.
        assertTrue(events.isEmpty());
        // A quick down and up at the same point is reported as a click.
        touch(ball, MotionEvent.ACTION_DOWN, 100, 200);
        touch(ball, MotionEvent.ACTION_UP, 100, 200);
        assertEquals("[click]", events.toString());

        // Detach takes the ball off the content but keeps the same instance, which attach puts
        // back.
        FloatingWindowManager.getInstance().detachFrom(activity);
        assertNull(ball.getParent());
        FloatingWindowManager.getInstance().attachTo(activity);
        assertSame(content, ball.getParent());
        FloatingWindowManager.getInstance().remove();
        // The removal finishes only after idle, leaving no parent and no ball in the manager.
        AppTestSupport.idle(0);
        assertNull(ball.getParent());
        assertNull(FloatingWindowManager.getInstance().getFloatingView());
        FloatingMagnetView next = showBall();
        assertNotSame(ball, next);
        // A show() right after remove() builds a new ball, which the later removal leaves in place.
        FloatingWindowManager.getInstance().remove();
        FloatingMagnetView last = showBall();
        // The first ball is gone and the newest one is attached.
        assertNull(next.getParent());
        assertSame(content, last.getParent());
    }

    @Test
    public void snapsToTheNearerEdgeWithinBounds() throws Exception {
        FloatingMagnetView ball = showBall();
        // The midpoint is maxX / 2. With maxX 400, a drop at 199 snaps to EDGE_MARGIN and a drop
        // at 201 snaps to 400 minus EDGE_MARGIN.
        float maxX = content.getWidth() - ball.getWidth();
        // Just left of the middle snaps left, just right of it snaps right.
        drag(ball, maxX / 2 - 1 - ball.getX(), 0, FloatingMagnetView.EDGE_MARGIN);
        drag(ball, maxX / 2 + 1 - ball.getX(), 0, maxX - FloatingMagnetView.EDGE_MARGIN);
        // A drag far up or down stops at the status bar and at the bottom.
        drag(ball, 0, -5000, maxX - FloatingMagnetView.EDGE_MARGIN);
        assertEquals(DisplayUtils.getStatusBarHeight(activity), ball.getY(), 0.5);
        drag(ball, 0, 5000, maxX - FloatingMagnetView.EDGE_MARGIN);
        assertEquals(content.getHeight() - ball.getHeight(), ball.getY(), 0.5);
        // None of these drags is reported as a click.
        assertTrue(events.isEmpty());
    }
}
