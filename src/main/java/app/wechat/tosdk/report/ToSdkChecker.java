/*
 * Checks the WeChat login setup when logging is enabled and passes a WechatReport to ToSdkLogger.
 * check records failures in a shared configValid flag and appends lines to a shared StringBuilder.
 * Both persist across calls, so one failure keeps every later report at FAIL and the message text
 * keeps growing.
 */
package app.wechat.tosdk.report;

import android.content.Intent;
import android.text.TextUtils;

import com.to.base.common.LogUtils;

import sdk.lifecycle.ActivityStack;
import com.to.base.helper.SdkInitInfo;

public class ToSdkChecker {
    private static boolean started;
    private static boolean configValid = true;
    private static StringBuilder messages = new StringBuilder();

    public static void sendReport() {
        // sendReport does nothing until check has run at least once with logging enabled.
        if (!started) {
            return;
        }
        WechatReport wechatReport = new WechatReport();
        wechatReport.configSuccess = configValid;
        wechatReport.detail = messages.toString();
        ToSdkLogger.log(wechatReport);
    }

    public static void check() {
        if (!LogUtils.isEnabled()) {
            return;
        }
        started = true;

        if (messages.length() > 0) {
            messages.append("\n");
        }

        // The values labelled wxAppId and wxAppKey are SdkInitInfo.sdkVersion and
        // SdkInitInfo.sdkChannel. If either is empty, the config is marked invalid and a line
        // saying they cannot be empty is added.
        if (TextUtils.isEmpty(SdkInitInfo.sdkVersion) || TextUtils.isEmpty(SdkInitInfo.sdkChannel)) {
            configValid = false;
            messages.append("wxAppId"
                    + "或" + "wxAppKey" + "不能为空");
        }
        messages.append("wxAppId：").append(SdkInitInfo.sdkVersion).append("\n")
                .append("wxAppKey：").append(SdkInitInfo.sdkChannel);

        String activityName = ActivityStack.getApplication().getPackageName() + ".wxapi.WXEntryActivity";

        try {
            // Class.forName only proves the class can be loaded; the resolveActivity check below
            // separately requires the activity to be declared in the manifest.
            Class.forName(activityName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            configValid = false;
            messages.append("\n").append(activityName).append(" not found");
        }

        Intent intent = new Intent();
        intent.setClassName(ActivityStack.getApplication().getPackageName(), activityName);
        if (ActivityStack.getApplication().getPackageManager().resolveActivity(intent, 0) == null) {
            configValid = false;
            messages.append("\n").append("请在AndroidManifest.xml里正确配置WXEntryActivity");
        }

        sendReport();
    }
}
