/*
 * Stand-in for com.tencent.cos.xml.transfer.TransferConfig of the Tencent Cloud COS Android SDK
 * (cloud storage that this build does not reach): copy buffer size for uploads.
 */
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    final int bufferSize;

    private TransferConfig(Builder builder) {
        this.bufferSize = builder.bufferSize;
    }

    public static class Builder {
        private int bufferSize = 64 * 1024;

        public TransferConfig build() {
            return new TransferConfig(this);
        }
    }
}
