/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK's com.qq.e.ads.nativ.express2.VideoOption2: how
 * the video of an express native ad plays.
 */
package com.qq.e.ads.nativ.express2;

public class VideoOption2 {

    public enum AutoPlayPolicy {
        WIFI, ALWAYS, NEVER
    }

    /**
     * This stub only stores these values and no code here reads them, while the SDK applies them
     * to how the video of an express ad plays.
     */
    private final AutoPlayPolicy autoPlayPolicy;
    private final boolean autoPlayMuted;
    private final boolean detailPageMuted;
    private final int maxVideoDuration;
    private final int minVideoDuration;

    private VideoOption2(Builder builder) {
        this.autoPlayPolicy = builder.autoPlayPolicy;
        this.autoPlayMuted = builder.autoPlayMuted;
        this.detailPageMuted = builder.detailPageMuted;
        this.maxVideoDuration = builder.maxVideoDuration;
        this.minVideoDuration = builder.minVideoDuration;
    }

    public static final class Builder {
        private AutoPlayPolicy autoPlayPolicy = AutoPlayPolicy.WIFI;
        private boolean autoPlayMuted = true;
        private boolean detailPageMuted = false;
        /** Seconds; 0 means no limit. */
        private int maxVideoDuration;
        private int minVideoDuration;

        public Builder setAutoPlayPolicy(AutoPlayPolicy autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            this.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public Builder setDetailPageMuted(boolean detailPageMuted) {
            this.detailPageMuted = detailPageMuted;
            return this;
        }

        public Builder setMaxVideoDuration(int maxVideoDuration) {
            this.maxVideoDuration = maxVideoDuration;
            return this;
        }

        public Builder setMinVideoDuration(int minVideoDuration) {
            this.minVideoDuration = minVideoDuration;
            return this;
        }

        public VideoOption2 build() {
            return new VideoOption2(this);
        }
    }
}
