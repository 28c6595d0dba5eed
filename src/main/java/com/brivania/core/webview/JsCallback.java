package com.brivania.core.webview;

/**
 * Receives the result of a JavaScript function called in a web view.
 */
public interface JsCallback<T> {
    void onResult(T result);
}
