/*
 * Receives the red packet just awarded and the new asset total, or an error message.
 */
package app.withdraw2;

public interface RewardCallback {

    void onProgress(float redReward,float total);
    void onError(String message);
}
