/*
 * Receives the exit dialog's result: onConfirm or onCancel, after which the listener is cleared.
 */
package com.to.tosdk.dialog;

public interface ExitDialogListener {

    void onConfirm();

    void onCancel();
}
