/*
 * An immutable holder for seven display settings of an ad: title size, corner radius, margin,
 * padding, border width, elevation and font family. Instances are made only through the nested
 * builder, because the constructor is implicit and the fields have no setters. The builder's
 * setters store one value each and return the builder, so calls can be chained. build then copies
 * every stored value into a new AdStyle. Any setting that is never set stays at 0, or null for the
 * font family.
 */
package com.anythink.basead.loader;

public final class AdStyle {
    private int titleSize;
    private int cornerRadius;
    private int margin;
    private int padding;
    private int borderWidth;
    private int elevation;
    private String fontFamily;

    /**
     * A mutable, chainable builder for AdStyle. Each setter overwrites its earlier value, and the
     * builder itself is never reset.
     */
    public static final class AdStyleBuilder {
        private int titleSize;
        private int cornerRadius;
        private int margin;
        private int padding;
        private int borderWidth;
        private int elevation;
        private String fontFamily;

        public final AdStyleBuilder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public final AdStyleBuilder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public final AdStyleBuilder setMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public final AdStyleBuilder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public final AdStyleBuilder setBorderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        public final AdStyleBuilder setElevation(int elevation) {
            this.elevation = elevation;
            return this;
        }

        public final AdStyleBuilder setFontFamily(String fontFamily) {
            this.fontFamily = fontFamily;
            return this;
        }

        /**
         * Each call makes a new AdStyle from the builder's current values. A builder can therefore
         * be reused: for example, build, then setMargin(8), then build again gives two styles that
         * differ only in margin.
         */
        public final AdStyle build() {
            AdStyle adStyle = new AdStyle();
            adStyle.titleSize = this.titleSize;
            adStyle.borderWidth = this.borderWidth;
            adStyle.elevation = this.elevation;
            adStyle.fontFamily = this.fontFamily;
            adStyle.cornerRadius = this.cornerRadius;
            adStyle.padding = this.padding;
            adStyle.margin = this.margin;
            return adStyle;
        }
    }

    public final int getMargin() {
        return margin;
    }

    public final String getFontFamily() {
        return fontFamily;
    }

    public final int getPadding() {
        return padding;
    }

    public final int getCornerRadius() {
        return cornerRadius;
    }

    public final int getBorderWidth() {
        return borderWidth;
    }

    public final int getElevation() {
        return elevation;
    }

    public final int getTitleSize() {
        return titleSize;
    }
}
