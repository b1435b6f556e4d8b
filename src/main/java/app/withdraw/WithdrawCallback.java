/*
 * Callback that reports a WithdrawInfo on success or a message on failure.
 */
package app.withdraw;

public interface WithdrawCallback {
    void onSuccess(WithdrawInfo data);

    void onFailure(String message);
}
