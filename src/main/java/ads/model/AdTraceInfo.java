/*
 * Carries tracking details for one served ad: a trace id, the ad source and its slot id, the
 * platform that actually served and its slot id, the scene, and an AdExtras object. The nested
 * Builder gathers these values, and build copies them into a new instance that offers getters
 * only. toString turns whatever is set into a compact JSON string.
 */
package ads.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import ad.model.AdExtras;

/**
 * @Description 广告的追踪信息
 *
 */

public class AdTraceInfo {
    /**
     * 广告追踪id */
    private String adTraceId;
    /**
     * 当前广告源 */
    private String adSource;
    /**
     * 广告源 的广告位id */
    private String adSourceAdId;
    /**
     * 当前实际广告 平台 */
    private String adPlatform;
    /**
     * 实际广告平台 的 广告位id */
    private String adPlatformAdId;
    /**
     * 广告场景 */
    private String adScene;
    /**
     * Optional; toString stores its own toString text as a JSON string value rather than as a
     * nested object.
     */
    private AdExtras atAdInfo;

    /**
     * 获取追踪id */
    public String getAdTraceId() {
        return adTraceId;
    }

    /**
     * 获取广告场景 */
    public String getAdScene() {
        return adScene;
    }

    /**
     * 获取广告源 的广告位id */
    public String getAdSourceAdId() {
        return adSourceAdId;
    }

    /**
     * 获取当前广告源 */
    public String getAdSource() {
        return adSource;
    }

    /**
     * 获取当前实际广告 平台*/
    public String getAdPlatform() {
        return adPlatform;
    }

    /**
     * 获取实际广告平台 的 广告位id */
    public String getAdPlatformAdId() {
        return adPlatformAdId;
    }

    public AdExtras getAtAdInfo() {
        return atAdInfo;
    }

    /**
     * All fields start null, setters may run in any order, and a repeated setter call keeps only
     * the last value.
     */
    public static class Builder {
        private AdExtras atAdInfo;
        /**
         * 广告追踪id */
        private String adTraceId;
        /**
         * 当前广告源 */
        private String adSource;
        /**
         * 广告源 的广告位id */
        private String adSourceAdId;
        /**
         * 当前实际广告 平台 */
        private String adPlatform;
        /**
         * 实际广告平台 的 广告位id */
        private String adPlatformAdId;
        /**
         * 广告场景 */
        private String adScene;

        public Builder setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
            return this;
        }

        public Builder setAdSourceAdId(String adSourceAdId) {
            this.adSourceAdId = adSourceAdId;
            return this;
        }

        public Builder setAdSource(String adSource) {
            this.adSource = adSource;
            return this;
        }

        public Builder setAdScene(String adScene) {
            this.adScene = adScene;
            return this;
        }

        public Builder setAdPlatformAdId(String adPlatformAdId) {
            this.adPlatformAdId = adPlatformAdId;
            return this;
        }

        public Builder setAdTraceId(String adTraceId) {
            this.adTraceId = adTraceId;
            return this;
        }

        public Builder setAtAdInfo(AdExtras atAdInfo) {
            this.atAdInfo = atAdInfo;
            return this;
        }

        /**
         * Each call returns a fresh instance, so later setter calls leave already built objects
         * unchanged.
         */
        public AdTraceInfo build() {
            AdTraceInfo trace = new AdTraceInfo();
            trace.adSource = this.adSource;
            trace.adSourceAdId = this.adSourceAdId;
            trace.adPlatform = this.adPlatform;
            trace.adPlatformAdId = this.adPlatformAdId;
            trace.adScene = this.adScene;
            trace.atAdInfo = this.atAdInfo;
            trace.adTraceId = this.adTraceId;
            return trace;
        }
    }

    /**
     * Keys appear only for fields that are set, so an instance built with nothing set prints {},
     * and one with only adScene "home" prints {"adScene":"home"}.
     */
    @NonNull
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // TextUtils.isEmpty treats null and the empty string alike, so both are left out.
            if (!TextUtils.isEmpty(adTraceId)) {
                jsonObject.put("adTraceId", adTraceId);
            }

            if (!TextUtils.isEmpty(adSource)) {
                jsonObject.put("adSource", adSource);
            }

            if (!TextUtils.isEmpty(adSourceAdId)) {
                jsonObject.put("adSourceAdId", adSourceAdId);
            }

            if (!TextUtils.isEmpty(adPlatform)) {
                jsonObject.put("adPlatform", adPlatform);
            }

            if (!TextUtils.isEmpty(adPlatformAdId)) {
                jsonObject.put("adPlatformAdId", adPlatformAdId);
            }

            if (!TextUtils.isEmpty(adScene)) {
                jsonObject.put("adScene", adScene);
            }

            // Checked for null only, since AdExtras is an object; an empty toString result would
            // still be written.
            if (atAdInfo != null) {
                jsonObject.put("atAdInfo", atAdInfo.toString());
            }

        } catch (JSONException e) {
            // Put fails only for a null key or a non-finite number, and neither occurs with these
            // literal keys and string values; entries added before a failure would still be
            // returned.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
