/*
 * Statement callbacks; onResult(false) means earlier stored agreement, true a fresh agree.
 */
package com.to.tosdk.statement;

public interface StatementListener {
    void onResult(boolean agree);
    void onShow();
    void onDismissed();

    void onDisagree();

    void onClose();
}
