/*
 * Reads three ids from an ads config and chooses which ad id to use, based on whether the user is
 * on their first day.
 */
package ads.model;

import android.text.TextUtils;

import com.to.base.network2.AdsConfig;

import com.to.base.helper.SdkInitInfo;

/**
 * @description 广告源信息
 */

public class AdSourceInfo {

    public static final String SOURCE_TYPE_1 = "1";
    public static final String SOURCE_TYPE_2 = "2";
    public static final String SOURCE_TYPE_3 = "3";
    public static final String SOURCE_TYPE_4 = "4";
    public static final String SOURCE_TYPE_5 = "5";

    private String primaryId;
    private String secondaryId;
    private String fallbackId;

    /**
     * With a null config every field stays null, so both getters return null.
     */
    public AdSourceInfo(AdsConfig adsConfig) {
        if (adsConfig != null) {
            primaryId = adsConfig.getAdsPlatform();
            secondaryId = adsConfig.getNewUserAdsId();
            fallbackId = adsConfig.getOldUserAdsIdValue();
        }

    }

    /**
     * An empty secondaryId returns fallbackId even if that is empty too; with both set, isFirstDay
     * picks secondaryId, otherwise fallbackId.
     */
    public String getAdId() {
        if (TextUtils.isEmpty(secondaryId)) {
            return fallbackId;
        } else if (TextUtils.isEmpty(fallbackId)) {
            return secondaryId;
        } else if (SdkInitInfo.isFirstDay()) {
            //新用户
            return secondaryId;
        } else {
            //老用户
            return fallbackId;
        }
    }

    public String getPrimaryId() {
        return primaryId;
    }
}
