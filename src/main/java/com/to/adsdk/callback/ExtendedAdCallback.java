/*
 * Adds no methods, so implementers carry exactly the AdLoadCallback contract.
 */
package com.to.adsdk.callback;

import com.to.adsdk.protected_.listener.AdLoadCallback;

public interface ExtendedAdCallback extends AdLoadCallback {


}
