/*
 * Holds one ad slot configuration read from a JSON object and picks which slot ID to use. fromJson
 * fills every field with optString, so a parsed instance has empty strings rather than nulls for
 * absent keys. getActiveAdsId then chooses between the new-user and old-user IDs, and consults
 * SdkInitInfo only when both are present.
 */
package com.to.base.network2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import com.to.base.helper.SdkInitInfo;

public class AdsConfig {
    private String id;
	private String adsPlatform; // 广告平台
	private String newUserAdsId; // 新用户广告位ID
	private String oldUserAdsId; // 老用户广告位ID
	private String b1Value;
	private String b2Value;
	private String b3Value;
	private String b4Value;
	private String b5Value;

	private String extra; // 额外字段

	public AdsConfig(){}

	public String getId() {
		return id;
	}

	public String getAdsPlatform() {
		return adsPlatform;
	}

	public String getNewUserAdsId() {
		return newUserAdsId;
	}

    public String getOldUserAdsIdValue() {
        return oldUserAdsId;
    }

	public String getB1Value() {
		return b1Value;
	}

	public String getB2Value() {
		return b2Value;
	}

	public String getB3Value() {
		return b3Value;
	}

	public String getB4Value() {
		return b4Value;
	}

	public String getB5Value() {
		return b5Value;
	}

	public String getExtra() {
		return extra;
	}

    /**
     * True only for the exact strings "1" or "4"; an empty or null platform returns false.
     */
    public boolean isAdsPlatformSupported() {
        return "1".equals(adsPlatform) || "4".equals(adsPlatform);
    }

    // 只配置了一个广告位时直接使用它，否则首日用新用户广告位
    public String getActiveAdsId() {
        // TextUtils.isEmpty treats null and "" alike. With newUserAdsId "" and oldUserAdsId "x"
        // the result is "x". When both are empty the result is oldUserAdsId as stored, so callers
        // can still get an empty value.
        String activeAdsId;

        if (TextUtils.isEmpty(newUserAdsId)) {
            activeAdsId = oldUserAdsId;
        } else if (TextUtils.isEmpty(oldUserAdsId)) {
            activeAdsId = newUserAdsId;
        } else {
            activeAdsId = SdkInitInfo.isFirstDay() ? newUserAdsId : oldUserAdsId;
        }

        return activeAdsId;
    }

    @Override
    @NonNull
    public String toString() {
		String s = "{id:" + id + ","
				+ "adsPlatform:" + adsPlatform + ","
				+ "newUserAdsId:" + newUserAdsId + ","
				+ "oldUserAdsId:" + oldUserAdsId + ","
				+ "b1:" + b1Value + ","
				+ "b2:" + b2Value + ","
				+ "b3:" + b3Value + ","
				+ "b4:" + b4Value + ","
				+ "b5:" + b5Value + ","
				+ "extra:" + extra + "}";
		return s;
	}

	/**
	 * A null object yields null rather than an empty config, and each missing key becomes ""
	 * through optString.
	 */
	public static AdsConfig fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		AdsConfig config = new AdsConfig();
		config.id = json.optString("id");
		config.adsPlatform = json.optString("adsPlatform");
		config.newUserAdsId = json.optString("newUserAdsId");
		config.oldUserAdsId = json.optString("oldUserAdsId");
		config.b1Value = json.optString("b1");
		config.b2Value = json.optString("b2");
		config.b3Value = json.optString("b3");
		config.b4Value = json.optString("b4");
		config.b5Value = json.optString("b5");
		config.extra = json.optString("extra");
		return config;
	}
}
