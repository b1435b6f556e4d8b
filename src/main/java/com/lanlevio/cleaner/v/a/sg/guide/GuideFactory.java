package com.lanlevio.cleaner.v.a.sg.guide;

import annotation.nullness.MayBeNull;
import com.lanlevio.cleaner.function.splash.SplashIntents;
import com.lib.common.utils.RomUtils;

public class GuideFactory {
    // Source type 8 gets the network page of the ROM, the others its animated page
    @MayBeNull
    public static GuidePage create(@SplashIntents.SplashSource int type) {
        // Invalid sources yield null before any ROM check.
        if (!SplashIntents.isValidSource(type)) {
            return null;
        }
        // ROM checks run in this order and the first match wins.
        if (RomUtils.isEmui()) {
            if (type == 8) {
                return new HuaweiWifiGuide(type);
            }
            return new HuaweiAnimGuide(type);
        }
        if (RomUtils.isOppo()) {
            if (type == 8) {
                return new OppoWifiGuide(type);
            }
            return new OppoAnimGuide(type);
        }
        if (RomUtils.isVivo()) {
            if (type == 8) {
                return new VivoWifiGuide(type);
            }
            return new VivoAnimGuide(type);
        }
        if (RomUtils.isMiui()) {
            if (type == 8) {
                return new XiaomiWifiGuide(type);
            }
            return new XiaomiAnimGuide(type);
        }
        // Any other ROM gets the Huawei animated page, even for type 8, whose animation path there
        // is null.
        return new HuaweiAnimGuide(type);
    }
}
