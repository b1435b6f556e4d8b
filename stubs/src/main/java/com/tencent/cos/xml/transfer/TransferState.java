/*
 * Stand-in for com.tencent.cos.xml.transfer.TransferState of the Tencent Cloud COS Android SDK
 * (cloud storage that this build does not reach): the states an upload passes through.
 */
package com.tencent.cos.xml.transfer;

public enum TransferState {
    WAITING,
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
