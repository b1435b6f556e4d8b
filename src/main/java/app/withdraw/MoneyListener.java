package app.withdraw;

/**
 * Reports a single cash amount as a float, or a text message.
 */
public interface MoneyListener {
    /**
     * Called when amount changes.
     */
    void onValue(float amount);

    /**
     * Called when message changes.
     */
    void onMessage(String message);
}
