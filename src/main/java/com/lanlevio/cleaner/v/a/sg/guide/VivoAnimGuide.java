package com.lanlevio.cleaner.v.a.sg.guide;

import com.lanlevio.cleaner.R;

public class VivoAnimGuide extends BaseGuide {
    protected VivoAnimGuide(int type) {
        super(type);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_vivo_common;
    }

    @Override
    public String getAnimationPath() {
        switch (type) {
            case 6:
                return "lottie/outside/vivo/memory";
            case 7:
                return "lottie/outside/vivo/unlock";
            case 9:
                return "lottie/outside/vivo/charge";
            case 10:
                return "lottie/outside/vivo/unplug";
            case 13:
                return "lottie/outside/vivo/battery";
            default:
                return null;
        }
    }

    @Override
    public int getIconRes() {
        return 0;
    }
}
