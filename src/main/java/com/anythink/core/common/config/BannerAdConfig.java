/*
 * Holds the settings of one ad whose getType is 1, the value of BaseAdConfig.TYPE_BANNER. On top
 * of the shared fields from BaseAdConfig it keeps creative URLs for several banner sizes, tracking
 * URLs, a bid id, cache and load timestamps and a JSON string of extra parameters. Setters fill
 * the object. buildUrls then checks it against a NetworkAdData, picking the creatives that the
 * data's format and size call for, and returns null when a required one is empty. isExpired
 * measures the age since cacheTime against the data's cache timeout, and applyParams fills "{key}"
 * placeholders in a string from the extra parameters.
 */
package com.anythink.core.common.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class BannerAdConfig extends BaseAdConfig {
    /**
     * These are size-specific creative URLs that buildUrls prefers over the shared bannerUrl:
     * banner50Url serves 320x50 and unknown sizes, banner90Url serves 320x90, rectUrl serves
     * 300x250 and leaderboardUrl serves 728x90.
     */
    private String banner50Url;
    private String banner90Url;
    private String bidId;
    private String closeUrl;
    /**
     * This is the start of the cache window in System.currentTimeMillis terms, because isExpired
     * subtracts it from the current time; left at 0, the ad counts as expired for any timeout
     * below the current epoch time.
     */
    private long cacheTime;
    private String endCardUrl;
    private String errorUrl;
    /**
     * This should be JSON object text for applyParams; anything it cannot parse leaves strings
     * unchanged there.
     */
    private String extraParams;
    private String fillUrl;
    private String impressionUrl;
    private String leaderboardUrl;
    private int maxCount;
    private String rectUrl;
    private String reportUrl;
    private String rewardUrl;
    private String videoPreviewUrl;
    private String videoUrl;
    public int displayOrder;
    public long loadTime;

    private void setLoadTime(long time) {
        this.loadTime = time;
    }

    private String getExtraParams() {
        return this.extraParams;
    }

    private void setDisplayOrder(int i) {
        this.displayOrder = i;
    }

    private long getCacheTime() {
        return this.cacheTime;
    }

    private int getDisplayOrder() {
        return this.displayOrder;
    }

    private long getLoadTime() {
        return this.loadTime;
    }

    public final String getCloseUrl() {
        return this.closeUrl;
    }

    public final String getBidId() {
        return this.bidId;
    }

    public final String getVideoUrl() {
        return this.videoUrl;
    }

    public final String getVideoPreviewUrl() {
        return this.videoPreviewUrl;
    }

    public final String getRewardUrl() {
        return this.rewardUrl;
    }

    public final String getReportUrl() {
        return this.reportUrl;
    }

    public final String getEndCardUrl() {
        return this.endCardUrl;
    }

    public final String getImpressionUrl() {
        return this.impressionUrl;
    }

    public final String getErrorUrl() {
        return this.errorUrl;
    }

    // Collects the creative URLs the ad's format needs; null when a required one is missing.
    @Override
    public final List buildUrls(AdData adData) {
        // The cast throws ClassCastException when adData is not a NetworkAdData.
        NetworkAdData networkAdData = (NetworkAdData) adData;
        ArrayList arrayList = new ArrayList();
        TextUtils.equals(String.valueOf(networkAdData.getFormat()), "0");
        // complete alone decides the return value; it stays false unless one of the closing
        // branches copies valid into it.
        boolean complete = false;
        boolean valid;
        // Formats are compared as text, so getFormat's value is turned into a string first; format
        // 2 picks one creative by ad size.
        if (TextUtils.equals(String.valueOf(networkAdData.getFormat()), "2")) {
            String size = networkAdData.getSize();
            int sizeIndex = -1;
            // A null size throws NullPointerException here, because switching on a String
            // dereferences it. Known sizes map to an index; 320x50 and any unknown size share the
            // banner50Url branch below.
            switch (size) {
                case "300x250":
                    sizeIndex = 1;
                    break;
                case "320x50":
                    sizeIndex = 3;
                    break;
                case "320x90":
                    sizeIndex = 0;
                    break;
                case "728x90":
                    sizeIndex = 2;
                    break;
                default:
                    break;
            }
            boolean sizeUrlAdded;
            // For indexes 0 to 2 the size-specific URL wins, and otherwise clickUrl stands in for
            // it; with neither, the ad is invalid. sizeUrlAdded false makes bannerUrl required
            // below.
            if (sizeIndex == 0) {
                // TextUtils.isEmpty treats null and "" alike, so an empty string counts as a
                // missing URL throughout this method.
                if (!TextUtils.isEmpty(this.banner90Url)) {
                    arrayList.add(this.banner90Url);
                    sizeUrlAdded = true;
                    valid = true;
                } else if (!TextUtils.isEmpty(this.clickUrl)) {
                    arrayList.add(this.clickUrl);
                    sizeUrlAdded = false;
                    valid = true;
                } else {
                    sizeUrlAdded = false;
                    valid = false;
                }
            } else if (sizeIndex == 1) {
                if (!TextUtils.isEmpty(this.rectUrl)) {
                    arrayList.add(this.rectUrl);
                    sizeUrlAdded = true;
                    valid = true;
                } else if (!TextUtils.isEmpty(this.clickUrl)) {
                    arrayList.add(this.clickUrl);
                    sizeUrlAdded = false;
                    valid = true;
                } else {
                    sizeUrlAdded = false;
                    valid = false;
                }
            } else if (sizeIndex == 2) {
                if (!TextUtils.isEmpty(this.leaderboardUrl)) {
                    arrayList.add(this.leaderboardUrl);
                    sizeUrlAdded = true;
                    valid = true;
                } else if (!TextUtils.isEmpty(this.clickUrl)) {
                    arrayList.add(this.clickUrl);
                    sizeUrlAdded = false;
                    valid = true;
                } else {
                    sizeUrlAdded = false;
                    valid = false;
                }
            } else {
                // 320x50 and unknown sizes never fail here on their own: valid is true, and an
                // empty banner50Url only moves the requirement onto bannerUrl.
                if (!TextUtils.isEmpty(this.banner50Url)) {
                    arrayList.add(this.banner50Url);
                    sizeUrlAdded = true;
                } else {
                    sizeUrlAdded = false;
                }
                valid = true;
            }
            // Example: size 728x90 with leaderboardUrl empty, clickUrl "c" and bannerUrl "b"
            // yields [c, b]; if bannerUrl is also empty, valid turns false and the method returns
            // null.
            if (!sizeUrlAdded) {
                if (!TextUtils.isEmpty(this.bannerUrl)) {
                    arrayList.add(this.bannerUrl);
                } else {
                    valid = false;
                }
            }
            // description is optional for every format and is added only when non-empty.
            if (!TextUtils.isEmpty(this.description)) {
                arrayList.add(this.description);
            }
        } else {
            // Formats other than 2 start valid; the format checks below are separate ifs, but one
            // format value matches at most one of them.
            valid = true;
        }
        // Format 1 requires bannerUrl, clickUrl and previewUrl, and the list keeps the order
        // banner, description, click, preview.
        if (TextUtils.equals(String.valueOf(networkAdData.getFormat()), "1")) {
            if (!TextUtils.isEmpty(this.bannerUrl)) {
                arrayList.add(this.bannerUrl);
            } else {
                valid = false;
            }
            if (!TextUtils.isEmpty(this.description)) {
                arrayList.add(this.description);
            }
            if (!TextUtils.isEmpty(this.clickUrl)) {
                arrayList.add(this.clickUrl);
            } else {
                valid = false;
            }
            if (!TextUtils.isEmpty(this.previewUrl)) {
                arrayList.add(this.previewUrl);
            } else {
                valid = false;
            }
        }
        // Format 3 works like format 1, except previewUrl is required only when sendFlag is 1;
        // with any other sendFlag it is neither checked nor added.
        if (TextUtils.equals("" + networkAdData.getFormat(), "3")) {
            if (!TextUtils.isEmpty(this.bannerUrl)) {
                arrayList.add(this.bannerUrl);
            } else {
                valid = false;
            }
            if (!TextUtils.isEmpty(this.description)) {
                arrayList.add(this.description);
            }
            if (!TextUtils.isEmpty(this.clickUrl)) {
                arrayList.add(this.clickUrl);
            } else {
                valid = false;
            }
            if (this.sendFlag == 1) {
                if (!TextUtils.isEmpty(this.previewUrl)) {
                    arrayList.add(this.previewUrl);
                } else {
                    valid = false;
                }
            }
        }
        // Format 4 needs only clickUrl. complete takes valid, which is true here because format
        // 2's checks did not run, only once clickUrl is found, so an empty clickUrl returns null.
        if (TextUtils.equals(String.valueOf(networkAdData.getFormat()), "4")) {
            if (!TextUtils.isEmpty(this.description)) {
                arrayList.add(this.description);
            }
            if (!TextUtils.isEmpty(this.clickUrl)) {
                arrayList.add(this.clickUrl);
                complete = valid;
            }
        } else {
            // For every other format, including 0 and unknown values, complete equals valid;
            // format 0 adds nothing, so it yields an empty, non-null list.
            complete = valid;
        }
        // On failure the partly filled list is dropped and null is returned, so callers must test
        // for null rather than for an empty list.
        return complete ? arrayList : null;
    }

    public final void setMaxCount(int i) {
        this.maxCount = i;
    }

    public final void setBanner50Url(String str) {
        this.banner50Url = str;
    }

    public final void setBanner90Url(String str) {
        this.banner90Url = str;
    }

    public final void setRectUrl(String str) {
        this.rectUrl = str;
    }

    public final void setLeaderboardUrl(String str) {
        this.leaderboardUrl = str;
    }

    public final String getBanner90Url() {
        return this.banner90Url;
    }

    public final String getRectUrl() {
        return this.rectUrl;
    }

    public final String getLeaderboardUrl() {
        return this.leaderboardUrl;
    }

    public final int getMaxCount() {
        return this.maxCount;
    }

    public final String getFillUrl() {
        return this.fillUrl;
    }

    public final void setRewardUrl(String str) {
        this.rewardUrl = str;
    }

    public final void setReportUrl(String str) {
        this.reportUrl = str;
    }

    public final void setEndCardUrl(String str) {
        this.endCardUrl = str;
    }

    public final void setImpressionUrl(String str) {
        this.impressionUrl = str;
    }

    public final void setErrorUrl(String str) {
        this.errorUrl = str;
    }

    private List<String> collectUrls(NetworkAdData networkAdData) {
        ArrayList<String> arrayList = new ArrayList<>();
        TextUtils.equals(String.valueOf(networkAdData.getFormat()), "0");
        boolean complete = false;
        boolean valid;
        if (TextUtils.equals(String.valueOf(networkAdData.getFormat()), "2")) {
            String size = networkAdData.getSize();
            int sizeIndex = -1;
            switch (size) {
                case "300x250":
                    sizeIndex = 1;
                    break;
                case "320x50":
                    sizeIndex = 3;
                    break;
                case "320x90":
                    sizeIndex = 0;
                    break;
                case "728x90":
                    sizeIndex = 2;
                    break;
                default:
                    break;
            }
            boolean sizeUrlAdded;
            if (sizeIndex == 0) {
                if (!TextUtils.isEmpty(this.banner90Url)) {
                    arrayList.add(this.banner90Url);
                    sizeUrlAdded = true;
                    valid = true;
                } else if (!TextUtils.isEmpty(this.clickUrl)) {
                    arrayList.add(this.clickUrl);
                    sizeUrlAdded = false;
                    valid = true;
                } else {
                    sizeUrlAdded = false;
                    valid = false;
                }
            } else if (sizeIndex == 1) {
                if (!TextUtils.isEmpty(this.rectUrl)) {
                    arrayList.add(this.rectUrl);
                    sizeUrlAdded = true;
                    valid = true;
                } else if (!TextUtils.isEmpty(this.clickUrl)) {
                    arrayList.add(this.clickUrl);
                    sizeUrlAdded = false;
                    valid = true;
                } else {
                    sizeUrlAdded = false;
                    valid = false;
                }
            } else if (sizeIndex == 2) {
                if (!TextUtils.isEmpty(this.leaderboardUrl)) {
                    arrayList.add(this.leaderboardUrl);
                    sizeUrlAdded = true;
                    valid = true;
                } else if (!TextUtils.isEmpty(this.clickUrl)) {
                    arrayList.add(this.clickUrl);
                    sizeUrlAdded = false;
                    valid = true;
                } else {
                    sizeUrlAdded = false;
                    valid = false;
                }
            } else {
                if (!TextUtils.isEmpty(this.banner50Url)) {
                    arrayList.add(this.banner50Url);
                    sizeUrlAdded = true;
                } else {
                    sizeUrlAdded = false;
                }
                valid = true;
            }
            if (!sizeUrlAdded) {
                if (!TextUtils.isEmpty(this.bannerUrl)) {
                    arrayList.add(this.bannerUrl);
                } else {
                    valid = false;
                }
            }
            if (!TextUtils.isEmpty(this.description)) {
                arrayList.add(this.description);
            }
        } else {
            valid = true;
        }
        if (TextUtils.equals(String.valueOf(networkAdData.getFormat()), "1")) {
            if (!TextUtils.isEmpty(this.bannerUrl)) {
                arrayList.add(this.bannerUrl);
            } else {
                valid = false;
            }
            if (!TextUtils.isEmpty(this.description)) {
                arrayList.add(this.description);
            }
            if (!TextUtils.isEmpty(this.clickUrl)) {
                arrayList.add(this.clickUrl);
            } else {
                valid = false;
            }
            if (!TextUtils.isEmpty(this.previewUrl)) {
                arrayList.add(this.previewUrl);
            } else {
                valid = false;
            }
        }
        if (TextUtils.equals("" + networkAdData.getFormat(), "3")) {
            if (!TextUtils.isEmpty(this.bannerUrl)) {
                arrayList.add(this.bannerUrl);
            } else {
                valid = false;
            }
            if (!TextUtils.isEmpty(this.description)) {
                arrayList.add(this.description);
            }
            if (!TextUtils.isEmpty(this.clickUrl)) {
                arrayList.add(this.clickUrl);
            } else {
                valid = false;
            }
            if (this.sendFlag == 1) {
                if (!TextUtils.isEmpty(this.previewUrl)) {
                    arrayList.add(this.previewUrl);
                } else {
                    valid = false;
                }
            }
        }
        if (TextUtils.equals(String.valueOf(networkAdData.getFormat()), "4")) {
            if (!TextUtils.isEmpty(this.description)) {
                arrayList.add(this.description);
            }
            if (!TextUtils.isEmpty(this.clickUrl)) {
                arrayList.add(this.clickUrl);
                complete = valid;
            }
        } else {
            complete = valid;
        }
        return complete ? arrayList : null;
    }

    public final void setCloseUrl(String str) {
        this.closeUrl = str;
    }

    public final void setBidId(String str) {
        this.bidId = str;
    }

    public final void setVideoUrl(String str) {
        this.videoUrl = str;
    }

    public final void setVideoPreviewUrl(String str) {
        this.videoPreviewUrl = str;
    }

    public final void setFillUrl(String str) {
        this.fillUrl = str;
    }

    public final void setExtraParams(String str) {
        this.extraParams = str;
    }

    public final String getBanner50Url() {
        return this.banner50Url;
    }

    /**
     * Give this a System.currentTimeMillis value, since isExpired measures the age of the ad from
     * it.
     */
    public final void setCacheTime(long time) {
        this.cacheTime = time;
    }

    /**
     * A null NetworkAdData counts as expired. Otherwise the check is strict: with cacheTime 1000,
     * a timeout of 500 and now at 1600, 600 > 500 is expired, while now at 1500 gives 500, which
     * is not.
     */
    public final boolean isExpired(NetworkAdData networkAdData) {
        if (networkAdData == null) {
            return true;
        }
        return System.currentTimeMillis() - this.cacheTime > networkAdData.getCacheTimeout();
    }

    @Override
    public final int getType() {
        return 1;
    }

    // Replaces every "{key}" placeholder with its value from the extra params JSON.
    public final String applyParams(String str) {
        // The JSON is parsed again on every call. Any exception, for example a null or non-JSON
        // extraParams, is caught, and str comes back with whatever replacements were made before
        // the failure.
        try {
            JSONObject json = new JSONObject(this.extraParams);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each key becomes a regular expression with escaped braces, and every occurrence
                // is replaced: with extraParams {"uid":"42"}, "u={uid}" becomes "u=42".
                str = str.replaceAll("\\{" + key + "\\}", json.optString(key));
            }
        } catch (Throwable ignored) {
        }
        return str;
    }
}
