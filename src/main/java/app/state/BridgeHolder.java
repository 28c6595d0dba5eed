package app.state;

/**
 * Holds the controller that bridge calls from the page use to toggle the back button.
 */
public class BridgeHolder {
    private static BridgeHolder instance;

    private BackButtonController handler;

    private BridgeHolder() {
    }

    public static BridgeHolder getInstance() {
        if (instance == null) {
            instance = new BridgeHolder();
        }
        return instance;
    }

    public void setHandler(BackButtonController handler) {
        this.handler = handler;
    }

    public BackButtonController getHandler() {
        return handler;
    }
}
