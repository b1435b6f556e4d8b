/*
 * Pairs an AdScene with a pixel value; the one-argument constructor delegates to the two-argument
 * one, so both paths set the fields the same way.
 */
package com.lanlevio.cleaner.function.model;

import com.lanlevio.cleaner.constant.AdScene;
import com.to.base.common.ScreenUtils;

public class AdSlotConfig {
    public AdScene adScene;
    public int paddingPx;

    // 默认值为屏幕宽度减去 32dp
    public AdSlotConfig(AdScene adScene) {
        this(adScene, ScreenUtils.screenWidth - ScreenUtils.dp2px(32.0F));
    }

    public AdSlotConfig(AdScene adScene, int paddingPx) {
        this.adScene = adScene;
        this.paddingPx = paddingPx;
    }

}
