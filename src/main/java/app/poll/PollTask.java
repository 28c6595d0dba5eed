/*
 * Holds one polling request, made of a task id, a url and a params map, and converts it to and
 * from the plain map that PollManager stores.
 */
package app.poll;

import app.device.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PollTask {

    private String taskId;  //主键
    private String url;             //url地址
    /**
     * Shared by reference: PollManager merges new params into this map in place.
     */
    private Map params; //请求参数

    public PollTask(String taskId, String url, Map params) {
        this.taskId = taskId;
        this.url = url;
        this.params = params;
    }

    //反序列化
    public static PollTask fromMap(Map map) {
        String tId = "";
        String tUrl = "";
        Map tParams;

        // A null map or a value of the wrong type throws inside the try and yields null. Missing
        // keys just give null fields.
        try {
            //taskId
            tId = (String) map.get("taskId");

            //url
            tUrl = (String) map.get("url");

            //params
            tParams = (Map) map.get("params");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


        return new PollTask(tId, tUrl, tParams);
    }

    /**
     * Empty or null fields are left out, so fromMap of the result gives null for them; an empty
     * params map reloads as null.
     */
    public Map toMap() {
        Map map = new HashMap();
        if (!StringUtils.isEmpty(this.taskId)) {
            map.put("taskId", this.taskId);
        }

        if (!StringUtils.isEmpty(this.url)) {
            map.put("url", this.url);
        }

        if (this.params != null && !this.params.isEmpty()) {
            map.put("params", this.params);
        }

        return map;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Map getParams() {
        return params;
    }
}
