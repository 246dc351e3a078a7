/*
 * Lets the gesture listener report vertical flings to whatever owns the quick settings panel.
 */
package callback;

/**
 * Told when a swipe asks for the quick settings panel to open or to hide.
 */
public interface PanelCallback {
    void onPanelExpanded();

    void onPanelHidden();
}
