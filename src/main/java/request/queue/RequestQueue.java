/*
 * Persistent first-in, first-out queue of HTTP requests, sent one at a time from runs posted to a
 * main-looper Handler and retried until they succeed or are cancelled. enqueue stores each task
 * both in memory and in PreferenceStore under namespace-prefixed keys, and the constructor reloads
 * them through restoreCache, so pending work survives restarts. start posts a run that sends the
 * head task; each response either removes that task or raises a queue-wide backoff, then posts the
 * next run. The loop stops when nothing is left to send, and only another start() resumes it.
 */
package request.queue;

import android.os.Handler;
import android.os.Looper;

import app.device.LogUtils;
import app.device.PreferenceStore;
import app.device.StringUtils;

import com.brivania.core.volley.RequestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求队列
 */
public class RequestQueue {
    /**
     * buildKey prefixes this with the namespace, so each queue keeps its own stored id list.
     */
    private static final String QUEUE_LIST_KEY = "REQUEST_QUEUE_LIST";

    public interface ResultCallback {

        void onResult(boolean success, String result, Map responseInfo,RequestTask task);
    }

    private ResultCallback listener;

    private String namespace;
    private String userId;
    private RequestClient httpClient;
    private PreferenceStore cacheStore;
    private Handler handler;

    /**
     * Holds prefixed ids in enqueue order; index 0 is always the next to send, and a failed task
     * stays at index 0.
     */
    private ArrayList<String> taskIds;
    /**
     * Restored ids whose stored map was missing have no entry here until nextTask drops them.
     */
    private Map<String, RequestTask> tasks;
    /**
     * Set by start and cleared only when a run finds nothing to send, so start() cannot post a
     * second loop.
     */
    private boolean running;
    private int retryDelay;
    /**
     * Counts consecutive failures across the whole queue, not per task.
     */
    private int retryCount;


    public RequestQueue(String namespace){
        this(namespace,null,null);
    }

    public RequestQueue(String namespace,ResultCallback resultCallback){
        this(namespace,null,resultCallback);
    }
    public RequestQueue(String namespace,String userId){
        this(namespace,userId,null);
    }

    public  RequestQueue(String namespace,String userId,ResultCallback resultCallback){
        this.namespace=namespace;
        this.userId = userId;
        this.listener=resultCallback;

        taskIds=new ArrayList<>();
        tasks =new HashMap<>();
        running=false;
        retryDelay=1000;
        retryCount=0;
        httpClient= new RequestClient(RequestClient.METHOD_POST);
        cacheStore=new PreferenceStore();
        handler=new Handler(Looper.getMainLooper());

        // Loads the ids and tasks saved by earlier instances with the same namespace, before any
        // run starts.
        restoreCache(buildKey(QUEUE_LIST_KEY));
    }

    public List<RequestTask> getTasks(){
        synchronized (this) {
            // When nothing is queued, callers get null rather than an empty list; entries can be
            // null for restored ids that had no stored map.
            if(taskIds.isEmpty()){
                return null;
            }
            List<RequestTask> tasks = new ArrayList<>();
            for (String taskId : taskIds) {
                tasks.add(this.tasks.get(taskId));
            }
            return tasks;
        }
    }

    /**
     * 获取指定任务
     */
    public RequestTask getTask(String taskId){
        if(StringUtils.isEmpty(taskId)){
            return null;
        }

        synchronized (this) {
            if(taskIds.isEmpty()){
                return null;
            }
            String flagTaskId=buildKey(taskId);
            return tasks.get(flagTaskId);
        }


    }

    /**
     * 添加任务
     */
    public void enqueue(RequestTask task) {

        if(task==null){
            LogUtils.logInfo("task null");
            return;
        }

        if(StringUtils.isEmpty(task.getTaskId())){
            LogUtils.logInfo("taskId empty");
            return;
        }

        if(StringUtils.isEmpty(task.getUrl())){
            LogUtils.logInfo("url empty");
            return;
        }

        synchronized (this) {
            // Enqueuing the same id twice leaves two entries in taskIds but one in tasks, where
            // the later task replaces the earlier one.
            addTask(buildKey(task.getTaskId()),task);
            saveTask(buildKey(task.getTaskId()),task);
        }

    }

