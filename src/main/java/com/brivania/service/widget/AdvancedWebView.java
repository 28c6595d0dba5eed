/*
 * Extends WebView so that one listener hears page start, finish and error events, URL requests and
 * downloads, and so JavaScript functions of the page can be called with string arguments.
 * setListener installs a WebViewClient and a DownloadListener that forward to the listener held in
 * a field, which is checked for null at each event. callJsFunction builds the call text and
 * evaluates it on the UI thread, through the activity given to setListener or through the view's
 * own message queue when none was given.
 */
package com.brivania.service.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivania.core.webview.JsCallback;

import org.json.JSONObject;

/**
 * WebView that reports page events, URL requests and downloads to one listener, and calls
 * JavaScript functions of the page with JSON-quoted arguments.
 */
public class AdvancedWebView extends WebView {

    public interface WebViewListener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onUrlRequested(String url);

        void onDownloadRequested(String url, String userAgent, String contentDisposition, long contentLength, String mimeType, String extensions);
    }

    /**
     * Set only by setListener; while null, scripts are queued with post instead of runOnUiThread.
     */
    private Activity activity;
    private WebViewListener listener;

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Installs the client and download listener that forward to the given listener.
     */
    public void setListener(Activity activity, WebViewListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Each call installs a new client and download listener, replacing whatever was set on
        // this view before.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (AdvancedWebView.this.listener != null) {
                    AdvancedWebView.this.listener.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (AdvancedWebView.this.listener != null) {
                    AdvancedWebView.this.listener.onPageFinished(url);
                }
            }

            // Newer platforms route main-frame errors here through the default
            // onReceivedError(WebView, WebResourceRequest, WebResourceError).
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (AdvancedWebView.this.listener != null) {
                    AdvancedWebView.this.listener.onPageError(errorCode, description, failingUrl);
                }
            }

            /**
             * Reports the URL and lets the web view load it itself.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (AdvancedWebView.this.listener != null) {
                    AdvancedWebView.this.listener.onUrlRequested(url);
                }
                // Returning false lets the web view load the URL itself; the listener can observe
                // the request but cannot cancel it.
                return false;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (AdvancedWebView.this.listener != null) {
                    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                    // The listener takes contentLength before mimeType, the reverse of the
                    // platform callback's order.
                    AdvancedWebView.this.listener.onDownloadRequested(url, userAgent, contentDisposition, contentLength, mimetype, extension);
                }
            }
        });
    }

    public void addJsInterface(Object object, String name) {
        addJavascriptInterface(object, name);
    }

    public void setMixedContentAllowed(boolean allowed) {
        // True lets an https page load http resources; false blocks them.
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    /**
     * Evaluates name(arg1, arg2, ...) in the page, each argument JSON-quoted as text, and hands
     * the result to the callback. Runs on the UI thread.
     */
    public void callJsFunction(String name, Object[] args, final JsCallback<String> callback) {
        // The function name is inserted as given, without quoting or checks.
        StringBuilder sb = new StringBuilder(name).append("(");
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    sb.append(",");
                }
                // Each argument becomes a quoted JSON string: name "f" with args {"hi", 3, null}
                // gives f("hi","3",""), and quote escapes quotes, backslashes and control
                // characters so each value stays one string literal.
                sb.append(JSONObject.quote(args[i] == null ? "" : String.valueOf(args[i])));
            }
        }
        sb.append(")");
        final String script = sb.toString();
        Runnable evaluate = new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript has to run on the UI thread, and the value it returns is the
                // script result as JSON text, so a returned string arrives with its quotes.
                evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (callback != null) {
                            callback.onResult(value);
                        }
                    }
                });
            }
        };
        // runOnUiThread runs at once when already on the UI thread, while post always queues for a
        // later turn of the loop.
        if (activity != null) {
            activity.runOnUiThread(evaluate);
        } else {
            post(evaluate);
        }
    }

    /**
     * This view starts no activity of its own (no file chooser), so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
