package com.lanlevio.cleaner.v.a.sg.guide;

import com.lanlevio.cleaner.R;

public class HuaweiAnimGuide extends BaseGuide {
    protected HuaweiAnimGuide(int type) {
        super(type);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_hw_common;
    }

    @Override
    public String getAnimationPath() {
        switch (type) {
            case 6:
                return "lottie/outside/hw/memory";
            case 7:
                return "lottie/outside/hw/unlock";
            case 9:
                return "lottie/outside/hw/charge";
            case 10:
                return "lottie/outside/hw/unplug";
            case 13:
                return "lottie/outside/hw/battery";
            default:
                return null;
        }
    }

    @Override
    public int getIconRes() {
        return 0;
    }
}
