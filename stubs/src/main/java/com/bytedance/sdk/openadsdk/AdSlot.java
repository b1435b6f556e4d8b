/*
 * Stand-in for the Pangle (CSJ) SDK's AdSlot: one ad request (code id, sizes, count). The stand-in ads
 * take their title, image urls and view sizes from it.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    String codeId;
    boolean supportDeepLink;
    int imgAcceptedWidth;
    int imgAcceptedHeight;
    /** Express view size in dp; 0 lets the view size itself. */
    float expressViewAcceptedWidth;
    float expressViewAcceptedHeight;
    int adCount = 1;
    String userID;
    int orientation;

    private AdSlot() {
    }

    public static class Builder {

        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imgAcceptedWidth = width;
            slot.imgAcceptedHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.expressViewAcceptedWidth = widthDp;
            slot.expressViewAcceptedHeight = heightDp;
            return this;
        }

        /**
         * The SDK delivers at least one and at most three ads per request.
         */
        public Builder setAdCount(int adCount) {
            slot.adCount = Math.max(1, Math.min(adCount, 3));
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        /**
         * 1 is vertical, 2 horizontal.
         */
        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
