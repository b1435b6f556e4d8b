/*
 * Decides whether the statement dialog is needed and routes its outcome. init stores the
 * AdSlotParams defaults, then either answers its listener at once, when the agreement flag is
 * already in shared preferences, or parks that listener as pending. checkAndShow reads the same
 * flag and, if it is unset, shows the dialog immediately or after SdkConfigLoader reports loaded,
 * waiting at most three seconds. showDialog installs a relay on AppStatementDialog that forwards
 * events to both the pending and the call-site listener, and an agree stores the flag so later
 * runs skip the dialog.
 */
package com.to.tosdk.statement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.to.base.common.LogUtils;
import com.to.base.network2.AppInfo;
import com.to.tosdk.AdSlotParams;

import com.to.base.helper.ActivityLifecycleHelper;
import com.to.base.helper.SdkConfigLoader;

public class AppStatementHelper {

    private static CountDownTimer countDownTimer;

    public static boolean statementShown = false;

    /**
     * Blocks a second display, for example from a timer tick arriving after the loaded path
     * already showed the dialog.
     */
    private static boolean isShowing;

    private static final String TAG = "ToAppStatementHelper";

    public static int layoutRes;

    public static int retainLayoutRes;

    public static String defaultUserAgreement;

    public static String defaultPrivacyPolicy;

    public static String defaultDetail;

    private static boolean agreed = false;
    /**
     * The listener passed to init before any agreement; it receives every dialog event alongside
     * the checkAndShow listener and is dropped once agreement is recorded.
     */
    public static StatementListener pendingListener;

    public static String getUserAgreement() {
        final AppInfo appConfig = SdkConfigLoader.appConfig;
        String serviceAgreementUrl = appConfig != null ? appConfig.getServiceAgreementUrl() : null;
        // An empty or absent remote URL falls back to AdSlotParams.userAgreementUrl, which may
        // itself be null.
        return TextUtils.isEmpty(serviceAgreementUrl) ? defaultUserAgreement : serviceAgreementUrl;
    }

    public static boolean isAgreed() {
        return agreed;
    }

    public static String getDetail() {
        final AppInfo appConfig = SdkConfigLoader.appConfig;
        String agreementIntro = appConfig != null ? appConfig.getAgreementIntro() : null;
        return TextUtils.isEmpty(agreementIntro) ? defaultDetail : agreementIntro;
    }

    public static String getPrivacyPolicy() {
        final AppInfo appConfig = SdkConfigLoader.appConfig;
        String privacyAgreementUrl = appConfig != null ? appConfig.getPrivacyAgreementUrl() : null;
        return TextUtils.isEmpty(privacyAgreementUrl) ? defaultPrivacyPolicy : privacyAgreementUrl;
    }

    public static void init(Context context, AdSlotParams adSlotParams, StatementListener listener) {
        defaultDetail = adSlotParams.statementDetail;
        defaultUserAgreement = adSlotParams.userAgreementUrl;
        defaultPrivacyPolicy = adSlotParams.privacyPolicyUrl;
        layoutRes = adSlotParams.statementLayoutRes;
        retainLayoutRes = adSlotParams.retainLayoutRes;
        // Same preferences file and key as checkAndShow and recordAgreement, and within this class
        // the flag is only ever written as true.
        SharedPreferences preferences = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        boolean value = preferences.getBoolean("sp_key_is_app_statement_agreed", false);
        if (listener != null) {
            if (value) {
                LogUtils.debug(TAG, "已同意过直接回调");
                agreed = true;
                // onResult(false) here means agreement was already on record, not a refusal; a
                // fresh agree reports true.
                listener.onResult(false);
            } else {
                // With a null listener nothing is stored, and any earlier pendingListener stays in
                // place.
                pendingListener = listener;
            }
        }
    }

    private static void recordAgreement(boolean result, SharedPreferences preferences, StatementListener listener) {
        // apply() writes asynchronously, so the in-memory agreed flag is set right away for
        // isAgreed.
        preferences.edit().putBoolean("sp_key_is_app_statement_agreed", true).apply();
        agreed = true;
        if (pendingListener != null) {
            // The pending listener gets the result once and is then dropped, while the call-site
            // listener is not cleared here.
            pendingListener.onResult(result);
            pendingListener = null;
        }
        if (listener != null) {
            listener.onResult(result);
        }
    }

    private static void showDialog(final SharedPreferences preferences, final FragmentManager fm, final StatementListener listener) {
        LogUtils.debug(TAG, "showAppStatementDialog");
        // isShowing stays true after the dialog closes; only checkAndShow resets it.
        if (isShowing) {
            return;
        }
        isShowing = true;
        // Stopping the wait timer keeps its remaining ticks and onFinish from calling back in.
        cancelTimer();
        if (((ActivityLifecycleHelper) null).showDialogOnForeground()) {
            return;
        }
        LogUtils.debug(TAG, "展示弹窗");
        AppStatementDialog.setListener(new StatementListener() {
            @Override
            public void onResult(boolean agree) {
                // Records true whatever agree holds; both dialogs only ever call onResult with
                // true.
                recordAgreement(true, preferences, listener);
            }

            @Override
            public void onShow() {
                if (pendingListener != null) {
                    pendingListener.onShow();
                }
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onDismissed() {
                if (pendingListener != null) {
                    pendingListener.onDismissed();
                }
                if (listener != null) {
                    listener.onDismissed();
                }
            }

            @Override
            public void onDisagree() {
                if (pendingListener != null) {
                    pendingListener.onDisagree();
                }
                if (listener != null) {
                    listener.onDisagree();
                }
            }

            @Override
            public void onClose() {
                if (pendingListener != null) {
                    pendingListener.onClose();
                }
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        AppStatementDialog.display(fm);
    }

    public static void checkAndShow(Context context, final FragmentManager fm, final StatementListener listener) {
        // Resetting the guard lets every call show the dialog again, even after an earlier
        // display.
        isShowing = false;
        final SharedPreferences preferences = context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE);
        boolean isAgree = preferences.getBoolean("sp_key_is_app_statement_agreed", false);
        if (isAgree) {
            if (listener != null) {
                listener.onResult(false);
            }
        } else {
            if (SdkConfigLoader.loaded) {
                showDialog(preferences, fm, listener);
            } else {
                // Wait up to 3 seconds for the config to load, then show the dialog anyway
                countDownTimer = new CountDownTimer(3000, 50) {
                    @Override
                    public void onTick(long l) {
                        if (SdkConfigLoader.loaded) {
                            showDialog(preferences, fm, listener);
                        }
                    }

                    @Override
                    public void onFinish() {
                        showDialog(preferences, fm, listener);
                    }
                };
                countDownTimer.start();
            }
        }
    }

    /**
     * Does nothing when no timer is pending, and nulling the field keeps a later call from
     * cancelling again.
     */
    private static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
