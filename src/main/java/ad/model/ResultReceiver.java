/*
 * Receives one NetworkResult, for either a bid success or a failure.
 */
package ad.model;

public interface ResultReceiver {

    void onResult(NetworkResult networkResult);

}
