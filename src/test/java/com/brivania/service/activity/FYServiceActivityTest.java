/*
 * Tests FYServiceActivity, the WebView page, under Robolectric. Nothing really loads there, so the
 * test calls the WebViewClient and WebChromeClient callbacks by hand. One test opens the page from
 * the Intent that a ServiceManager step started. The others build it through open(), with only a
 * "language" extra. The tests cover the loaded URL and the script handed to the page when loading
 * finishes, the title and back button, the full-screen video container, closing with cookie
 * clearing, closing on a language change, and the window flags for each orientation. Views are
 * looked up by resource name through ResourceLookup, so they depend on the layout's id names.
 */
package com.brivania.service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.jsbridge.JsBridge;

import com.brivania.core.base.AppHolder;
import com.brivania.service.ServiceManager;
import com.brivania.service.ServiceManagerTest;
import com.brivania.service.widget.ResourceLookup;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import stubs.server.LocalServer;
import testsupport.AppTestSupport;

/** The customer-service page. */
@RunWith(RobolectricTestRunner.class)
public class FYServiceActivityTest {
    private Activity game;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // ServiceManager starts the page from the Activity that AppHolder holds, so the host must
        // be registered before the step is dispatched.
        AppHolder.getInstance().init(game);
    }

    @Test
    public void pageOpenedByTheGameLoadsAndReceivesThePlayer() throws Exception {
        // The extras map is appended to the page URL as a query string; "lang" → "en" becomes
        // "?lang=en" at the check below.
        ServiceManager.getInstance().setExtras(Collections.singletonMap("lang", "en"));
        ServiceManager.getInstance().dispatchBridgeCall("afterEnterGame", ServiceManagerTest.PLAYER);
        // Building the page from the Intent that the step started gives it exactly the extras the
        // step set.
        FYServiceActivity page = Robolectric.buildActivity(FYServiceActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        AppTestSupport.idle(0);
        WebView webView = view(page, "fyadvancewebview");
        ShadowWebView shadow = shadowOf(webView);
        // The page never allows mixed HTTP and HTTPS content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        assertEquals(LocalServer.baseUrl() + LocalServer.SERVICE_PAGE_PATH + "?lang=en", shadow.getLastLoadedUrl());

        // Robolectric does not fire onPageFinished itself, so it is called with the URL that was
        // just loaded.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        AppTestSupport.idle(0);
        String script = shadow.getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("doInit(\"") && script.endsWith("\")"));
        // The script has the form doInit("…"), with a JSON string literal as its argument.
        // substring(7, length - 1) drops the 7 characters of `doInit(` and the closing `)`.
        // JSONTokener.nextValue then unescapes the literal into JSON text, which is parsed in
        // turn. For example, doInit("{\"a\":1}") becomes {"a":1}.
        JSONObject payload = new JSONObject(new JSONTokener(script.substring(7, script.length() - 1)).nextValue().toString());
        String[] keys = {"app_id", "source", "open_id", "player_level", "player_level_vip", "company_id", "is_debug"};
        StringBuilder values = new StringBuilder();
        for (String key : keys) {
            values.append(payload.getString(key)).append(' ');
        }
        // app_id is 10001 because doInit was not called. source 3, open_id, level and VIP come
        // from afterEnterGame with PLAYER. is_debug is "0" because this setUp leaves debugValue
        // unset.
        assertEquals("10001 3 o1 12 3 1 0 ", values.toString());

        // A later load hands the payload over again.
        webView.evaluateJavascript("0", null);
        shadow.getWebViewClient().onPageFinished(webView, "about:blank");
        AppTestSupport.idle(0);
        assertEquals(script, shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void titleBackButtonVideoAndClose() throws Exception {
        // The controller is kept so the page can be paused, stopped and destroyed later.
        ActivityController<FYServiceActivity> controller = open("");
        FYServiceActivity page = controller.get();
        WebView webView = view(page, "fyadvancewebview");
        View back = view(page, "fysurlback");
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        chrome.onReceivedTitle(webView, "Help");
        AppTestSupport.idle(0);
        assertEquals("Help", ((TextView) view(page, "fystitle")).getText().toString());

        // Back button: shown by page history at each page start, and by the page's bridge call.
        shadowOf(webView).setCanGoBack(true);
        client.onPageStarted(webView, LocalServer.baseUrl() + "/a", null);
        int withHistory = back.getVisibility();
        back.performClick();
        shadowOf(webView).setCanGoBack(false);
        client.onPageStarted(webView, LocalServer.baseUrl() + "/b", null);
        int withoutHistory = back.getVisibility();
        new JsBridge().setBackButtonVisible(true);
        AppTestSupport.idle(0);
        // 0 is VISIBLE and 8 is GONE. With history at page start the button shows (0) and its
        // click calls goBack once. Without history it is hidden (8). The bridge call is posted, so
        // after idling it shows the button again (0).
        assertEquals("0 8 0 1", withHistory + " " + withoutHistory + " " + back.getVisibility() + " "
                + shadowOf(webView).getGoBackInvocations());

        FrameLayout video = view(page, "flVideoContainer");
        View player = new View(page);
        // onShowCustomView puts the player view into the video container and hides the WebView.
        // onHideCustomView reverses this and also removes the player view.
        chrome.onShowCustomView(player, null);
        assertEquals("0 8", video.getVisibility() + " " + webView.getVisibility());
        assertSame(player, video.getChildAt(0));
        chrome.onHideCustomView();
        assertEquals("8 0 0", video.getVisibility() + " " + webView.getVisibility() + " " + video.getChildCount());

        CookieManager.getInstance().setCookie(LocalServer.baseUrl(), "sid=1");
        // Checking that the cookie is set first makes the null after destroy meaningful. The
        // cookies are cleared by the destroy step, which is checked only after
        // controller.destroy().
        assertEquals("sid=1", CookieManager.getInstance().getCookie(LocalServer.baseUrl()));
        view(page, "fybackgame").performClick();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
        assertNull(CookieManager.getInstance().getCookie(LocalServer.baseUrl()));

        // A second page is opened, because the first one has already finished.
        FYServiceActivity other = open("").get();
        view(other, "fys_close").performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void resumeClosesWhenLanguageChangedAndOrientationSwitchesFlags() throws Exception {
        // The page closes on resume when the language extra differs from
        // ResourceLookup.getLanguageCode(). Here the current code keeps it open and "9" closes it.
        assertFalse(open(ResourceLookup.getLanguageCode()).get().isFinishing());
        assertTrue(open("9").get().isFinishing());

        FYServiceActivity page = open("").get();
        // Copies the current configuration so that only orientation changes.
        Configuration portrait = new Configuration(page.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        page.onConfigurationChanged(portrait);
        // Masking with both flags shows that exactly one is set. Portrait gives only
        // FORCE_NOT_FULLSCREEN and landscape gives only FULLSCREEN.
        int both = LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        assertEquals(LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, page.getWindow().getAttributes().flags & both);
        portrait.orientation = Configuration.ORIENTATION_LANDSCAPE;
        page.onConfigurationChanged(portrait);
        assertEquals(LayoutParams.FLAG_FULLSCREEN, page.getWindow().getAttributes().flags & both);
    }

    private ActivityController<FYServiceActivity> open(String language) {
        Intent intent = new Intent(game, FYServiceActivity.class).putExtra("language", language);
        return Robolectric.buildActivity(FYServiceActivity.class, intent).setup();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity activity, String name) {
        // The cast is unchecked. A wrong view type shows up as a ClassCastException at the
        // caller's assignment, not here.
        return (T) activity.findViewById(ResourceLookup.getViewId(activity, name));
    }
}
