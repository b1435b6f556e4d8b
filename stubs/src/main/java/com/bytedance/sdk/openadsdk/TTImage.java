/*
 * Stand-in for the Pangle (CSJ) SDK's TTImage: one image of an ad, its url and size.
 */
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

public class TTImage {

    private final int width;
    private final int height;
    private final String imageUrl;

    TTImage(int width, int height, String imageUrl) {
        this.width = width;
        this.height = height;
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Usable when it has a url and a size.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(imageUrl) && width > 0 && height > 0;
    }
}
