package app.state;

/**
 * Shows or hides the back button of the customer-service page.
 */
public interface BackButtonController {
    void setBackButtonVisible(boolean show);
}
