/*
 * Carries the settings for one ad slot request as public, mutable fields. Callers may set the
 * fields directly or fill them through the nested AdSlotParamsBuilder, whose build() copies the
 * builder's values into a new instance. The builder's starting values differ from the plain fields
 * for some settings, so an object made with new starts in a different state from one made by
 * build(). A source-retention marker annotation tags a few values for readers and tools without
 * changing behaviour at run time.
 */
package com.to.tosdk;

import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdSlotParams {

        /**
         * -1 means no drawable was chosen. The annotation lets lint flag an int that is not a
         * drawable resource id, but nothing checks it at run time.
         */
        @DrawableRes
        public int imageRes = -1;
        /**
         * Starts as an empty string here, but the builder's copy starts as null. build()
         * overwrites this field, so a built object has a null adsKey unless setAdsKey was called.
         */
        public String adsKey = "";
        public boolean enabled = true;

        public String sceneId;
        public String subtitle;

        public String adCode;
        public String adStyle;

        public String hint;

        public String adTitle;

        public String codeKey;

        public boolean showClose;
        public boolean skippable;
        @SourceOnlyTag
        public String callbackTag;
        public String description;

        public String tag;

        /**
         * False on a directly created object, while the builder starts at true, so build() yields
         * autoPlay true unless setAutoPlay(false) is called.
         */
        public boolean autoPlay;

        /**
         * 0 when never set; neither this class nor the builder bounds it.
         */
        public int maxRetry;
        public String extraInfo;

        /**
         * minWidth and minHeight stay 0 unless set, and no code here relates them to ratio.
         */
        public int minWidth;
        public String cacheKey;
        public String adType;

        /**
         * 0 on a directly created object; build() copies the builder's value, which starts at
         * 10000.
         */
        public float ratio;
        public int minHeight;

        public String slotId;
        public String appLabel;
        public String placementId;
        public String channelName;

        /**
         * Read by AppStatementHelper.init: the host's statement text and links, and its own dialog
         * layouts (0 keeps the bundled ones). The builder does not set them.
         */
        public String statementDetail;
        public String userAgreementUrl;
        public String privacyPolicyUrl;
        public int statementLayoutRes;
        public int retainLayoutRes;

        public static final int TYPE_BANNER = 1;
        public static final int TYPE_SPLASH = 2;

        /**
         * Fluent builder: each setter stores its argument unchanged and returns this, so calls
         * chain, and nothing is validated. A few fields are public and can be assigned directly,
         * and build() reads those as well.
         */
        public static class AdSlotParamsBuilder {
            private String sceneId;
            /**
             * Public like adType, adStyle, hint, tag and description, so it may be set without a
             * setter; build() copies it all the same.
             */
            public String subtitle;

            public String adType;
            private String adCode;
            public String adStyle;
            public String hint;

            private String adTitle;
            @SourceOnlyTag
            private String codeKey;
            private boolean showClose;
            public String tag;

            private String callbackTag;
            public String description;
            @DrawableRes
            private int imageRes = -1;
            private String cacheKey;
            private int minWidth;

            private String appLabel;
            private boolean enabled = true;
            private boolean autoPlay = true;

            private int maxRetry;
            /**
             * The default sits at the top of the range declared on setRatio.
             */
            private float ratio = 10000;
            private String extraInfo;
            private int minHeight;
            private boolean skippable;
            private String adsKey;

            private String slotId;
            private String placementId;
            private String channelName;


            public AdSlotParamsBuilder setImageRes(@DrawableRes int videoImageRes) {
                this.imageRes = videoImageRes;
                return this;
            }

            public AdSlotParamsBuilder setEnabled(boolean enabled) {
                this.enabled = enabled;
                return this;
            }


            public AdSlotParamsBuilder setShowClose(boolean showClose) {
                this.showClose = showClose;
                return this;
            }


            public AdSlotParamsBuilder setCodeKey(@SourceOnlyTag String codeKey) {
                this.codeKey = codeKey;
                return this;
            }

            public AdSlotParamsBuilder setCacheKey(String cacheKey) {
                this.cacheKey = cacheKey;
                return this;
            }

            public AdSlotParamsBuilder setCallbackTag(@SourceOnlyTag String callbackKey) {
                this.callbackTag = callbackKey;
                return this;
            }

            /**
             * Also writes callbackTag, so whichever of this and setCallbackTag runs last decides
             * its value. The same last-call-wins rule holds for channelName with setChannelName.
             */
            public AdSlotParamsBuilder setChannelNameAndCallbackTag(String channelName, String callbackTag) {
                this.channelName = channelName;
                this.callbackTag = callbackTag;
                return this;
            }

            public AdSlotParamsBuilder setAdCodeAndLabel(String adCode, String appLabel) {
                this.adCode = adCode;
                this.appLabel = appLabel;
                return this;
            }

            public AdSlotParamsBuilder setAdStyle(String adStyle) {
                this.adStyle = adStyle;
                return this;
            }

            public AdSlotParamsBuilder setAdTitle(String adTitle) {
                this.adTitle = adTitle;
                return this;
            }

            public AdSlotParamsBuilder setSkippable(boolean skippable) {
                this.skippable = skippable;
                return this;
            }

            public AdSlotParamsBuilder setDescription(String description) {
                this.description = description;
                return this;
            }

            /**
             * @param ratio 广告宽高比
             * @return this
             */
            public AdSlotParamsBuilder setRatio(@FloatRange(from = 1, to = 10000) float ratio) {
                // The FloatRange annotation is only checked by lint; any float, including 0 or
                // values above 10000, is stored as given.
                this.ratio = ratio;
                return this;
            }

            /**
             * Note the argument order: tag comes first, hint second.
             */
            public AdSlotParamsBuilder setHintAndTagInfo(String tag, String hint) {
                this.tag = tag;
                this.hint = hint;
                return this;
            }

            public AdSlotParamsBuilder setExtraInfo(String extraInfo) {
                this.extraInfo = extraInfo;
                return this;
            }

            public AdSlotParamsBuilder setMinWidth(int minWidth) {
                this.minWidth = minWidth;
                return this;
            }

            public AdSlotParamsBuilder setMaxRetry(int maxRetry) {
                this.maxRetry = maxRetry;
                return this;
            }
            public AdSlotParamsBuilder setAutoPlay(boolean autoPlay) {
                this.autoPlay = autoPlay;
                return this;
            }

            public AdSlotParamsBuilder setSubtitle(String subtitle) {
                this.subtitle = subtitle;
                return this;
            }

            public AdSlotParamsBuilder setAdType(String adType) {
                this.adType = adType;
                return this;
            }
            public AdSlotParamsBuilder setSlotId(String slotId) {
                this.slotId = slotId;
                return this;
            }

            /**
             * Overwrites slotId and sceneId together; a later setSlotId or setSceneId replaces
             * just one of them.
             */
            public AdSlotParamsBuilder setSlotIdAndSceneId(String slotId, String sceneId) {
                this.slotId = slotId;
                this.sceneId = sceneId;
                return this;
            }

            public AdSlotParamsBuilder setPlacementId(String placementId) {
                this.placementId = placementId;
                return this;
            }
            public AdSlotParamsBuilder setMinHeight(int minHeight) {
                this.minHeight = minHeight;
                return this;
            }

            public AdSlotParamsBuilder setAdsKey(String adsKey) {
                this.adsKey = adsKey;
                return this;
            }


            public AdSlotParamsBuilder setChannelName(String channelName) {
                this.channelName = channelName;
                return this;
            }

            public AdSlotParamsBuilder setSceneId(String sceneId) {
                this.sceneId = sceneId;
                return this;
            }

            /**
             * Returns a new AdSlotParams on every call. One builder can therefore produce several
             * objects, and later setter calls do not change ones already built.
             */
            public AdSlotParams build() {
                AdSlotParams adSlotParams = new AdSlotParams();
                adSlotParams.adsKey = adsKey;
                adSlotParams.showClose = showClose;
                adSlotParams.skippable = skippable;
                adSlotParams.codeKey = codeKey;
                adSlotParams.imageRes = imageRes;
                adSlotParams.cacheKey = cacheKey;
                adSlotParams.enabled = enabled;
                adSlotParams.minHeight = minHeight;
                adSlotParams.placementId = placementId;
                adSlotParams.slotId = slotId;
                adSlotParams.sceneId = sceneId;
                adSlotParams.channelName = channelName;
                adSlotParams.callbackTag = callbackTag;
                adSlotParams.adCode = adCode;
                adSlotParams.appLabel = appLabel;
                adSlotParams.adStyle = adStyle;
                adSlotParams.subtitle = subtitle;
                adSlotParams.description = description;
                adSlotParams.ratio = ratio;
                adSlotParams.tag=this.tag;
                adSlotParams.hint=hint;
                adSlotParams.adType=adType;
                adSlotParams.adTitle = adTitle;
                adSlotParams.extraInfo = extraInfo;
                adSlotParams.autoPlay = autoPlay;
                adSlotParams.minWidth = minWidth;
                adSlotParams.maxRetry = maxRetry;
                return adSlotParams;
            }
       }
        /**
         * SOURCE retention means the compiler discards this annotation, so it is invisible to
         * reflection and has no effect at run time. It only marks values for readers and source
         * tools.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface SourceOnlyTag {
        }


}
