/*
 * Builds, for an offer, the list of creative URLs it needs, and holds per-ad settings (format,
 * offer, config, download URL, timestamp and extra URLs) filled in through setters. buildUrls
 * casts the ad data to Offer, picks its rules from the offer type and from adFormat, adds each
 * non-empty inherited field that applies, and returns null when a required one is empty. adFormat
 * and dlUrl feed those rules, so their setters must run before buildUrls. collectUrls applies the
 * same rules to an offer passed in directly and returns a typed list.
 */
package com.anythink.core.common.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTrackUrlBuilder extends BaseAdConfig {

    /**
     * buildUrls and collectUrls compare adFormat against the literals 1 to 4, not against these
     * constants.
     */
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    String clickUrl2;
    /**
     * Chooses the branch inside the offer-type "2" rules; it also decides whether type "4" adds
     * bannerUrl.
     */
    int adFormat;
    Config config;
    String landingUrl2;
    /**
     * Checked only for presence when adFormat is 2 or 4 under offer type "2". It is never added to
     * the returned list.
     */
    String dlUrl;
    /**
     * Read back only through getSessionId.
     */
    long timestamp;
    Offer offer;
    String impressUrl;

    private String getLandingUrl2() {
        return this.landingUrl2;
    }

    // Collects the creative URLs required for the offer's type; returns null if a required one is missing.
    private java.util.List<String> collectUrls(Offer offer) {
        boolean valid = true;
        ArrayList<String> urls = new ArrayList<>();
        // The offer type is turned into a string before comparing. Types other than "1" to "4"
        // match no branch, so the result is an empty list, not null.
        if(TextUtils.equals(String.valueOf(offer.getOfferType()), "1")) {
            if(!TextUtils.isEmpty(this.bannerUrl)) {
                urls.add(this.bannerUrl);
            }

            if(!TextUtils.isEmpty(this.description)) {
                urls.add(this.description);
            }

            if(!TextUtils.isEmpty(this.clickUrl)) {
                urls.add(this.clickUrl);
            }
            else {
                valid = false;
            }

            if(!TextUtils.isEmpty(this.previewUrl)) {
                urls.add(this.previewUrl);
            }
            else {
                valid = false;
            }
        }

        if(TextUtils.equals("" + offer.getOfferType(), "3")) {
            if(!TextUtils.isEmpty(this.bannerUrl)) {
                urls.add(this.bannerUrl);
            }

            if(!TextUtils.isEmpty(this.description)) {
                urls.add(this.description);
            }

            if(!TextUtils.isEmpty(this.clickUrl)) {
                urls.add(this.clickUrl);
            }
            else {
                valid = false;
            }

            // Unlike type "1", a missing preview does not make type "3" invalid. It is added only
            // when hasPreviewUrl allows it.
            if(this.hasPreviewUrl()) {
                urls.add(this.previewUrl);
            }
        }

        if(TextUtils.equals("" + offer.getOfferType(), "2")) {
            boolean formatValid = true;
            switch(this.adFormat) {
                case 1: {
                    if(!TextUtils.isEmpty(this.clickUrl)) {
                        urls.add(this.clickUrl);
                    }
                    else {
                        formatValid = false;
                    }

                    break;
                }
                // Formats 2 and 4 require dlUrl but add nothing to the list. With description
                // empty, the result is valid but empty.
                case 2: 
                case 4: {
                    if(TextUtils.isEmpty(this.dlUrl)) {
                        formatValid = false;
                    }

                    break;
                }
                case 3: {
                    // Size "320x50" needs bannerUrl; any other size needs clickUrl. For example,
                    // size "300x250" with an empty clickUrl makes the result null, even if
                    // description is set.
                    if(TextUtils.equals("320x50", offer.getSize())) {
                        if(!TextUtils.isEmpty(this.bannerUrl)) {
                            urls.add(this.bannerUrl);
                        }
                        else {
                            formatValid = false;
                        }
                    }
                    else if(!TextUtils.isEmpty(this.clickUrl)) {
                        urls.add(this.clickUrl);
                    }
                    else {
                        formatValid = false;
                    }

                    break;
                }
                // Unlisted formats have no required URL. Only description can be added.
                default: {
                    break;
                }
            }

            if(!TextUtils.isEmpty(this.description)) {
                urls.add(this.description);
            }

            // Once valid is false it stays false, because this only ever clears it.
            if(!formatValid) {
                valid = formatValid;
            }
        }

        if(TextUtils.equals(String.valueOf(offer.getOfferType()), "4")) {
            // With adFormat 1, bannerUrl is skipped even when it is set. Only description and the
            // required clickUrl are added.
            if(1 != this.adFormat) {
                if(!TextUtils.isEmpty(this.bannerUrl)) {
                    urls.add(this.bannerUrl);
                }
            }

            if(!TextUtils.isEmpty(this.description)) {
                urls.add(this.description);
            }

            if(!TextUtils.isEmpty(this.clickUrl)) {
                urls.add(this.clickUrl);
            }
            else {
                valid = false;
            }
        }

        // A null return signals that at least one required URL was empty. Any URLs already
        // gathered are dropped.
        if(!valid) {
            urls = null;
        }

        return urls;
    }

    private String getIconUrl() {
        // Returns the value stored by setImpressUrl.
        return this.impressUrl;
    }

    private String getClickUrl2() {
        return this.clickUrl2;
    }

    public final String getDlUrl() {
        return this.dlUrl;
    }

    @Override
    public final java.util.List buildUrls(AdData adData) {
        // The cast throws ClassCastException if adData is not an Offer. The offer passed in is
        // used, not the stored offer field.
        Offer offer = (Offer)adData;
        boolean valid = true;
        ArrayList urls = new ArrayList();
        // Type "1" requires both clickUrl and previewUrl. bannerUrl and description are added only
        // when non-empty. Example: banner "b", empty description, click "c", preview "p" gives [b,
        // c, p].
        if(TextUtils.equals(String.valueOf(offer.getOfferType()), "1")) {
            if(!TextUtils.isEmpty(this.bannerUrl)) {
                urls.add(this.bannerUrl);
            }

            if(!TextUtils.isEmpty(this.description)) {
                urls.add(this.description);
            }

            if(!TextUtils.isEmpty(this.clickUrl)) {
                urls.add(this.clickUrl);
            }
            else {
                valid = false;
            }

            if(!TextUtils.isEmpty(this.previewUrl)) {
                urls.add(this.previewUrl);
            }
            else {
                valid = false;
            }
        }

        // Type "3" requires only clickUrl, so an empty bannerUrl or description still yields a
        // list.
        if(TextUtils.equals("" + offer.getOfferType(), "3")) {
            if(!TextUtils.isEmpty(this.bannerUrl)) {
                urls.add(this.bannerUrl);
            }

            if(!TextUtils.isEmpty(this.description)) {
                urls.add(this.description);
            }

            if(!TextUtils.isEmpty(this.clickUrl)) {
                urls.add(this.clickUrl);
            }
            else {
                valid = false;
            }

            if(this.hasPreviewUrl()) {
                urls.add(this.previewUrl);
            }
        }

        // formatValid holds the outcome of the per-format check, so the description step below
        // runs whether or not that check passed.
        if(TextUtils.equals("" + offer.getOfferType(), "2")) {
            boolean formatValid = true;
            switch(this.adFormat) {
                case 1: {
                    if(!TextUtils.isEmpty(this.clickUrl)) {
                        urls.add(this.clickUrl);
                    }
                    else {
                        formatValid = false;
                    }

                    break;
                }
                case 2: 
                case 4: {
                    if(TextUtils.isEmpty(this.dlUrl)) {
                        formatValid = false;
                    }

                    break;
                }
                case 3: {
                    // The size must match the string "320x50" exactly for bannerUrl to be required
                    // in place of clickUrl.
                    if(TextUtils.equals("320x50", offer.getSize())) {
                        if(!TextUtils.isEmpty(this.bannerUrl)) {
                            urls.add(this.bannerUrl);
                        }
                        else {
                            formatValid = false;
                        }
                    }
                    else if(!TextUtils.isEmpty(this.clickUrl)) {
                        urls.add(this.clickUrl);
                    }
                    else {
                        formatValid = false;
                    }

                    break;
                }
                default: {
                    break;
                }
            }

            // description is added after the format-specific URL. For format 1, the order is
            // clickUrl then description.
            if(!TextUtils.isEmpty(this.description)) {
                urls.add(this.description);
            }

            if(!formatValid) {
                valid = formatValid;
            }
        }

        // Type "4" requires clickUrl. Example: adFormat 2 with banner "b" and click "c" gives [b,
        // c]; with an empty click it gives null.
        if(TextUtils.equals(String.valueOf(offer.getOfferType()), "4")) {
            if(1 != this.adFormat) {
                if(!TextUtils.isEmpty(this.bannerUrl)) {
                    urls.add(this.bannerUrl);
                }
            }

            if(!TextUtils.isEmpty(this.description)) {
                urls.add(this.description);
            }

            if(!TextUtils.isEmpty(this.clickUrl)) {
                urls.add(this.clickUrl);
            }
            else {
                valid = false;
            }
        }

        // Each branch sets valid to false independently, so one missing required URL is enough to
        // make the result null.
        if(!valid) {
            urls = null;
        }

        return ((java.util.List)urls);
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Set this before buildUrls runs; its value selects which URLs are required.
     */
    public final void setAdFormat(int adFormat) {
        this.adFormat = adFormat;
    }

    public final void setImpressUrl(String impressUrl) {
        this.impressUrl = impressUrl;
    }

    public final void setClickUrl2(String clickUrl2) {
        this.clickUrl2 = clickUrl2;
    }

    /**
     * Needed before buildUrls when adFormat is 2 or 4 under offer type "2".
     */
    public final void setDlUrl(String dlUrl) {
        this.dlUrl = dlUrl;
    }

    public final void setLandingUrl2(String landingUrl2) {
        this.landingUrl2 = landingUrl2;
    }

    public final Offer getOffer() {
        return this.offer;
    }

    public final Config getConfig() {
        return this.config;
    }

    public final int getAdFormat() {
        return this.adFormat;
    }

    public final void setOffer(Offer offer) {
        this.offer = offer;
    }

    public final void setConfig(Config config) {
        this.config = config;
    }

    /**
     * Returns the value stored by setTimestamp.
     */
    private long getSessionId() {
        return this.timestamp;
    }
}
