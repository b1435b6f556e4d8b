/*
 * Stand-in for the TopOn (AnyThink) SDK's app config (what the SDK's server sends for an app id):
 * here its privacy policy page and its tracking config. The stand-in talks to no server, so a config
 * holds no values (null) and the callers use their built-in defaults.
 */
package ad.sdk.core.config;

import com.anythink.core.common.short$import;

public class AdRequestConfig {

    private String privacyPolicyUrl;
    private short$import trackConfig;

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public short$import getTrackConfig() {
        return trackConfig;
    }
}