    private void addTask(String flagTaskId, RequestTask task) {
        taskIds.add(flagTaskId);
        tasks.put(flagTaskId,task);
    }

    private void saveTask(String flagTaskId,RequestTask task){
        cacheStore.addListItem(buildKey(QUEUE_LIST_KEY),flagTaskId);
        Map map=task.toMap();
        // restoreCache and mergeCachedParams use the same userId test to choose between plain and
        // decrypted reads.
        if(StringUtils.isEmpty(userId)){
            cacheStore.putMap(flagTaskId,map);
        }else {
            cacheStore.putEncryptedMap(flagTaskId,map,userId);

        }
    }

    /**
     * 根据taskId取消任务
     */
    public void cancelTask(String taskId){
        if(StringUtils.isEmpty(taskId)){
            LogUtils.logInfo("taskId empty");
            return;
        }

        // Cancelling also deletes the stored copy; a request already sent for this task still
        // reports to the listener when its response arrives.
        String flagTaskId=buildKey(taskId);
        removeTask(flagTaskId);

        //取消task后恢复最小的轮询时间
        resetBackoff();
    }

    /**
     * 更新任务参数
     */
    public void updateParams(String taskId,Map params){
        if(StringUtils.isEmpty(taskId)){
            LogUtils.logInfo("taskId empty");
            return;
        }
        if(params==null||params.isEmpty()){
            LogUtils.logInfo("params empty");
            return;
        }

        synchronized (this) {
            String flagTaskId=buildKey(taskId);
            // Keys in params overwrite existing ones in memory and in storage: {a:1} updated with
            // {a:2,b:3} becomes {a:2,b:3}. A task whose params are null is left as it is.
            mergeParams(flagTaskId, params);
            mergeCachedParams(flagTaskId,params);
        }
    }

    public void start() {
        // A second start() while a run is pending does nothing; once the queue has drained,
        // start() posts a new run.
        if (running) return;
        running = true;

        scheduleNext();
    }

