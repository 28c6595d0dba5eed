/*
 * STAND-IN: not part of the app. A small local HTTP server that takes the place of the game's
 * gateway (trace reports, debugger endpoints) and of the customer-service page host, so that no
 * run or test calls an outside address. The manifest setting FY_SERVER_URL points the app at it
 * (http://127.0.0.1:18080).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Records every request (method, path and parameters from the query and a form body) and answers
 * the trace and debug endpoints with a JSON success, the customer-service page with a small HTML
 * page, and anything else with 404.
 */
public class LocalServer {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18080;

    // The paths the app uses: app.config.HostConfig.getLogUrl, DebugManager, app.config.ServerConfig.
    public static final String TRACE_PATH = "/trace/log";
    public static final String DEBUG_VERSION_PATH = "/sdkDebug/updateGameSdkVersion";
    public static final String DEBUG_LOG_PATH = "/sdkDebug/reportLog";
    public static final String SERVICE_PAGE_PATH = "/service/index.html";

    private static final String OK_JSON = "{\"code\":0,\"msg\":\"success\",\"data\":{}}";
    private static final String NOT_FOUND_JSON = "{\"code\":404,\"msg\":\"not found\"}";
    private static final String SERVICE_PAGE = "<!DOCTYPE html>\n"
            + "<html><head><meta charset=\"utf-8\"><title>Customer Service</title>\n"
            + "<script>\n"
            + "var initData = null;\n"
            + "function doInit(data) { initData = data; return \"ok\"; }\n"
            + "</script></head>\n"
            + "<body><h1>Customer Service</h1><p>Local stand-in page.</p></body></html>\n";

    /**
     * One received request.
     */
    public static class RecordedRequest {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        RecordedRequest(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private static final List<RecordedRequest> REQUESTS = new ArrayList<RecordedRequest>();

    private static HttpServer server;
    private static ExecutorService executor;

    /**
     * Starts listening on 127.0.0.1:18080. Does nothing when already running.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        httpServer.createContext("/", new Handler());
        executor = Executors.newFixedThreadPool(2);
        httpServer.setExecutor(executor);
        httpServer.start();
        server = httpServer;
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    public static synchronized boolean isRunning() {
        return server != null;
    }

    /**
     * "http://127.0.0.1:18080", the value of the manifest setting FY_SERVER_URL.
     */
    public static String baseUrl() {
        return "http://" + HOST + ":" + PORT;
    }

    /**
     * A copy of every request received so far, oldest first.
     */
    public static List<RecordedRequest> getRequests() {
        synchronized (REQUESTS) {
            return new ArrayList<RecordedRequest>(REQUESTS);
        }
    }

    /**
     * The requests received so far for one path, oldest first.
     */
    public static List<RecordedRequest> getRequests(String path) {
        List<RecordedRequest> result = new ArrayList<RecordedRequest>();
        for (RecordedRequest request : getRequests()) {
            if (request.path.equals(path)) {
                result.add(request);
            }
        }
        return result;
    }

    public static void clearRequests() {
        synchronized (REQUESTS) {
            REQUESTS.clear();
        }
    }

    /**
     * Waits up to timeoutMillis for the count-th request (1-based) on path; null on timeout.
     * Requests arrive from the app's background threads, so tests wait for them.
     */
    public static RecordedRequest awaitRequest(String path, int count, long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        synchronized (REQUESTS) {
            while (true) {
                int seen = 0;
                for (RecordedRequest request : REQUESTS) {
                    if (request.path.equals(path) && ++seen == count) {
                        return request;
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                REQUESTS.wait(left);
            }
        }
    }

    /**
     * Runs the server until the process ends.
     */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("LocalServer listening on " + baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        }));
        Thread.currentThread().join();
    }

    private static class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String method = exchange.getRequestMethod();
                String path = exchange.getRequestURI().getPath();
                Map<String, String> params = new LinkedHashMap<String, String>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                String body = readBody(exchange.getRequestBody());
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(body, params);
                }
                synchronized (REQUESTS) {
                    REQUESTS.add(new RecordedRequest(method, path, params));
                    REQUESTS.notifyAll();
                }

                if (TRACE_PATH.equals(path) || DEBUG_VERSION_PATH.equals(path) || DEBUG_LOG_PATH.equals(path)) {
                    respond(exchange, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", OK_JSON);
                } else if (SERVICE_PAGE_PATH.equals(path)) {
                    respond(exchange, HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", SERVICE_PAGE);
                } else {
                    respond(exchange, HttpURLConnection.HTTP_NOT_FOUND, "application/json; charset=utf-8", NOT_FOUND_JSON);
                }
            } finally {
                exchange.close();
            }
        }

        private static void respond(HttpExchange exchange, int status, String contentType, String text) throws IOException {
            byte[] bytes = text.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }

        private static String readBody(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }

        private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
            if (text == null || text.length() == 0) {
                return;
            }
            for (String pair : text.split("&")) {
                if (pair.length() == 0) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
    }
}
