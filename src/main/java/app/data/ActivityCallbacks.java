package app.data;

/**
 * Told when the screen's link to MainService comes up and goes down.
 */
public interface ActivityCallbacks {
    void onConnected();

    void onDisconnected();
}
