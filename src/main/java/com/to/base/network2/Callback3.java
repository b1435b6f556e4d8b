/*
 * Callback that delivers either a result list or an error code and message.
 */
package com.to.base.network2;

import java.util.List;

public interface Callback3<T> {
    void onSuccess(List<T> list);

    void onFailure(int code, String msg);
}
