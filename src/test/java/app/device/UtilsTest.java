/*
 * Robolectric tests for the shared utilities: NetError and ApiResponse messages, the JSON, text,
 * regex, time and MD5 helpers, network state from permissions and transports, manifest meta-data
 * and resource lookups, RepeatingTimer, the language code and SoftKeyboardResizer. Each test
 * resets AppTestSupport and puts a new activity in AppHolder. The default locale is saved when the
 * test object is created and restored after every test, because one test changes it.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.FrameLayout;

import app.error.NetError;
import app.result.ApiResponse;

import com.brivania.core.base.AppHolder;
import com.brivania.service.widget.ResourceLookup;
import com.brivania.service.widget.SoftKeyboardResizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import testsupport.AppTestSupport;

/** The utilities the other parts rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Read when the test object is built, before any test changes the locale, so tearDown can put
     * the original back.
     */
    private final Locale defaultLocale = Locale.getDefault();
    private Activity game;
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AppHolder.getInstance().init(game);
        context = AppHolder.getInstance().getContext();
    }

    @After
    public void tearDown() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void netErrorAndApiResponse() {
        // A mutable map, so the status code can be changed after the NetError has been built.
        Map status = new HashMap(Map.of("status_code", 404));
        // true gives the English message and false the Chinese one; an error code above 200 is
        // appended in parentheses.
        NetError english = new NetError(Map.of("response_info", status), true);
        String timeout = "Network request timed out, please try again later";
        assertEquals(404, english.getErrorCode());
        assertEquals(timeout + "(404)", english.getErrorMessage());
        assertEquals(timeout + "(-1001)", english.getTimeoutMessage());
        status.put("status_code", 200);
        // Once the status turns 200, the message falls back to the timeout code -1001, so NetError
        // reads the map when asked rather than at construction.
        assertEquals(timeout + "(-1001)", english.getErrorMessage());
        NetError none = new NetError(null, false);
        assertEquals(NetError.NET_ERROR_CODE, none.getErrorCode());
        assertEquals("网络请求超时，请稍后重试(-1001)", none.getErrorMessage());
        // A null response, or response_info with no status_code, gives NET_ERROR_CODE.
        assertEquals(NetError.NET_ERROR_CODE, new NetError(Map.of("response_info", Map.of()), false).getErrorCode());

        // The default response has the failure text "失败", SUCCESS with a null message gets "成功",
        // and any other code keeps its own message, here "", hence the trailing space.
        assertEquals("失败 成功 ", new ApiResponse().getMessage() + " " + new ApiResponse(ApiResponse.SUCCESS, null).getMessage()
                + " " + new ApiResponse(5, "").getMessage());
        ApiResponse filled = new ApiResponse(0, "done", null);
        filled.putValue("k", "v");
        // A null value and an empty key are both dropped, so data ends up holding only k=v.
        filled.putValue("n", null);
        filled.putValue("", "x");
        assertEquals("v", filled.getValue("k"));
        // The TreeMap sorts the keys, so the printed form does not depend on JSON key order.
        assertEquals("{data={k=v}, message=done, status=0}", new TreeMap(JsonUtils.jsonToMap(filled.toJson())).toString());
    }

    @Test
    public void jsonAndTextHelpers() {
        Map<String, Object> map = Map.of("list", Arrays.asList(1, "two", Map.of("three", true)), "inner", Map.of("x", "y"));
        // Nested lists, maps and booleans survive a round trip through JSON text.
        assertEquals(map, JsonUtils.jsonToMap(JsonUtils.mapToJson(map)));
        List<Object> list = Arrays.<Object>asList("a", map);
        assertEquals(list, JsonUtils.jsonToList(JsonUtils.listToJson(list)));
        // Unparsable text gives null, and toJsonObject gives null for a JSON array.
        assertNull(JsonUtils.jsonToMap("not json"));
        assertNull(JsonUtils.toJsonObject("[1]"));

        assertTrue(StringUtils.isInteger("-12") && !StringUtils.isInteger("1.5"));
        // Only "1" counts as true; "true" and null do not.
        assertTrue(StringUtils.isTrue("1") && !StringUtils.isTrue("true") && !StringUtils.isTrue(null));
        assertTrue(StringUtils.isJson("{}") && StringUtils.isJson("[]") && !StringUtils.isJson("x"));
        assertTrue(StringUtils.generateNonce().matches("[0-9a-f]{32}"));
        assertNotEquals(StringUtils.generateNonce(), StringUtils.generateNonce());
        // A mobile number needs 11 digits, so the 10-digit string fails; isChinese needs every
        // character to be Chinese and rejects "".
        assertTrue(RegexUtils.isMobilePhone("13800000000") && !RegexUtils.isMobilePhone("1380000000"));
        assertTrue(RegexUtils.isChinese("中文") && !RegexUtils.isChinese("中a") && !RegexUtils.isChinese(""));
        assertTrue(RegexUtils.isInteger("-5") && !RegexUtils.isInteger("5a"));
        assertTrue(TimeUtils.getDateTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The month is compared as a number, so a leading zero in either value does not matter.
        assertEquals(Integer.parseInt(TimeUtils.getDateTime().substring(5, 7)), Integer.parseInt(TimeUtils.getMonth()));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
        // MD5 of null gives null rather than throwing.
        assertNull(Md5Utils.md5(null));
    }

    @Test
    public void deviceStateFromThePlatform() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without ACCESS_NETWORK_STATE the type is "0" and the network counts as not connected.
        shadowOf(AppHolder.getInstance().getApplication()).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertFalse(PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE));
        assertEquals("0", NetworkUtils.getNetworkType(context));
        assertFalse(NetworkUtils.isNetworkConnected(context));

        shadowOf(AppHolder.getInstance().getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Once the permission is granted, a Wi-Fi transport reads "1" and a cellular one "2", and
        // both count as connected.
        for (int transport : new int[]{NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_CELLULAR}) {
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(transport);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
            assertEquals(transport == NetworkCapabilities.TRANSPORT_WIFI ? "1" : "2", NetworkUtils.getNetworkType(context));
            assertTrue(NetworkUtils.isNetworkConnected(context));
        }

        // The same meta-data can be read as the text "10001" or as an int; a missing key or a null
        // context gives "".
        assertEquals("10001", AppMetaData.getMetaDataValue(context, "FY_APP_ID"));
        assertEquals("carrot3appkey", AppMetaData.getMetaDataString(context, "FY_APP_KEY"));
        assertEquals(20001, AppMetaData.getMetaDataInt(context, "FY_CHANNEL_ID"));
        assertEquals("", AppMetaData.getMetaDataValue(context, "NO_SUCH_KEY"));
        assertEquals("", AppMetaData.getMetaDataValue(null, "FY_APP_ID"));
        // An unknown string resource name gives "" instead of throwing.
        assertEquals("", ResourceUtils.getStringByName("no_such_string"));
    }

    @Test
    public void repeatingTimerFinishesWithoutATickAndStartsAgain() throws Exception {
        final List<String> events = new ArrayList<String>();
        RepeatingTimer timer = new RepeatingTimer();
        // With a limit of 1 the timer finishes without a tick; the sleep and the extra idle catch
        // any tick that arrives late.
        timer.setLimit(1);
        timer.setListener(new RepeatingTimer.TickListener() {
            @Override
            public void onTick() {
                events.add("tick");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        timer.start();
        AppTestSupport.waitFor(() -> events.size() == 1);
        Thread.sleep(100);
        AppTestSupport.idle(0);
        assertEquals(Arrays.asList("finish"), events);

        // The count is reset to 0 so the timer can run to its limit again and finish a second
        // time.
        timer.setCount(0);
        timer.start();
        AppTestSupport.waitFor(() -> events.size() == 2);
        assertEquals(Arrays.asList("finish", "finish"), events);
    }

    @Test
    public void languageCodeAndKeyboardResizer() {
        // Pairs with the same qualifier but a different locale, such as zh-rCN with US giving "3",
        // show that the code follows Locale.getDefault(): simplified Chinese "1", traditional
        // Chinese "2", US "3", French and German "4".
        Object[][] cases = {{"zh-rCN", Locale.SIMPLIFIED_CHINESE, "1"}, {"zh-rCN", Locale.US, "3"},
                {"zh-rTW", Locale.TRADITIONAL_CHINESE, "2"}, {"zh-rHK", Locale.US, "3"}, {"zh-rMO", Locale.FRANCE, "4"},
                {"en-rUS", Locale.US, "3"}, {"de-rDE", Locale.GERMANY, "4"}};
        for (Object[] c : cases) {
            RuntimeEnvironment.setQualifiers((String) c[0]);
            Locale.setDefault((Locale) c[1]);
            assertEquals(c[0] + " " + c[1], c[2], ResourceLookup.getLanguageCode());
        }

        FrameLayout content = new FrameLayout(game);
        game.setContentView(content);
        SoftKeyboardResizer.install(game);
        // The layout pass is fired by hand so the listener installed by the resizer runs inside
        // the test.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        assertTrue(visible.height() > 0);
        // After that pass, the content's height is set to the height of the visible window frame.
        assertEquals(visible.height(), content.getLayoutParams().height);
    }
}
