package app.device;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import com.brivania.core.volley.RequestClient;

/**
 * Keeps an estimate of how far the server clock is from the device clock, held in one lazily
 * created instance. syncTime sends a GET request and, on a usable numeric reply, stores the
 * offset. On a failed or unusable reply it lengthens the retry delay and calls scheduleSync, which
 * runs syncTime again after that delay. The retries continue until a reply gives a valid time.
 * getServerTime and getTimestamp add the offset to the local clock, so until the first success
 * they return plain device time.
 */
public class ServerTimeSync {

    /**
     * PreferenceStore key of the debug-device flag, read back by GameConfig.isDebugDevice.
     */
    public static final String DEBUG_DEVICE_KEY = "FY_DEBUG_DEVICE_FLAG";
    // Made once per process, so every report of one run carries the same id.
    private static final String STARTUP_ID = UUID.randomUUID().toString();
    private static ServerTimeSync instance = null;
    private static final String EMPTY = "";
    private RequestClient client = new RequestClient(RequestClient.METHOD_GET);
    /**
     * First retry delay in milliseconds; increaseRetryDelay raises it as failures add up.
     */
    private int delayMillis = 5000;
    private int retryCount = 0;
    /**
     * Server time minus local time, in milliseconds; 0 until a sync succeeds.
     */
    private Long serverOffset = 0L;

    public static ServerTimeSync getInstance() {
        if (instance == null) {
            instance = new ServerTimeSync();
        }
        return instance;
    }

    private ServerTimeSync() {
    }

    private void increaseRetryDelay() {
        // Counts failures, and the delay steps up at thresholds. For example, the 10th failure
        // sets 10000 ms, the 20th sets 20000 ms, and from the 30th on it stays at 30000 ms.
        retryCount = retryCount + 1;
        if (retryCount >= 10) {
            delayMillis = 10000;
        }
        if (retryCount >= 20) {
            delayMillis = 20000;
        }
        if (retryCount >= 30) {
            delayMillis = 30000;
        }
    }

    private void resetRetryDelay() {
        delayMillis = 3000;
        retryCount = 0;
    }

    public void scheduleSync() {
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                syncTime();
            }
        };
        // A Handler made with no arguments posts to the calling thread's Looper, so this must be
        // called on a thread that has one, such as the main thread.
        Handler mHandler = new Handler();
        mHandler.postDelayed(mRunnable, delayMillis);
    }

    public void syncTime() {
        // Taken before sending so the round-trip time can be measured in the callback.
        final Long startTime = System.currentTimeMillis();
        client.setRequestType(RequestClient.METHOD_GET);
        client.setResponseType(1);
        Map<String, String> params = new HashMap<>();
        client.send(EMPTY, params, new RequestClient.ResponseCallback() {
            @Override
            public void onResponse(boolean success, String data, Map headers) {
                if (success) {
                    JSONObject jsonObject = JsonUtils.toJsonObject(data);
                    long endTime = System.currentTimeMillis();
                    String server_time = jsonObject.optString(EMPTY);
                    if (!StringUtils.isEmpty(server_time) && StringUtils.isInteger(server_time)) {
                        long interval = endTime - startTime;
                        // offset of the server clock, assuming the response was produced halfway through the round trip
                        serverOffset = Long.valueOf(server_time) - interval / 2 - startTime;
                    } else {
                        increaseRetryDelay();
                        scheduleSync();
                    }
                } else {
                    increaseRetryDelay();
                    scheduleSync();
                }
            }
        });
    }

    public long getServerTime() {
        return System.currentTimeMillis() + serverOffset;
    }

    /**
     * Stores the debug-device flag, "1" or "0".
     */
    public void setDebugDevice(String flag) {
        // A null flag is ignored by putStringValue, leaving the previous value.
        new PreferenceStore().putStringValue(DEBUG_DEVICE_KEY, flag);
    }

    public String getStartupId() {
        return STARTUP_ID;
    }

    public String getTimestamp() {
        return String.valueOf(getServerTime());
    }
}
