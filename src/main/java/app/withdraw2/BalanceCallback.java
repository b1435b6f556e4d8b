/*
 * Receives a balance fetched by WithdrawManager, or the request's error message.
 */
package app.withdraw2;

public interface BalanceCallback {

    void onSuccess(float balance);
    void onError(String message);
}
