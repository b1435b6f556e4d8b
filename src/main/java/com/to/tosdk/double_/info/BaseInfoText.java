/*
 * Builds a BASE_INFO text report listing the app key, server environment, log switch state and
 * HumeSDK version, one item per line.
 */
package com.to.tosdk.double_.info;

import com.bytedance.hume.readapk.HumeSDK;
import com.to.base.common.LogUtils;
import com.to.base.network2.SdkApi;
import app.wechat.tosdk.report.ReportBase;

public class BaseInfoText extends ReportBase {


    private String appKey;

    public BaseInfoText(String appKey) {
        channel = "BASE_INFO";
        this.appKey = appKey;
    }

    @Override
    public String getReport() {
        StringBuilder sb = new StringBuilder();
        String sever = "未知";
        // envType 1, 2 and 3 select the test, gray and production labels; any other value keeps
        // the unknown label.
        switch (SdkApi.envType) {
            case 1:
                sever = "测试服";
                break;
            case 2:
                sever = "灰度服";
                break;
            case 3:
                sever = "正式服";
                break;
        }
        // The result has five lines: the 【BASE_INFO】 header, then the appKey, server, log and
        // HumeSDK lines, with no trailing newline.
        sb.append("【").append(channel).append("】").append("\n")
                .append("appKey：").append(appKey).append("\n")
                .append("server：").append(sever).append("\n")
                .append("log：").append(LogUtils.isEnabled() ? "开" : "关").append("\n")
                .append("HumeSDK：").append(HumeSDK.getVersion());

        return sb.toString();
    }
}
