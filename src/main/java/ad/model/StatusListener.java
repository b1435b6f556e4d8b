/*
 * Listener for a boolean state change and for text messages.
 */
package ad.model;

public interface StatusListener {
    void onStateChanged(boolean state);

    void onMessage(String message);

}
