package com.lanlevio.cleaner.v.a.sg.guide;

import com.lanlevio.cleaner.R;

public class OppoAnimGuide extends BaseGuide {
    protected OppoAnimGuide(int type) {
        super(type);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_oppo_common;
    }

    @Override
    public String getAnimationPath() {
        switch (type) {
            case 6:
                return "lottie/outside/oppo/memory";
            case 7:
                return "lottie/outside/oppo/unlock";
            case 9:
                return "lottie/outside/oppo/charge";
            case 10:
                return "lottie/outside/oppo/unplug";
            case 13:
                return "lottie/outside/oppo/battery";
            default:
                return null;
        }
    }

    @Override
    public int getIconRes() {
        return 0;
    }
}
