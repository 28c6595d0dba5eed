/*
 * Turns TraceInfo events into POST tasks on a RequestQueue named by queueFlag, adding device,
 * network, time and GameConfig fields. The singleton starts the queue when it is created, which
 * also resends events stored by earlier runs. report calls start again after each enqueue, because
 * the loop stops once the queue has drained. Results are ignored.
 */
package trace;

import app.config.GameConfig;
import app.config.HostConfig;
import app.device.ServerTimeSync;

import app.device.DeviceInfo;
import app.device.NetworkUtils;
import app.device.StringUtils;

import com.brivania.core.base.AppHolder;

import java.util.HashMap;
import java.util.Map;

import request.queue.RequestQueue;
import request.queue.RequestTask;

/**
 * 埋点上报器
 */
public class TraceReporter {

    /**
     * Namespace for every stored key of the queue; changing this value would leave tasks saved
     * under the old prefix unread.
     */
    public static final String queueFlag="FYCoreTraceServiceRequestQueueFlag";

    private static TraceReporter instance;
    private RequestQueue requestQueue;

    /**
     * Results are dropped here; a failed event still stays queued and is retried with backoff.
     */
    private RequestQueue.ResultCallback emptyListener=new RequestQueue.ResultCallback() {
        @Override
        public void onResult(boolean success, String result, Map responseInfo, RequestTask task) {

        }
    };

    private TraceReporter(){
        // No userId is passed, so tasks are stored with putMap rather than putEncryptedMap.
        requestQueue=new RequestQueue(queueFlag,emptyListener);
        requestQueue.start();
    }

    public static TraceReporter getInstance() {
        if (instance == null) {
            instance = new TraceReporter();
        }
        return instance;
    }

    private Map buildParams(TraceInfo traceInfo){
        HashMap params=new HashMap();
        params.put("project",traceInfo.getProject());
        params.put("id",traceInfo.getId());
        params.put("desc",traceInfo.getDesc());
        params.put("level",traceInfo.getLevel());
        params.put("os","1");
        params.put("os_version", DeviceInfo.getOsVersion());
        params.put("project_version",traceInfo.getProjectVersion());
        params.put("startup_id", ServerTimeSync.getInstance().getStartupId());
        // The time is taken when report runs, so a retried event keeps its original timestamp.
        params.put("time",ServerTimeSync.getInstance().getTimestamp());
        params.put("device_id",DeviceInfo.getDeviceId());
        params.put("device_name",DeviceInfo.getDeviceModel());
        params.put("network",NetworkUtils.getNetworkType(AppHolder.getInstance().getContext()));
        params.put("extra",traceInfo.getExtra());
        params.put("app_id", GameConfig.getInstance().appId);
        params.put("open_id",traceInfo.getOpenId());
        params.put("player_id",traceInfo.getPlayerId());
        params.put("channel_id",GameConfig.getInstance().channelId);
        return params;
    }

    public void report(TraceInfo traceInfo){
        if(traceInfo==null){
            return;
        }

        if(requestQueue==null){
            return;
        }


        String url= HostConfig.getInstance().getLogUrl();
        // Each event gets its own generated id, which RequestQueue prefixes and uses as its key.
        String taskId= StringUtils.generateNonce();
        Map params=buildParams(traceInfo);

        RequestTask requestTask=new RequestTask(taskId,url,params);
        requestQueue.enqueue(requestTask);

        // Does nothing while a run is pending; otherwise it begins sending.
        requestQueue.start();
    }
}
