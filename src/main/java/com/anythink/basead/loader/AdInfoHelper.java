/*
 * Copies ad display-style values between ad data objects. The public entry point looks at the
 * request's ad data and the track-URL builder's offer. If the builder already holds an offer, the
 * request's style values are written onto that offer, and the request is repointed at it. If the
 * builder holds no offer, the request's OfferData is handed to the builder as is. Nothing happens
 * on null input or when the request's data is not an OfferData.
 */
package com.anythink.basead.loader;

import com.anythink.core.common.config.AbstractTrackUrlBuilder;
import com.anythink.core.common.config.AdData;
import com.anythink.core.common.config.AdRequestInfo;
import com.anythink.core.common.config.OfferData;

public final class AdInfoHelper {

    /**
     * Copies the seven AdStyle fields onto the offer, and does nothing if either argument is null.
     */
    private static void applyRecord(OfferData changeTo, AdStyle withStyle) {
        if (changeTo != null && withStyle != null) {
            changeTo.setTitleSize(withStyle.getTitleSize());
            changeTo.setBorderWidth(withStyle.getBorderWidth());
            changeTo.setFontFamily(withStyle.getFontFamily());
            changeTo.setElevation(withStyle.getElevation());
            changeTo.setCornerRadius(withStyle.getCornerRadius());
            changeTo.setPadding(withStyle.getPadding());
            changeTo.setMargin(withStyle.getMargin());
        }
    }

    public static void transferAdInfo(AdRequestInfo fromConfig, AbstractTrackUrlBuilder trackUrlBuilder) {
        if (fromConfig == null || trackUrlBuilder == null) {
            return;
        }
        AdData source = fromConfig.adData;
        // Only OfferData sources are handled, which is what makes the cast in the else branch
        // below valid.
        if (source == null || !(source instanceof OfferData)) {
            return;
        }

        AdData offer = trackUrlBuilder.getOffer();
        if (offer != null) {
            offer.setTitleSize(source.getTitleSize());
            offer.setBorderWidth(source.getBorderWidth());
            offer.setElevation(source.getElevation());
            offer.setFontFamily(source.getFontFamily());
            offer.setExtraStyle(source.getExtraStyle());
            offer.setCornerRadius(source.getCornerRadius());
            offer.setPadding(source.getPadding());
            offer.setMargin(source.getMargin());
            // After this line the request and the builder share one offer object, so a later
            // change through either one is seen by both.
            fromConfig.adData = offer;
        } else {
            // The builder had no offer, so it adopts the request's object directly and no style
            // values are copied.
            trackUrlBuilder.setOffer((OfferData) fromConfig.adData);
        }

    }
}
