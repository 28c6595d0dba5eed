/*
 * Shows a full-screen web page, loaded from the URL in ServerConfig, with a title bar, a
 * web-history back button and close controls. onCreate builds the views, registers the activity
 * with BridgeHolder as the back-button controller, copies the launch Intent's string extras into
 * fields and then configures the web view. Each time a page finishes loading, those fields plus
 * device and config values are packed into one JSON string and passed to the page's JavaScript
 * function doInit. Full-screen views from the page are shown in a separate container while active.
 * On resume the activity closes itself if the system language code no longer matches the launch
 * language, and on destroy it clears all WebView cookies.
 */
package com.brivania.service.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.GameConfig;
import app.config.ServerConfig;
import app.device.DeviceInfo;
import app.device.JsonUtils;
import app.device.LogUtils;
import app.device.ResourceUtils;
import app.device.StringUtils;
import app.jsbridge.JsBridge;
import app.state.BackButtonController;
import app.state.BridgeHolder;

import com.brivania.core.webview.JsCallback;
import com.brivania.service.widget.AdvancedWebView;
import com.brivania.service.widget.ResourceLookup;
import com.brivania.service.widget.SoftKeyboardResizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing BackButtonController lets code that reaches this activity through BridgeHolder show
 * or hide the back button, and every clickable control is routed through the single onClick below.
 */
public class FYServiceActivity extends Activity implements View.OnClickListener, BackButtonController {
    private AdvancedWebView webView;
    private String appId;
    private String source;
    private String openId;
    private String channelId;
    private String language;
    private String gameVersion;
    private String deviceModel;
    private String osVersion;
    private String os;
    private String serverId;
    private String serverName;
    private String playerId;
    private String playerName;
    private String playerLevel;
    private String playerLevelVip;
    private String sign;
    private String companyId;
    /**
     * Filled in onResume from ResourceLookup.getLanguageCode and compared there with the language
     * extra.
     */
    private String localeCode;

    private Button backButton;
    private TextView titleView;
    private ImageView backGameButton;
    private int state = 1;
    private FrameLayout videoContainer;
    private RelativeLayout closeLayout;

