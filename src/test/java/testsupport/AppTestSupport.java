package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.gamenative.NativeCalls;
import stubs.server.LocalServer;

/**
 * Shared by the tests: every test class runs in one Robolectric sandbox with a new Application per
 * test, so the app's singletons and the stand-ins' records are cleared before each test.
 */
public final class AppTestSupport {

    private static final String[] SINGLETONS = {
            "trace.TraceReporter#instance", "app.config.GameConfig#instance",
            "app.config.ServerConfig#instance", "app.state.BridgeHolder#instance",
            "app.device.ServerTimeSync#instance", "app.device.OaidManager#instance",
            "app.device.OaidManager#oaid", "app.device.MdidHelper#instance", "app.device.MdidHelper#oaid",
            "dramerix.floating.FloatingMenuWindow#instance",
            "app.config.HostConfig#instance", "registry.ModuleRegistry#instance",
            "com.obdavex.luobo.plugin.PluginManager#instance",
            "com.brivania.debuger.floatdrager.FloatingWindowManager#INSTANCE",
            "com.brivania.debuger.DebugManager#INSTANCE", "com.brivania.service.ServiceManager#instance",
            "com.brivania.core.base.AppHolder#instance", "com.vivo.mobilead.manager.VivoAdManager#instance",
            "com.obdavex.carrot3.CarrotFantasy#mContent",
    };

    private AppTestSupport() {
    }

    /** Clears the singletons, the game's static flags and the stand-ins' records; starts the server stand-in. */
    public static void reset() throws Exception {
        for (String entry : SINGLETONS) {
            String[] parts = entry.split("#");
            setStatic(Class.forName(parts[0]), parts[1], null);
        }
        Class<?> game = Class.forName("com.obdavex.carrot3.CarrotFantasy");
        setStatic(game, "canLogin", true);
        setStatic(game, "payInProgress", false);
        NativeCalls.calls.clear();
        LocalServer.start();
        LocalServer.clearRequests();
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper's due messages, then moves its clock on by millis. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper until the condition holds (background HTTP answers arrive as main-looper posts). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
