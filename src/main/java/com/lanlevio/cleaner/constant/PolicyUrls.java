/*
 * Picks the user agreement and privacy policy links by channel: the huawei channel gets fixed URLs
 * and every other channel gets a DefaultValues constant.
 */
package com.lanlevio.cleaner.constant;

import android.content.Context;

import com.to.tosdk.ChannelManager;

/**
 * 集中管理用户协议/隐私政策链接，按渠道切换。
 */
public final class PolicyUrls {

    public static String getUserAgreementUrl(Context context) {
        String channel = ChannelManager.resolveChannel(context);
        // Switching on a String needs a non-null channel, so a null from resolveChannel throws
        // NullPointerException. The match is exact and case-sensitive, so "Huawei" takes the
        // default branch.
        switch (channel) {
            case "huawei":
                return "https://policy.example/html/policy/userAgreement.html";
            default:
                return DefaultValues.defaultMessage;
        }
    }

    public static String getPrivacyPolicyUrl(Context context) {
        String channel = ChannelManager.resolveChannel(context);
        switch (channel) {
            case "huawei":
                return "https://policy.example/html/policy/privacyPolicy.html";
            default:
                return DefaultValues.defaultLabel;
        }
    }
}
