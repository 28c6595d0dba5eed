/*
 * Writes log lines under one fixed tag, each prefixed with the file, method and line number of the
 * code that called the public log method. The location comes from the current thread's stack
 * trace, so the depth used in callerElement matches only when a public log method is called
 * directly. Debug lines are dropped unless GameConfig reports debug mode, while info and error
 * lines are always written.
 */
package app.device;

import android.util.Log;

import app.config.GameConfig;

public class LogUtils {
    public static final String TAG = "#fy";

    public static void logDebug(Object msg) {
        if (!isDebugEnabled()) {
            return;
        }
        String message = buildMessage(msg, callerElement());
        Log.d(TAG, message);
    }

    public static void logInfo(Object msg) {
        String message = buildMessage(msg, callerElement());
        Log.i(TAG, message);
    }

    public static void logError(Object msg) {
        String message = buildMessage(msg, callerElement());
        Log.e(TAG, message);
    }

    private static boolean isDebugEnabled() {
        GameConfig config = GameConfig.getInstance();
        // Either flag set to the string "1" turns debug logging on; any other value, null
        // included, leaves it off.
        return "1".equals(config.debugValue) || "1".equals(config.isDebugDevice());
    }

    private static StackTraceElement callerElement() {
        // Index 4 skips getStackTrace, this method, the log method and its direct caller
        return Thread.currentThread().getStackTrace()[4];
    }

    private static String buildMessage(Object msg, StackTraceElement element) {
        String message = "";
        if (msg != null) {
            message = msg.toString();
        }
        message = formatLocation(element) + message;
        return message;
    }

    private static String formatLocation(StackTraceElement element) {
        String methodName = extractMethodName(element);
        String lineNumber = extractLineNumber(element);
        String fileName = extractFileName(element);
        return TAG + ">>file:" + fileName + ">>method:" + methodName + ">>line:" + lineNumber + ">>>>";
    }

    private static String extractClassName(StackTraceElement element) {
        return element.getClassName();
    }

    private static String extractMethodName(StackTraceElement element) {
        return element.getMethodName();
    }

    private static String extractLineNumber(StackTraceElement element) {
        return element.getLineNumber() + "";
    }

    private static String extractFileName(StackTraceElement element) {
        return element.getFileName();
    }
}
