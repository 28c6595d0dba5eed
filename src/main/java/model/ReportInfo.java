/*
 * A plain record of one method call; ModuleRegistry files it under module and method joined by
 * "-", so module "pay" with method "doInit" lands in the "pay-doInit" list, newest first.
 */
package model;

/**
 * One call record of a module's method: status, parameters, error text and time.
 */
public class ReportInfo {
    /**
     * Together with method, this forms the registry key; a null module still files the report,
     * under a key starting "null-", as Java string concatenation gives.
     */
    private String module;
    private String category;
    private String method;
    private String status;
    private String content;
    private String errorInfo;
    private String time;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