    private String defaultText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtils.getLayoutId("fyservicewebview"));
        // Must follow setContentView: the resizer takes the first child of android.R.id.content,
        // which exists only after the layout is set.
        SoftKeyboardResizer.install(this);
        BridgeHolder.getInstance().setHandler(this);
        // Order matters: initViews assigns the webView field, and setupWebView and its listeners
        // rely on that field.
        initViews();
        readIntentExtras(getIntent());
        setupWebView(webView);
    }

    private void initViews() {
        webView = (AdvancedWebView) findViewById(ResourceLookup.getViewId(this, "fyadvancewebview"));
        backButton = (Button) findViewById(ResourceLookup.getViewId(this, "fysurlback"));
        titleView = (TextView) findViewById(ResourceLookup.getViewId(this, "fystitle"));
        backGameButton = (ImageView) findViewById(ResourceLookup.getViewId(this, "fybackgame"));
        videoContainer = (FrameLayout) findViewById(ResourceLookup.getViewId(this, "flVideoContainer"));
        backButton.setOnClickListener(this);
        backGameButton.setOnClickListener(this);


        closeLayout = (RelativeLayout) findViewById(ResourceLookup.getViewId(this, "fys_close"));
        closeLayout.setOnClickListener(this);
    }

    /**
     * Precondition: the launching Intent must carry an extras Bundle, because getExtras() is
     * dereferenced without a check; a missing key only leaves its field null.
     */
    private void readIntentExtras(Intent intent) {
        appId = intent.getExtras().getString("app_id");
        source = intent.getExtras().getString("source");
        openId = intent.getExtras().getString("open_id");
        channelId = intent.getExtras().getString("channel_id");
        language = intent.getExtras().getString("language");
        gameVersion = intent.getExtras().getString("game_version");
        deviceModel = intent.getExtras().getString("device_model");
        osVersion = intent.getExtras().getString("os_version");
        os = intent.getExtras().getString("os");
        serverId = intent.getExtras().getString("server_id");
        serverName = intent.getExtras().getString("server_name");
        playerId = intent.getExtras().getString("player_id");
        playerName = intent.getExtras().getString("player_name");
        // The incoming keys are spelled player_lever and player_lever_vip, while onPageFinished
        // writes them out as player_level and player_level_vip, so renaming either side needs the
        // other side kept in step.
        playerLevel = intent.getExtras().getString("player_lever");
        playerLevelVip = intent.getExtras().getString("player_lever_vip");
        sign = intent.getExtras().getString("sign");
        // Taken from GameConfig rather than the Intent.
        companyId = GameConfig.getInstance().companyId;
    }

    private void setupWebView(final AdvancedWebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        // The JsBridge object is exposed to page scripts under the name FYServiceJSInterface.
        webView.addJsInterface(new JsBridge(), "FYServiceJSInterface");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setMixedContentAllowed(false);
        }
        // The load is posted to a Handler created on the main thread, so it runs only after
        // onCreate returns; the chrome client and listener installed below are already in place
        // when the first page event arrives.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(ServerConfig.getInstance().getServerUrl());
            }
        });
        setupChromeClient();
        setupWebViewListener();
    }

    private void setupWebViewListener() {
        webView.setListener(this, new AdvancedWebView.WebViewListener() {
            @Override
            public void onPageFinished(String url) {
                // Each finished page triggers a fresh doInit call, so reloads and in-page
                // navigation send the same payload again.
                JSONObject jsonObject = new JSONObject();
                try {
                    // debugValue and companyId are put without StringUtils.nullToEmpty;
                    // JSONObject.put with a null value removes the key, so a null value leaves
                    // is_debug or company_id out of the payload.
                    String debug = GameConfig.getInstance().debugValue;
                    jsonObject.put("app_id", StringUtils.nullToEmpty(appId));
                    jsonObject.put("source", StringUtils.nullToEmpty(source));
                    jsonObject.put("open_id", StringUtils.nullToEmpty(openId));
                    jsonObject.put("channel_id", StringUtils.nullToEmpty(channelId));
                    jsonObject.put("language", StringUtils.nullToEmpty(language));
                    jsonObject.put("game_version", StringUtils.nullToEmpty(gameVersion));
                    jsonObject.put("device_model", StringUtils.nullToEmpty(deviceModel));
                    jsonObject.put("os_version", StringUtils.nullToEmpty(osVersion));
                    jsonObject.put("os", StringUtils.nullToEmpty(os));
                    jsonObject.put("server_id", StringUtils.nullToEmpty(serverId));
                    jsonObject.put("server_name", StringUtils.nullToEmpty(serverName));
                    jsonObject.put("player_id", StringUtils.nullToEmpty(playerId));
                    jsonObject.put("player_name", StringUtils.nullToEmpty(playerName));
                    jsonObject.put("player_level", StringUtils.nullToEmpty(playerLevel));
                    jsonObject.put("device_id", StringUtils.nullToEmpty(DeviceInfo.getOaidOrDeviceId()));
                    jsonObject.put("player_level_vip", StringUtils.nullToEmpty(playerLevelVip));
                    jsonObject.put("sdk_version", StringUtils.nullToEmpty("3.3.18"));
                    jsonObject.put("api_version", "1.1");
                    jsonObject.put("is_debug", debug);
                    jsonObject.put("company_id", companyId);
                    jsonObject.put("sign", StringUtils.nullToEmpty(sign));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String requestJson = JsonUtils.jsonObjectToString(jsonObject);
                LogUtils.logDebug(requestJson);
                // The page's reply is ignored; only the call itself matters.
                webView.callJsFunction("doInit", new Object[]{requestJson}, new JsCallback<String>() {
                    @Override
                    public void onResult(String result) {
                    }
                });
            }

            @Override
            public void onUrlRequested(String url) {
            }

            @Override
            public void onPageError(int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onDownloadRequested(String url, String userAgent, String contentDisposition, long contentLength, String mimeType, String extensions) {
            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                // Checked at the start of every page load, so the button appears as soon as there
                // is a previous history entry; setBackButtonVisible can still change it
                // afterwards.
                if (webView.canGoBack()) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            CustomViewCallback customViewCallback;

            @Override
            public void onReceivedTitle(WebView view, final String title) {
                super.onReceivedTitle(view, title);
                // Uses runOnUiThread so the title update is guaranteed to touch the TextView on
                // the main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        titleView.setText(title);
                    }
                });
            }

            @Override
            public void onCloseWindow(WebView window) {
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // While the page shows a full-screen view, the web view is hidden and that view is
                // placed in videoContainer; onHideCustomView reverses this.
                webView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.addView(view);
                customViewCallback = callback;
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                webView.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);
                // Dropping the old custom view means the next onShowCustomView starts with an
                // empty container.
                videoContainer.removeAllViews();
                super.onHideCustomView();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            //检查上下文语言
            if (!StringUtils.isEmpty(language)) {
                localeCode = ResourceLookup.getLanguageCode();
                if (!localeCode.equals(language)) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is forwarded to the web view, in addition to the normal Activity handling.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View view) {
        // Ids are looked up by resource name on every click. The back button steps back in web
        // history, the refresh id reloads the page, and the remaining ids destroy the web view and
        // then finish the activity.
        final int id = view.getId();
        if (id == ResourceLookup.getViewId(this, "adrelayoutClose")
                || id == ResourceLookup.getViewId(this, "adbuttonclose")) {
            webView.destroy();
            finish();
        } else if (id == ResourceLookup.getViewId(this, "fysurlback")) {
            webView.goBack();
        } else if (id == ResourceLookup.getViewId(this, "fybackgame")
                || id == ResourceLookup.getViewId(this, "fys_close")) {
            webView.destroy();
            finish();
        } else if (id == ResourceLookup.getViewId(this, "adbuttonshuaxin")) {
            webView.reload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Cookies are cleared after the web view is torn down, so the next instance of this
            // screen starts without them.
            webView.destroy();
        }
        // 关闭弹窗的时候删除对话框的Cookies
        CookieManager cookieManager = CookieManager.getInstance();
        // On API 21 and later, flush runs first and removeAllCookies(null) then removes cookies
        // without a completion callback. Older versions need CookieSyncManager.createInstance
        // before getInstance, and sync() writes the removal to storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
            CookieManager.getInstance().removeAllCookies(null);
        } else {
            CookieSyncManager.createInstance(this);
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape forces full screen and portrait forces the status bar back. Any other
        // orientation value leaves the window flags unchanged.
        switch (newConfig.orientation) {
            //相应Android横竖屏切换
            case Configuration.ORIENTATION_LANDSCAPE:

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    public void setBackButtonVisible(boolean show) {
        LogUtils.logDebug(show);
        if (show) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FYServiceActivity.this.backButton.setVisibility(View.VISIBLE);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FYServiceActivity.this.backButton.setVisibility(View.GONE);
                }
            });
        }
    }
}
