/*
 * Chooses the native ad renderer for an ad config. A renderer already held by the config's
 * platform config wins; otherwise the config's priority number picks a style class, and that
 * number is passed to its constructor.
 */
package com.to.adsdk.nativead.render;

import com.to.adsdk.AdConfig;

import app.config.AdConfigManager;
import app.config.ListConfig;

public class NativeRenderStyleFactory {

    public static AdCallback create(AdConfig adConfig, String unitId) {
        AdCallback renderer = null;
        // A null config yields null rather than a default renderer.
        if (adConfig != null) {
            if (adConfig.getPlatformConfig() != null) {
                return adConfig.getPlatformConfig();
            }

            int priorityId = adConfig.getPriority();
            switch (priorityId) {
                case 2:
                    ListConfig listConfig = AdConfigManager.getNativeAdConfig();
                    // For priority 2, the unit id is checked against the native ad list config; a
                    // listed unit gets the two-button yes/no style.
                    if (listConfig != null && listConfig.isBlocked(unitId)) {
                        renderer = new NativeStyleTwoYesNo(priorityId);
                    } else {
                        renderer = new NativeRenderStyle2(priorityId);
                    }
                    break;
                case 3:
                    renderer = new NativeRenderStyle3(priorityId);
                    break;
                case 4:
                    renderer = new NativeStyleFour(priorityId);
                    break;
                case 6:
                    renderer = new NativeStyleSix(priorityId);
                    break;
                case 7:
                    renderer = new NativeRenderStyleDefault(priorityId);
                    break;
                case 8:
                    renderer = new NativeRenderStyle8(priorityId);
                    break;
                // Priorities without a case, such as 1 or 5, fall back to DefaultNativeStyle.
                default:
                    renderer = new DefaultNativeStyle(priorityId);
                    break;
            }
        }
        return renderer;
    }
}
