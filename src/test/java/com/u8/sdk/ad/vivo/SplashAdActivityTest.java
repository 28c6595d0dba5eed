/*
 * Exercises SplashAdActivity as VivoAd starts it. open builds the plug-in with overridden params,
 * calls showSplashAd and wraps the intent the host started in a controller, while a fresh Events
 * records the callbacks in order. Tests then drive the splash through key events, idling, window
 * focus and lifecycle steps, and check whether it finishes and what it starts. setUp clears the
 * static VivoAdSDK.instance so the SDK object and its params from one test are not carried into
 * the next.
 */
package com.u8.sdk.ad.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import testsupport.AppTestSupport;

/**
 * The splash as VivoAd opens it: its listener, how it moves on (failure, timeout, auto mode, a jump
 * while paused), the keys it holds and the orientation it asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {

    /**
     * Plain activity that starts the splash; its shadow yields the started intent.
     */
    private Activity host;
    /**
     * Replaced by each open call, so it holds the listener of the splash opened most recently.
     */
    private VivoAdTest.Events events;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        VivoAdSDK.instance = null;
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** showSplashAd through VivoAd with the example's params (some replaced), then the splash it starts, created. */
    private ActivityController<SplashAdActivity> open(String... overrides) {
        events = new VivoAdTest.Events();
        VivoAdTest.plugin(host, overrides).showSplashAd(events);
        // Only a controller is returned, so callers choose how far the lifecycle runs, which the
        // paused-jump test needs.
        return Robolectric.buildActivity(SplashAdActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void loadedAdIsOnScreenBackAndHomeAreHeldAndSkipOrTimeOverMovesOn() {
        SplashAdActivity splash = open().setup().get();
        AppTestSupport.idle(0);
        // The ad view is the first child of the content frame and is shown once the load answer
        // has been processed.
        assertTrue(((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0).isShown());
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME}) {
            // onKeyDown consumes both Back and Home.
            assertTrue(splash.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
        // A full Back press through dispatchKeyEvent must not finish the splash either.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(splash.isFinishing());
        // Any other key is not consumed.
        assertFalse(splash.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

        splash.onAdClick();
        splash.onAdSkip();
        assertEquals(Arrays.asList("loaded", "show", "click", "skip"), events.list);
        assertTrue(splash.isFinishing());
        // A second splash checks that time-over alone also finishes it.
        SplashAdActivity over = open().setup().get();
        over.onAdTimeOver();
        assertTrue(over.isFinishing());
    }

    @Test
    public void failureClosesOrInAutoModeOpensTheGame() {
        // A blank splash id makes the load fail; without auto mode the splash just finishes and
        // starts nothing.
        SplashAdActivity closing = open("VIVO_AD_SPLASH_POS_ID", " ").setup().get();
        AppTestSupport.idle(0);
        assertTrue(closing.isFinishing());
        assertNull(shadowOf(closing).getNextStartedActivity());

        // With VIVO_AD_SPLASH_AUTO set to true, the same failure starts CarrotFantasy before
        // finishing.
        SplashAdActivity auto = open("VIVO_AD_SPLASH_POS_ID", " ", "VIVO_AD_SPLASH_AUTO", "true").setup().get();
        AppTestSupport.idle(0);
        assertTrue(auto.isFinishing());
        assertEquals("com.obdavex.carrot3.CarrotFantasy",
                shadowOf(auto).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timeoutMovesOnOnlyWithWindowFocus() {
        ActivityController<SplashAdActivity> focused = open().setup();
        // Focus is granted explicitly. The splash is not finishing at 9900 ms and is finishing at
        // 10100 ms, so the timeout falls between the two.
        focused.windowFocusChanged(true);
        AppTestSupport.idle(9900);
        assertFalse(focused.get().isFinishing());
        AppTestSupport.idle(200);
        assertTrue(focused.get().isFinishing());

        // Without window focus the timeout is dropped.
        SplashAdActivity unfocused = open().setup().get();
        assertFalse(unfocused.hasWindowFocus());
        // 11000 ms is past the focused limit, yet the unfocused splash stays.
        AppTestSupport.idle(11000);
        assertFalse(unfocused.isFinishing());
    }

    @Test
    public void jumpAskedWhilePausedWaitsForResume() {
        // The failure (blank splash id) arrives while the splash is paused.
        ActivityController<SplashAdActivity> controller = open("VIVO_AD_SPLASH_POS_ID", " ").create();
        // The splash is paused before idling, so the posted failure reaches it while paused. Only
        // loaded is heard, and the splash finishes on the next resume.
        controller.start().resume().pause();
        AppTestSupport.idle(0);
        assertEquals(Arrays.asList("loaded"), events.list);
        assertFalse(controller.get().isFinishing());
        controller.resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void landscapeInAnyCaseAsksForOrientation2ElseOrientation1() {
        // The orientation text is compared ignoring case: LandScape gives 2, while portrait and a
        // null value both give 1.
        assertEquals(2, open("VIVO_AD_SPLASH_ORIENTATION", "LandScape").setup().get()
                .vivoSplashAd.getAdParams().getSplashOrientation());
        assertEquals(1, open("VIVO_AD_SPLASH_ORIENTATION", "portrait").setup().get()
                .vivoSplashAd.getAdParams().getSplashOrientation());
        assertEquals(1, open("VIVO_AD_SPLASH_ORIENTATION", null).setup().get()
                .vivoSplashAd.getAdParams().getSplashOrientation());
    }
}
