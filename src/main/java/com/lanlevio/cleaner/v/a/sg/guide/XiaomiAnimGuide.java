package com.lanlevio.cleaner.v.a.sg.guide;

import com.lanlevio.cleaner.R;

public class XiaomiAnimGuide extends BaseGuide {
    protected XiaomiAnimGuide(int type) {
        super(type);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_xm_common;
    }

    @Override
    public String getAnimationPath() {
        switch (type) {
            case 6:
                return "lottie/outside/xm/memory";
            case 7:
                return "lottie/outside/xm/unlock";
            case 9:
                return "lottie/outside/xm/charge";
            case 10:
                return "lottie/outside/xm/unplug";
            case 13:
                return "lottie/outside/xm/battery";
            default:
                return null;
        }
    }

    @Override
    public int getIconRes() {
        return 0;
    }
}
