package app.jsbridge;

import android.webkit.JavascriptInterface;

import app.device.LogUtils;
import app.state.BackButtonController;
import app.state.BridgeHolder;

/**
 * The object the customer-service page reaches as FYServiceJSInterface.
 */
public class JsBridge {

    /**
     * Called by the page, on the web view's JavaScript thread, to show or hide the back button.
     * Does nothing when no page activity is registered.
     */
    @JavascriptInterface
    public void setBackButtonVisible(boolean show) {
        BackButtonController controller = BridgeHolder.getInstance().getHandler();
        if (controller == null) {
            LogUtils.logDebug("no back button controller");
            return;
        }
        controller.setBackButtonVisible(show);
    }
}