    private void scheduleNext() {
        // Each run handles at most one task, and the next run is posted only from the response
        // callback, so requests go out one after another.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestTask task = nextTask();
                if (task != null) {
                    sendRequest(task);
                } else {
                    running = false;
                }
            }
        },retryDelay);
    }

    private RequestTask nextTask() {
        String flagTaskId;
        RequestTask task=null;
        synchronized (this) {
            if(taskIds.isEmpty()){
                return task;
            }

            // The head is read, not removed; it leaves the list only on success, on cancel, or
            // when it has no task. An empty id at the head returns null and ends the run.
            flagTaskId = taskIds.get(0);
            if(StringUtils.isEmpty(flagTaskId)){
                return task;
            }
            task = tasks.get(flagTaskId);
        }

        if(task==null){
            // Restored ids without a stored map are dropped here, and the search moves on to the
            // next id.
            removeTask(flagTaskId);
            return nextTask();
        }
        return task;
    }

    private void sendRequest(final RequestTask task) {
        httpClient.send(task.getUrl(), task.getParams(), new RequestClient.ResponseCallback() {
            @Override
            public void onResponse(boolean success, String result, Map responseInfo) {
                if(success){
                    // On success the task is deleted from memory and storage and the delay returns
                    // to 1000 ms; on failure it stays at the head and is retried.
                    removeTask(buildKey(task.getTaskId()));
                    resetBackoff();
                }else {
                    increaseBackoff();
                }

                if(listener!=null){
                    // The stamped count is the queue-wide one: 0 after a success, 3 after the
                    // third failure in a row.
                    task.setRetryCount(retryCount);
                    listener.onResult(success,result,responseInfo,task);
                }
                scheduleNext();
            }
        });
    }

    private void mergeParams(String taskId,Map params){
        // Changes the task's own params map in place, so any holder of that map sees the merged
        // values.
        RequestTask task= tasks.get(taskId);
        if(task==null){
            return;
        }
        Map oldParams=task.getParams();
        if(oldParams ==null){
            return;
        }

        oldParams.putAll(params);

        task.setParams(oldParams);

        tasks.put(taskId,task);
    }

    private void mergeCachedParams(String taskId,Map params){
        Map oldMap;
        if(StringUtils.isEmpty(userId)){
            oldMap = cacheStore.getMap(taskId);
        }else {
            oldMap = cacheStore.getDecryptedMap(taskId,userId);
        }
        if(oldMap==null){
            return;
        }
        // The stored copy is rebuilt and merged separately from the in-memory task; toMap leaves
        // out empty params, so a task stored without params is not updated.
        RequestTask task=RequestTask.fromMap(oldMap);
        if(task==null){
            return;
        }
        Map oldParams=task.getParams();
        if(oldParams ==null){
            return;
        }

        oldParams.putAll(params);

        task.setParams(oldParams);



        Map newMap=task.toMap();
        if(StringUtils.isEmpty(userId)){
            cacheStore.putMap(taskId,newMap);
        }else {
            cacheStore.putEncryptedMap(taskId,newMap,userId);
        }
    }

    private void removeTask(String flagTaskId){
        if(StringUtils.isEmpty(flagTaskId)){
            LogUtils.logInfo("flagTaskId empty");
            return;
        }
        synchronized (this) {
            // Only the first matching element leaves taskIds, because ArrayList.remove(Object)
            // removes one element.
            removeFromMemory(flagTaskId);
            removeFromCache(flagTaskId);
        }
    }

    private void resetBackoff(){
        retryCount=0;
        retryDelay=1000;
    }

    private void removeFromMemory(String flagTaskId){
        taskIds.remove(flagTaskId);
        tasks.remove(flagTaskId);
    }


    private void removeFromCache(String flagTaskId){
        cacheStore.removeListValue(buildKey(QUEUE_LIST_KEY),flagTaskId);
        cacheStore.remove(flagTaskId);
    }

    private void increaseBackoff() {
        // The delay stays at 1000 ms through 10 failures; the 11th failure sets 10 s, the 21st
        // sets 20 s, and the 31st and later set 30 s.
        retryCount++;
        if (retryCount > 10) {
            retryDelay = 10 * 1000;
        }
        if (retryCount > 20) {
            retryDelay = 20 * 1000;
        }

        if (retryCount > 30) {
            retryDelay = 30 * 1000;
        }
    }


    private String buildKey(String key) {
        // For example, namespace "A" and key "t1" give "A_t1"; this same form is both the
        // in-memory key and the storage key.
        return namespace + "_" + key;
    }


    private void restoreCache(String flagListTaskKey){
        List list= null;
        try {
            list = cacheStore.getList(flagListTaskKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(list==null||list.isEmpty()){
            return;
        }
        // Ids are restored in their saved order even when their map is missing; nextTask drops
        // those later.
        taskIds.addAll(list);

        for(Object o:list){
            String taskId= (String) o;

            Map map;
            if(StringUtils.isEmpty(userId)){
                map = cacheStore.getMap(taskId);
            }else {
                map = cacheStore.getDecryptedMap(taskId,userId);
            }


            if(map==null||map.isEmpty()){
                continue;
            }
            RequestTask task=RequestTask.fromMap(map);
            tasks.put(taskId,task);
        }
        LogUtils.logDebug("flag:"+namespace+">>cacheList:"+ taskIds);
        LogUtils.logDebug("flag:"+namespace+">>cacheMap:"+ tasks);
    }
}
