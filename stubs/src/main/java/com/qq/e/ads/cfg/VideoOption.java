/*
 * Stand-in for the GDT ad SDK's com.qq.e.ads.cfg.VideoOption: how a native ad's video plays once it is
 * bound to a MediaView (NativeUnifiedADData.bindMediaView).
 */
package com.qq.e.ads.cfg;

public class VideoOption {

    private final int autoPlayPolicy;
    private final boolean autoPlayMuted;

    private VideoOption(Builder builder) {
        this.autoPlayPolicy = builder.autoPlayPolicy;
        this.autoPlayMuted = builder.autoPlayMuted;
    }

    public static final class Builder {
        /** 0 = autoplay on Wi-Fi only (the SDK's default), 1 = always, 2 = never. */
        private int autoPlayPolicy = 0;
        private boolean autoPlayMuted = true;

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            this.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
