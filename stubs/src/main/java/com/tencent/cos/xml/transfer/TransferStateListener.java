/*
 * Stand-in for com.tencent.cos.xml.transfer.TransferStateListener of the Tencent Cloud COS Android
 * SDK (cloud storage that this build does not reach).
 */
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
