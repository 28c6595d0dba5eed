/*
 * Turns the response-info map of a network request into an error code and a display message. The
 * constructor picks English or Chinese string resources once and keeps them. getErrorMessage and
 * getErrorCode then read the nested "response_info" map and its "status_code" on every call. A
 * missing or wrongly typed level falls back to the "(-1001)" timeout suffix for the message and to
 * NET_ERROR_CODE for the code.
 */
package app.error;

import app.device.LogUtils;
import app.device.ResourceUtils;
import app.device.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求异常信息
 */
public class NetError {
    //网络异常、请求超时
    public static final int NET_ERROR_CODE = 1001;
    public static final int TIMEOUT_ERROR_CODE = -1001;

    //返回信息
    private Map response;

    //字符串资源id
    private int netErrorStringId;
    private int timeoutStringId;

    //错误消息
    private String netErrorMessage;
    private String timeoutMessage;

    private String formattedMessage;

    public NetError(Map response, boolean isUseEnglish) {
        // A null map becomes empty, so both getters can call get without a null check and land on
        // their fallback.
        this.response = (response == null) ? new HashMap() : response;

        if (isUseEnglish) {
            this.netErrorStringId = ResourceUtils.getStringId("fybase_net_error");
            this.timeoutStringId = ResourceUtils.getStringId("fybase_network_timeout");

            this.netErrorMessage = ResourceUtils.getStringValue(this.netErrorStringId);
            this.timeoutMessage = ResourceUtils.getStringValue(this.timeoutStringId);

            LogUtils.logDebug("mNetErrorMessage:" + netErrorMessage);
            LogUtils.logDebug("mNetRequestTimeoutMessage:" + timeoutMessage);
        } else {
            this.netErrorStringId = ResourceUtils.getStringId("fybase_net_error_cn");
            this.timeoutStringId = ResourceUtils.getStringId("fybase_network_timeout_cn");

            this.netErrorMessage = ResourceUtils.getStringValue(this.netErrorStringId);
            this.timeoutMessage = ResourceUtils.getStringValue(this.timeoutStringId);

            LogUtils.logDebug("mNetErrorMessage:" + netErrorMessage);
            LogUtils.logDebug("mNetRequestTimeoutMessage:" + timeoutMessage);
        }
    }

    public String getErrorMessage() {
        // These cases give "(-1001)": no response_info, no status_code, an unreadable code, or any
        // code under 400. A code of 404 gives the timeout text plus "(404)". A response_info value
        // that is not a Map leaves the empty map created below, which then reads as a missing
        // status_code.
        if (this.response.get("response_info") == null) {
            return StringUtils.nullToEmpty(this.timeoutMessage) + "(-1001)";
        }

        Map responseInfoMap = new HashMap();
        try {
            responseInfoMap = (Map) this.response.get("response_info");
        } catch (Exception e) {
            LogUtils.logDebug(e.toString());
        }

        if (responseInfoMap.get("status_code") == null) {
            return StringUtils.nullToEmpty(this.timeoutMessage) + "(-1001)";
        }

        int statusCode = 0;
        try {
            // A non-Integer value throws here and leaves statusCode at 0, which falls into the
            // under-400 branch.
            statusCode = (Integer) responseInfoMap.get("status_code");
        } catch (Exception e) {
            LogUtils.logDebug(e.toString());
        }

        if (statusCode < 400) {
            return this.timeoutMessage + "(-1001)";
        }

        this.formattedMessage = this.timeoutMessage + "(" + statusCode + ")";

        return StringUtils.nullToEmpty(this.formattedMessage);
    }

    public String getTimeoutMessage() {
        return this.timeoutMessage + "(-1001)";
    }

    /**
     * Returns the raw status_code, including values under 400 such as 200. It returns 1001 when
     * the code is absent or not an Integer, because statusCode starts at NET_ERROR_CODE.
     */
    public int getErrorCode() {
        int statusCode = NET_ERROR_CODE;
        if (this.response.get("response_info") == null) {
            return NET_ERROR_CODE;
        }

        Map responseInfoMap = new HashMap();
        try {
            responseInfoMap = (Map) this.response.get("response_info");
        } catch (Exception e) {
            LogUtils.logDebug(e.toString());
        }

        if (responseInfoMap.get("status_code") == null) {
            return NET_ERROR_CODE;
        }

        try {
            statusCode = (Integer) responseInfoMap.get("status_code");
        } catch (Exception e) {
            LogUtils.logDebug(e.toString());
        }

        return statusCode;
    }
}
