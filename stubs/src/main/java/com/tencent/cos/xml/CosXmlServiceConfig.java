/*
 * Stand-in for com.tencent.cos.xml.CosXmlServiceConfig of the Tencent Cloud COS Android SDK (cloud
 * storage that this build does not reach): the region of the service. The debug flag only
 * switched on the SDK's own logging, which the stand-in does not have.
 */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    private final String region;

    private CosXmlServiceConfig(Builder builder) {
        this.region = builder.region;
    }

    public String getRegion() {
        return region;
    }

    public static class Builder {
        private String region;
        private boolean debuggable;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
