package app.withdraw;

/**
 * Reports a coin count together with its cash amount, or a text message.
 */
public interface AmountListener {
    /**
     * Called when amount changes.
     */
    void onAmountChanged(int coins, float cashAmount);

    /**
     * Called when message changes.
     */
    void onMessage(String message);
}
