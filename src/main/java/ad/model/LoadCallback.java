/*
 * Two-outcome load callback: success, or an error with a message.
 */
package ad.model;

public interface LoadCallback {

    void onSuccess();
    void onError(String errorMsg);

}
