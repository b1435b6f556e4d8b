/*
 * Loads the app configuration that drives the notice dialog, and fetches user info. loadConfig
 * first restores the last saved AppInfo so appConfig is usable at once, then requests a fresh
 * copy. A valid response replaces and saves it. Either outcome marks loading as done and runs the
 * SDK check.
 */
package com.to.base.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.to.base.network2.AppInfo;
import com.to.base.network2.Callback2;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserInfo;

import sdk.lifecycle.ActivityStack;
import app.user.UserInfoManager;
import app.wechat.tosdk.report.ToSdkChecker;

public class SdkConfigLoader {

    public static boolean loaded;

    public static AppInfo appConfig;

    public static void loadConfig(Context context) {
        final SharedPreferences sp = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);

        String json = sp.getString("sp_key_app_config_info", null); //读取缓存的 AppInfo 数据

        if (!TextUtils.isEmpty(json)) {
            appConfig = AppInfo.fromJson(json);
        }

        SdkApi.getPayAppConfigInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                AppInfo newAppInfo = AppInfo.fromJson(data);
                if (newAppInfo != null) {
                    // The SDK version and channel are filled from the response's getWxAppId and
                    // getWxAppKey values.
                    SdkInitInfo.sdkVersion = newAppInfo.getWxAppId();
                    SdkInitInfo.sdkChannel = newAppInfo.getWxAppKey();

                    appConfig = newAppInfo;
                    sp.edit().putString("sp_key_app_config_info", data).apply();
                }
                loaded = true;
                // Checks the Activity already in front right away, then registers callbacks so
                // later Activity starts check again. A failed request does neither.
                ActivityLifecycleHelper.showDialogOnForeground();

                ActivityLifecycleHelper.registerLifecycle(ActivityStack.getApplication());
                ToSdkChecker.check();
            }

            @Override
            public void onFailure3(int code, String msg) {
                // The restored appConfig, which may be null, stays in use.
                loaded = true;
                ToSdkChecker.check();
            }
        });
    }

    public static void syncConfigDispatch() {
        SdkApi.getSysUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                // A response that UserInfo.parse rejects is ignored, as are failures.
                UserInfo userInfo = UserInfo.parse(data);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
            }

            @Override
            public void onFailure3(int code, String msg) {

            }
        });
    }

}
