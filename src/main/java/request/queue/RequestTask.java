/*
 * Holds one queued request (its id, URL, params map and retry count) and converts it to and from
 * the plain map that RequestQueue stores. toMap leaves out empty fields and the retry count. So
 * after a round trip through fromMap, retryCount is 0 and empty params come back as null, which
 * also makes updateParams skip the stored copy.
 */
package request.queue;

import app.device.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求对象
 */
public class RequestTask {

    private String taskId;
    private String url;
    private Map params;
    /**
     * RequestQueue sets this from its queue-wide failure count before each listener call; toMap
     * does not write it.
     */
    private int retryCount;

    public RequestTask(String taskId,String url,Map params){
        this.taskId=taskId;
        this.url=url;
        this.params=params;
        this.retryCount=0;
    }

    /**
     * Returns null when the map is null or a value has an unexpected type, for example params that
     * are not a Map. Missing keys give null fields.
     */
    public static RequestTask fromMap(Map map){
        RequestTask task=null;
        try {
            String taskId= (String) map.get("taskId");
            String url= (String) map.get("url");
            Map params= (Map) map.get("params");

            task=new RequestTask(taskId,url,params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    public Map toMap(){
        Map map=new HashMap();

        if(!StringUtils.isEmpty(taskId)){
            map.put("taskId",taskId);
        }

        if(!StringUtils.isEmpty(url)){
            map.put("url",url);
        }
        if(this.params!=null&&!this.params.isEmpty()){
            // The same map object is stored, not a copy, so later changes to params also appear in
            // the returned map.
            map.put("params",this.params);
        }
        return map;
    }

    public void setRetryCount(int retryCount){
        this.retryCount=retryCount;
    }

    public void setTaskId(String taskId){
        this.taskId=taskId;
    }
    public String getTaskId(){
        return taskId;
    }

    public void setUrl(String url) {
        this.url=url;
    }

    public void setParams(Map params) {
        this.params=params;
    }

    public String getUrl(){
        return url;
    }

    public Map getParams(){
        return params;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
