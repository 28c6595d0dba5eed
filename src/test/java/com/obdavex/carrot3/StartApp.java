package com.obdavex.carrot3;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tianti.AppLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stubs.gamenative.NativeCalls;
import stubs.server.LocalServer;

/**
 * The launcher's part under Robolectric (not one of the tests): starts the local server stand-in,
 * launches CarrotFantasy, lets its main looper run the start-up messages and prints what the app did.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        LocalServer.start();
        CarrotFantasy activity = Robolectric.buildActivity(CarrotFantasy.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        System.out.println("== CarrotFantasy started: " + activity.getLocalClassName()
                + ", channel " + CarrotFantasy.getChannelName());
        System.out.println("== game (native stand-in) calls:");
        for (String call : NativeCalls.calls) {
            System.out.println("   " + call);
        }
        System.out.println("== analytics: key " + AppLogger.appKey + ", channel " + AppLogger.channel
                + ", sessions started " + AppLogger.sessionStarts + ", events " + AppLogger.events);
        System.out.println("== server stand-in requests: " + LocalServer.getRequests());
        LocalServer.stop();
    }
}
