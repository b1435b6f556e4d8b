package com.lanlevio.cleaner.v.a.sg.guide;

import com.lanlevio.cleaner.R;

public class XiaomiWifiGuide extends BaseGuide {
    protected XiaomiWifiGuide(int type) {
        super(type);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide_xm_net;
    }

    @Override
    public String getAnimationPath() {
        return null;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_popup_xiaomi_wifi;
    }
}
