/*
 * Sends one HTTP request per send call on a shared pool of daemon threads over HttpURLConnection,
 * and posts the outcome to a callback on the main looper. The params map becomes a URL-encoded
 * string that is appended to the query for GET or written as a form body for POST, chosen by the
 * request type in force when send is called. Failures do not throw to the caller; they reach the
 * callback as success false.
 */
package com.brivania.core.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Small HTTP client. Requests run on a background thread over HttpURLConnection and the result
 * is delivered on the main looper.
 */
public class RequestClient {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    /**
     * Applies to connecting and to each read separately; 15000 ms is 15 seconds.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * A cached pool starts threads on demand and reuses idle ones, so concurrent sends do not
     * queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "RequestClient");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Created with the main looper, so deliver runs callbacks on the main thread whichever thread
     * called send.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private int requestType;
    // The body is handed over as text whatever the type; callers parse JSON themselves.
    private int responseType;

    /**
     * requestType: METHOD_GET (params go in the query) or METHOD_POST (params are sent form
     * encoded).
     */
    public RequestClient(int requestType) {
        this.requestType = requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }

    /**
     * The callback gets success for a 2xx status, the body text ("" when there is none) and a map
     * whose "response_info" holds {"status_code": Integer}. When no status was received (bad
     * address, no connection, timeout) the map is empty.
     */
    public void send(final String url, final Map params, final ResponseCallback callback) {
        // Read now so that a later setRequestType cannot change a request that is already queued.
        final int method = requestType;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String body = "";
                Map responseInfo = new HashMap();
                HttpURLConnection connection = null;
                try {
                    String query = encodeParams(params);
                    String address = url;
                    if (method == METHOD_GET && query.length() > 0) {
                        address = url + (url.contains("?") ? "&" : "?") + query;
                    }
                    connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MILLIS);
                    connection.setReadTimeout(TIMEOUT_MILLIS);
                    if (method == METHOD_POST) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        // The form body has to be written before getResponseCode, which sends the
                        // request and waits for the status.
                        out.write(query.getBytes("UTF-8"));
                        out.close();
                    } else {
                        connection.setRequestMethod("GET");
                    }
                    int statusCode = connection.getResponseCode();
                    Map statusInfo = new HashMap();
                    statusInfo.put("status_code", statusCode);
                    responseInfo.put("response_info", statusInfo);
                    // Only 2xx counts as success: 204 does, while 304 or 404 give false but still
                    // report their status code.
                    success = statusCode >= 200 && statusCode < 300;
                    // Non-2xx bodies come from the error stream, which can be null; readBody turns
                    // that into "".
                    body = readBody(success ? connection.getInputStream() : connection.getErrorStream());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Called after the finally block, so every send reaches deliver once, whether the
                // request worked or not.
                deliver(callback, success, body, responseInfo);
            }
        });
    }

    private void deliver(final ResponseCallback callback, final boolean success, final String body, final Map responseInfo) {
        // With no callback the request was still made; only its result is dropped.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(success, body, responseInfo);
            }
        });
    }

    private static String encodeParams(Map params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        Iterator iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getKey() == null) {
                continue;
            }
            // The separator goes only between pairs, so {a:1, b:null} gives "a=1&b=" when a is
            // iterated first, with no leading "&".
            if (sb.length() > 0) {
                sb.append("&");
            }
            String value = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
            sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"))
                    .append("=")
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Collects all bytes before decoding as UTF-8, so a multi-byte character split across two
     * 4096-byte reads is still decoded whole.
     */
    private static String readBody(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * Called on the main thread with the values described at send.
     */
    public interface ResponseCallback {
        void onResponse(boolean success, String body, Map responseInfo);
    }
}
