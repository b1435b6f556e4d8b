/*
 * The public entry point that checks its arguments and the process, then starts the SDK in two
 * steps. First it calls SdkInitializer.prepare and SdkBootstrap.initBase, then it shows the
 * privacy statement through AppStatementHelper. Only the listener's onResult runs
 * SdkBootstrap.initAfterConsent, so the third-party SDKs start only after the statement reports a
 * result. Every listener event is logged and handed on to the caller's optional callback.
 */
package com.to.tosdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.to.base.common.LogUtils;
import com.to.base.common.MachineUtils;
import com.to.tosdk.statement.AppStatementHelper;
import com.to.tosdk.statement.StatementListener;

/**
 * ToSdk 初始化入口。
 */
public class ToSdkInitializer {

    /**
     * SDK 初始化入口
     */
    public static void init(@NonNull Application application, @NonNull AdSlotParams config) {
        // The same as initWithCallback, with no caller callback.
        initWithCallback(application, config, null);
    }

    /**
     * SDK 初始化入口（带回调）
     */
    public static void initWithCallback(@NonNull Application application, @NonNull AdSlotParams config,
                                        final StatementListener callback) {
        // @NonNull is not enforced at runtime, so null is still checked here and logged instead of
        // thrown.
        if (application == null) {
            Log.e("ToSdk", "ToSdk init failed application不能为空");
            return;
        }
        if (config == null) {
            Log.e("ToSdk", "ToSdk init failed config不能为空");
            return;
        }
        // adsKey is used as the app key throughout SdkBootstrap, so start-up stops when it is
        // empty.
        if (TextUtils.isEmpty(config.adsKey)) {
            Log.e("ToSdk", "ToSdk init failed appKey不能为空");
            return;
        }

        // Any other process returns here before any set-up, so the SDK runs in the main process
        // only.
        if (!MachineUtils.isMainProcess(application)) {
            LogUtils.error("ToSdk", "初始化失败，非主进程");
            return;
        }

        // Must come before initBase, and SdkInitializer.init runs at the end of initAfterConsent.
        SdkInitializer.prepare();

        // 初始化内部依赖
        SdkBootstrap.initBase(application, config);

        // 隐私声明弹窗
        AppStatementHelper.init(application, config, new StatementListener() {
            @Override
            public void onDismissed() {
                Log.d("StatementFlow", "onDisagreedAgain");
                if (callback != null) {
                    callback.onDismissed();
                }
            }

            @Override
            public void onResult(boolean agreed) {
                Log.d("StatementFlow", "onAgreed");
                // The flag is set before the SDK set-up runs and before the caller hears the
                // result.
                AppStatementHelper.statementShown = true;

                // 初始化第三方SDK
                SdkBootstrap.initAfterConsent(application, config);

                if (callback != null) {
                    callback.onResult(agreed);
                }
            }

            @Override
            public void onShow() {
                Log.d("StatementFlow", "onStatementShown");
                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onDisagree() {
                Log.d("StatementFlow", "onDisagreed");
                if (callback != null) {
                    callback.onDisagree();
                }
            }

            @Override
            public void onClose() {
                Log.d("StatementFlow", "onStatementClosed");
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
    }

}
