/*
 * Keeps a named queue of POST polling tasks in memory and in a preference store, and sends them
 * one at a time through a main-looper Handler. Task ids are prefixed with the queue name and
 * stored both as an ordered id list and as one map per task, encrypted when a namespace is given;
 * the constructor reloads both. start or startPolling posts a delayed run that takes the first id
 * in the list and sends that task. The response becomes a PollResult for the listener and bumps
 * count. Nothing resends by itself: the caller continues the cycle, for instance with
 * rescheduleTask, which removes a task and schedules the next.
 */
package app.poll;

import android.os.Handler;
import android.os.Looper;

import app.device.LogUtils;
import app.device.PreferenceStore;
import app.device.StringUtils;
import app.error.NetError;
import app.result.PollResult;

import com.brivania.core.volley.RequestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PollManager {
    //轮询管理器
    private static final String REQUEST_QUEUE_LIST_KEY = "FY_POLL_REQUEST_QUEUE_LIST";

    private String queueName;        //轮询队列名称 namespace
    private String namespace;   //密钥空间
    private ResultListener listener;

    /**
     * Send order: the head of this list is the next task sent. Ids here are full queue keys such
     * as "sync_a1", not the caller's plain ids.
     */
    private ArrayList<String> taskIds;
    /**
     * Ids in taskIds may have no entry here, when their stored map was missing or empty; nextTask
     * drops such ids once they reach the head.
     */
    private Map<String, PollTask> tasks;
    /**
     * Delay in seconds before each scheduled send; postDelayed multiplies it by 1000, and it is
     * copied into every PollResult.
     */
    private int interval;           //提交请求的间隔时间
    private int count;              //提交请求的次数
    private RequestClient httpClient;     //发送请求的工具类

    //请求的操作是否正在进行
    private boolean running;
    //缓存的数据
    private PreferenceStore cache;
    private Handler handler;

    //构造器
    public PollManager(String queue, ResultListener listener) {
        this(queue, null, listener);
    }

    //构造器
    public PollManager(String queue, String namespace, ResultListener listener) {
        this.queueName = queue;
        this.namespace = namespace;
        this.listener = listener;

        this.taskIds = new ArrayList<String>();
        this.tasks = new HashMap<String, PollTask>();
        this.running = false;
        this.interval = 1;
        this.count = 0;
        this.httpClient = new RequestClient(RequestClient.METHOD_POST);
        //缓存器
        this.cache = new PreferenceStore();

        this.handler = new Handler(Looper.getMainLooper());

        //用于补充taskList和taskMap
        this.loadCache(queueKey(REQUEST_QUEUE_LIST_KEY));
    }

    /**
     * Adding an id that is already present appends it again to the order list, while the map keeps
     * only the newer task.
     */
    private void putTask(String taskId, PollTask pollTask) {
        this.taskIds.add(taskId);
        this.tasks.put(taskId, pollTask);
    }

    private void sendTask(final PollTask pollTask) {
        if (pollTask == null) {
            return;
        }

        this.httpClient.send(pollTask.getUrl(), pollTask.getParams(), new RequestClient.ResponseCallback() {
            @Override
            public void onResponse(boolean isSuccess, String response, Map responseInfo) {
                // NetError is used here only for getErrorCode, so a response without response_info
                // or status_code is reported as 1001. The callback does not schedule another send.
                NetError netError = new NetError(responseInfo, false);
                int code = netError.getErrorCode();

                PollResult pollResult = new PollResult();
                pollResult.setBody(response);
                pollResult.setCode(code);
                pollResult.setInterval(PollManager.this.interval);
                pollResult.setTask(pollTask);
                // count is read before incrementCount below, so the first response reports 0 and
                // count then becomes 1.
                pollResult.setCount(PollManager.this.count);

                //结果回调
                if (PollManager.this.listener != null) {
                    PollManager.this.listener.onResult(pollResult);
                }

                //计数控制 加一
                PollManager.this.incrementCount();
            }
        });
    }

    /**
     * Writes the id into the stored order list and the task's map under the id itself. toMap
     * leaves out empty fields, so a task with empty params is stored without them.
     */
    private void persistTask(String taskId, PollTask pollTask) {
        this.cache.addListItem(queueKey(REQUEST_QUEUE_LIST_KEY), taskId);
        Map pollTaskMap = pollTask.toMap();
        if (StringUtils.isEmpty(this.namespace)) {
            this.cache.putMap(taskId, pollTaskMap);
        } else {
            this.cache.putEncryptedMap(taskId, pollTaskMap, this.namespace);
        }
    }

    /**
     * Merges into the same params map the task holds, so new keys replace old ones of the same
     * name. Tasks with null params are left unchanged.
     */
    private void mergeTaskParams(String taskId, Map params) {
        PollTask pollTask = this.tasks.get(taskId);
        if (pollTask == null) {
            return;
        }

        Map pollTaskParams = pollTask.getParams();
        if (pollTaskParams == null) {
            return;
        }

        pollTaskParams.putAll(params);
        pollTask.setParams(pollTaskParams);

        this.tasks.put(taskId, pollTask);
    }

    /**
     * Works on a separate copy decoded from storage, so memory and storage are merged
     * independently. A task stored while its params were empty reloads with null params and gets
     * nothing merged here.
     */
    private void mergeCachedParams(String taskId, Map params) {
        Map pollTaskMapCache = null;
        if (StringUtils.isEmpty(this.namespace)) {
            pollTaskMapCache = this.cache.getMap(taskId);
        } else {
            pollTaskMapCache = this.cache.getDecryptedMap(taskId, this.namespace);
        }


        if (pollTaskMapCache == null) {
            return;
        }

        PollTask pollTask = PollTask.fromMap(pollTaskMapCache);
        if (pollTask == null) {
            return;
        }

        Map pollTaskParams = pollTask.getParams();
        if (pollTaskParams == null) {
            return;
        }

        pollTaskParams.putAll(params);
        pollTask.setParams(pollTaskParams);

        if (StringUtils.isEmpty(this.namespace)) {
            this.cache.putMap(taskId, pollTask.toMap());
        } else {
            this.cache.putEncryptedMap(taskId, pollTask.toMap(), this.namespace);
        }

    }

    //内部方法
    private String queueKey(String key) {
        // Example: queue "sync" and id "a1" give "sync_a1", and the order list lives under
        // "sync_FY_POLL_REQUEST_QUEUE_LIST".
        return this.queueName + "_" + key;
    }

    /**
     * Every stored id goes into the order list, but only ids with a non-empty stored map get a map
     * entry. A failure while reading the list is treated as an empty queue.
     */
    private void loadCache(String key) {
        List cacheList = null;
        try {
            cacheList = this.cache.getList(key);
        } catch (Exception e) {
            e.printStackTrace();

            cacheList = null;
        }

        if (cacheList == null || cacheList.isEmpty()) {
            return;
        }

        this.taskIds.addAll(cacheList);
        for (Object taskId : cacheList) {
            Map pollTaskMapCache = null;
            if (StringUtils.isEmpty(this.namespace)) {
                pollTaskMapCache = this.cache.getMap((String) taskId);
            } else {
                pollTaskMapCache = this.cache.getDecryptedMap((String) taskId, this.namespace);
            }


            if (pollTaskMapCache == null) {
                continue;
            }

            if (pollTaskMapCache.isEmpty()) {
                continue;
            }

            PollTask pollTask = PollTask.fromMap(pollTaskMapCache);
            this.tasks.put((String) taskId, pollTask);
        }

        LogUtils.logDebug("flag:" + this.queueName + ">>cacheList:" + this.taskIds);
        LogUtils.logDebug("flag:" + this.queueName + ">>cacheMap:" + this.tasks);
    }

    /**
     * Returns the head task without removing it. When the head id has no task, that id is deleted
     * from memory and storage, and the method recurses until it finds a task or the list is empty.
     * An empty head id returns null without removing anything.
     */
    private PollTask nextTask() {
        String flagTaskId = null;
        PollTask pollTask = null;

        //线程同步
        synchronized (this) {
            if (this.taskIds.isEmpty()) {
                return null;
            }

            flagTaskId = this.taskIds.get(0);
            if (StringUtils.isEmpty(flagTaskId)) {
                return null;
            }

            pollTask = this.tasks.get(flagTaskId);
        }

        if (pollTask == null) {
            this.removeTask(flagTaskId);

            //删除异常数据
            return this.nextTask();
        }

        return pollTask;
    }

    private void removeTask(String flagTaskId) {
        //taskId不能为空
        if (StringUtils.isEmpty(flagTaskId)) {
            LogUtils.logDebug("flagTaskId empty");
            return;
        }

        //线程同步
        synchronized (this) {
            //内存中移除
            this.removeFromMemory(flagTaskId);
            //存储中移除
            this.deleteFromStorage(flagTaskId);
        }
    }

    /**
     * Each call posts its own delayed run, which reads the queue head only when it fires. With
     * interval 3 it fires after 3000 ms.
     */
    private void scheduleNext() {
        //延迟执行 interval秒
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //接下来执行的任务
                PollTask pollTask = nextTask();
                if (pollTask != null) {
                    sendTask(pollTask);
                } else {
                    running = false;
                }
            }
        }, this.interval * 1000);
    }

    private void removeFromMemory(String flagTaskId) {
        this.taskIds.remove(flagTaskId);
        this.tasks.remove(flagTaskId);
    }

    private void incrementCount() {
        this.count += 1;
    }

    private void deleteFromStorage(String flagTaskId) {
        //存储中移除
        this.cache.removeListValue(queueKey(REQUEST_QUEUE_LIST_KEY), flagTaskId);
        this.cache.remove(flagTaskId);
    }

    /**
     * Used by cancelTask, so after a cancel the next delay is 1 s and results count from 0 again.
     */
    private void resetCounters() {
        this.count = 0;
        this.interval = 1;
    }

    //getter setter
    public int getInterval() {
        return interval;
    }
    public void setInterval(int interval) {
        this.interval = interval;
    }
    /**
     * Rejects null tasks and empty ids or urls. The id is prefixed with the queue name before the
     * task is kept and stored at the end of the send order.
     */
    public void addTask(PollTask task) {
        //参数校验
        if (task == null) {
            LogUtils.logDebug("task null");
            return;
        }

        if (StringUtils.isEmpty(task.getTaskId())) {
            LogUtils.logDebug("taskId empty");
            return;
        }

        if (StringUtils.isEmpty(task.getUrl())) {
            LogUtils.logDebug("url empty");
            return;
        }

        synchronized (this) {
            this.putTask(queueKey(task.getTaskId()), task);
            this.persistTask(queueKey(task.getTaskId()), task);
        }
    }

    public void cancelTask(String taskId) {
        //taskId不能为空
        if (StringUtils.isEmpty(taskId)) {
            LogUtils.logDebug("taskId empty");
            return;
        }

        this.removeTask(queueKey(taskId));

        //任务暂停，重置计数器
        this.resetCounters();
    }

    /**
     * Merges memory first, then storage, under one lock. An unknown id changes neither.
     */
    public void updateTaskParams(String taskId, Map params) {
        //taskId不能为空
        if (StringUtils.isEmpty(taskId)) {
            LogUtils.logInfo("taskId empty");
            return;
        }

        //params不能为空
        if (params == null || params.isEmpty()) {
            LogUtils.logInfo("params empty");
            return;
        }

        //线程同步
        synchronized (this) {
            //内存中参数融合
            this.mergeTaskParams(queueKey(taskId), params);
            //持久层参数融合
            this.mergeCachedParams(queueKey(taskId), params);
        }
    }

    public int getCount() {
        return count;
    }

    public PollTask getTask(String taskId) {
        if (StringUtils.isEmpty(taskId)) {
            return null;
        }

        synchronized(this) {
            if (this.taskIds.isEmpty()) {
                return null;
            }

            taskId = this.queueKey(taskId);
            return this.tasks.get(taskId);
        }
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns null, not an empty list, when the queue is empty. Entries follow send order and are
     * null for ids that have no task.
     */
    public List<PollTask> getAllTasks() {
        synchronized(this) {
            if (this.taskIds.isEmpty()) {
                return null;
            }

            List<PollTask> taskList = new ArrayList<PollTask>();
            for (String taskId : this.taskIds) {
                taskList.add(this.tasks.get(taskId));
            }

            return taskList;
        }
    }

    public void startPolling(int interval) {
        this.interval = interval;

        //主动发起请求
        this.scheduleNext();
    }

    //移除任务后重新调度
    public void rescheduleTask(String taskId) {
        // cancelTask removes the task and resets interval to 1, so the next head task is sent
        // about 1 s later. An empty id skips the removal and the reset, but a run is still
        // scheduled.
        this.cancelTask(taskId);

        //主动发起请求
        this.scheduleNext();
    }

    //发起任务
    public void start() {
        //是否正在请求
        if (this.running) {
            //避免重复启动
            return;
        }
        this.running = true;

        this.scheduleNext();
    }

    //清除任务
    public void clearAllTasks() {
        //线程同步
        synchronized (this) {
            if (this.taskIds.isEmpty()) {
                return;
            }

            //遍历副本，移除时不跳过元素
            for (String flagTaskId : new ArrayList<String>(this.taskIds)) {
                if (StringUtils.isEmpty(flagTaskId)) {
                    continue;
                }

                //内存中移除
                this.removeFromMemory(flagTaskId);
                //存储中移除
                this.deleteFromStorage(flagTaskId);
            }
        }
    }

    //内部接口
    public interface ResultListener {
        /**
         * Called once per response from the request client's callback, before count is
         * incremented.
         */
        void onResult(PollResult pollResult);
    }
}
