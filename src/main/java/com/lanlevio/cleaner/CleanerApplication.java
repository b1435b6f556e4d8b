package com.lanlevio.cleaner;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.lanlevio.cleaner.constant.PolicyUrls;
import com.lanlevio.cleaner.function.daemon.LiveWorker;
import com.lanlevio.cleaner.service.NotificationHelper;
import com.lanlevio.cleaner.speed.HeartBeatTask;
import com.lanlevio.cleaner.speed.NetSpeedDetector;
import com.lib.common.base.BaseApplication;
import com.to.base.common.LogUtils;
import com.to.tosdk.AdSlotParams;
import com.to.tosdk.ToSdkInitializer;
import com.to.tosdk.statement.StatementListener;

import app.telvilor.ExternalTriggerReceiver;

/**
 * Starts the ToSdk (its base part now, the rest once the privacy statement is agreed), registers
 * the resident notification's click receiver, and after consent starts the cleaner's background
 * work. WorkManager is initialised on demand from getWorkManagerConfiguration.
 */
public class CleanerApplication extends BaseApplication implements Configuration.Provider {

    private static final String TAG = "CleanerApplication";

    /**
     * The app's key on the ToSdk server. The real key is not part of the sources.
     */
    private static final String APP_KEY = "YOUR_APP_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        AdSlotParams params = new AdSlotParams.AdSlotParamsBuilder()
                .setAdsKey(APP_KEY)
                // false selects the production server (SdkApi.ENV_PROD); true would select the
                // development one.
                .setSkippable(false)
                // Debug logs and the logcat file only in debuggable builds.
                .setShowClose(debuggable)
                .build();
        params.userAgreementUrl = PolicyUrls.getUserAgreementUrl(this);
        params.privacyPolicyUrl = PolicyUrls.getPrivacyPolicyUrl(this);
        // The listener hears onResult once the statement is agreed, or at once when it was agreed
        // before; the launcher shows the statement.
        ToSdkInitializer.initWithCallback(this, params, new StatementListener() {
            @Override
            public void onResult(boolean agree) {
                startBackgroundWork();
                // The system events that open the screens shown outside the app.
                ExternalTriggerReceiver.register(CleanerApplication.this);
            }

            @Override
            public void onShow() {
                LogUtils.debug(TAG, "statement shown");
            }

            @Override
            public void onDismissed() {
                LogUtils.debug(TAG, "statement dismissed");
            }

            @Override
            public void onDisagree() {
                LogUtils.debug(TAG, "statement declined");
            }

            @Override
            public void onClose() {
                LogUtils.debug(TAG, "statement closed");
            }
        });
        NotificationHelper.registerClickReceiver(this);
    }

    /**
     * Keep-alive worker (every 15 minutes), the keep-alive sync adapter's account (synced on
     * SycProvider's authority, so the system binds SycService), the hourly heartbeat, and the
     * network speed test whose result the network speed-up screen shows.
     */
    private void startBackgroundWork() {
        LiveWorker.schedule(this);
        Account account = new Account(getString(R.string.app_name), getPackageName());
        AccountManager.get(this).addAccountExplicitly(account, null, null);
        ContentResolver.setSyncAutomatically(account, getPackageName() + ".ac", true);
        HeartBeatTask.getInstance().start();
        NetSpeedDetector.getInstance().startDetect();
        NetSpeedDetector.getInstance().measureDownloadSpeed();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
