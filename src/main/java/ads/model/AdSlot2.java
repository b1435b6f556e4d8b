/*
 * Describes one ad request: slot, scene and source names, how many ads to ask for, a size, a
 * background color and a callback. Values are set only through the nested Builder, whose chained
 * setters collect them and whose build copies each into a new AdSlot2, which has getters only.
 */
package ads.model;

import androidx.annotation.ColorInt;

import com.to.adsdk.nativead.render.AdCallback;

/**
 * @description 广告模型类
 *
 */
public class AdSlot2 {

    private String slotId;
    private String sceneName;
    private String sourceId;
    /**
     * Zero when the builder never set it; no range is checked here.
     */
    private int maxCount;

    private int width;

    private int height;

    /**
     * A packed ARGB color int; the default 0 is fully transparent.
     */
    private int backgroundColor;

    private AdCallback listener;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getSourceId() {
        return sourceId;
    }

    public AdCallback getListener() {
        return listener;
    }

    public String getSceneName() {
        return sceneName;
    }

    public int getWidth() {
        return width;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Every setter returns the same Builder so calls can be chained; a later call to the same
     * setter replaces the earlier value.
     */
    public static class Builder {
        private String slotId;
        private String sceneName;
        private String sourceId;
        private int maxCount;

        private int width;

        private int height;

        private int backgroundColor;

        private AdCallback listener;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setSceneName(String sceneName) {
            this.sceneName = sceneName;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /**
         * Width and height are set together, so changing one means passing the other again; both
         * default to 0.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setListener(AdCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 设置背景颜色
         *
         * @param backgroundColor ColorInt
         */
        public Builder setBackgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Returns a new object on each call, so one Builder can make several slots, and setters
         * called afterwards do not change slots already built; unset strings and the callback stay
         * null.
         */
        public AdSlot2 build() {
            AdSlot2 adSlot = new AdSlot2();
            adSlot.maxCount = this.maxCount;
            adSlot.width = this.width;
            adSlot.height = this.height;
            adSlot.slotId = this.slotId;
            adSlot.backgroundColor = this.backgroundColor;
            adSlot.sceneName = this.sceneName;
            adSlot.sourceId = this.sourceId;
            adSlot.listener = this.listener;
            return adSlot;
        }
    }


    //广告类型

    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;

}
