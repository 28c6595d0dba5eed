/*
 * Plain holder for one polling response. PollManager fills it with the response body, the NetError
 * code, the current interval and count, and the task that was sent.
 */
package app.result;

import app.device.StringUtils;
import app.poll.PollTask;

public class PollResult {
    /**
     * Result of NetError.getErrorCode: the status code read from the response info, or 1001 when
     * none could be read.
     */
    private int code;
    private String body;
    private int count;
    private int interval;
    private PollTask task;

    //getter setter
    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public void setTask(PollTask task) {
        this.task = task;
    }
    public void setBody(String body) {
        this.body = body;
    }
    public String getBody() {
        return StringUtils.nullToEmpty(body);
    }

    public void setCount(int count) {
        this.count = count;
    }
    public int getCount() {
        return count;
    }
    public void setInterval(int interval) {
        this.interval = interval;
    }
    public int getInterval() {
        return interval;
    }
    public PollTask getTask() {
        return task;
    }
    //getter setter
}
