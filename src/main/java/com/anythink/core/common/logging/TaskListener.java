/*
 * Two callbacks for reporting whether a task succeeded or failed.
 */
package com.anythink.core.common.logging;

public interface TaskListener {

    void onSuccess();

    void onFailure();

}
