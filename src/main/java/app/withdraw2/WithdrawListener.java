/*
 * Listener stored by WithdrawManager.showWithdrawPage, with start, progress and error callbacks.
 */
package app.withdraw2;

public interface WithdrawListener {
    void onStart();
    void onProgress(float progress,float total);
    void onError(String message);
}
