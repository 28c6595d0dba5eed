package model;

/**
 * One service call sent to the debug server by DebugManager.reportLog.
 */
public class ServiceInfo {
    /**
     * The sdk that reported the call: set as its category, sent as its sdk.
     */
    private String sdk = "";
    private String module;
    private String method;
    private String detail;
    private String message;
    private String result;

    public String getSdk() {
        return sdk;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setCategory(String category) {
        this.sdk = category;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
