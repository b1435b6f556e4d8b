/*
 * Stand-in for the Baidu content (CPU) SDK's com.baidu.mobads.sdk.api.CPUAdRequest: the extra
 * parameters of a content feed request (download confirm policy, custom user id).
 */
package com.baidu.mobads.sdk.api;

public class CPUAdRequest {

    /**
     * Never read here; the SDK uses it to decide when an app download needs confirming.
     */
    private final int downloadAppConfirmPolicy;
    private final String customUserId;

    private CPUAdRequest(Builder builder) {
        this.downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
        this.customUserId = builder.customUserId;
    }

    String getCustomUserId() {
        return customUserId;
    }

    public static class Builder {
        private int downloadAppConfirmPolicy;
        private String customUserId;

        public Builder setDownloadAppConfirmPolicy(int downloadAppConfirmPolicy) {
            this.downloadAppConfirmPolicy = downloadAppConfirmPolicy;
            return this;
        }

        public Builder setCustomUserId(String customUserId) {
            this.customUserId = customUserId;
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest(this);
        }
    }
}
