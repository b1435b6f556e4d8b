/*
 * Reports attribution through SdkApi rather than a vendor library. init marks the action
 * initialized. When the device supports OAID, it polls SdkApi.oaid every 200 ms for up to 5
 * seconds, logging success through report as soon as a non-empty value appears, or failure when
 * time runs out. Each event method forwards a fixed event name to SdkApi.callbackEvent without
 * checking the initialized flag.
 */
package sdk.core.action;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.to.base.common.LogUtils;
import com.to.base.common.MachineUtils;
import com.to.base.network2.SdkApi;

import sdk.lifecycle.ActivityStack;

public final class ApiAction extends BaseAction {

    private static final String TAG = "ACTION_API";

    public ApiAction(ActionConfig config) {
        super(config);
    }

    @Override
    public void init(boolean withGetDeviceId) {
        // A second init call returns here, so at most one polling timer is ever started per
        // instance.
        if (initialized) {
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, "已经初始化!");
            return;
        }
        LogUtils.debug("ToSdk", "TO_ACTION", TAG, "init");
        // Set before the OAID support check, so a device without OAID support counts as
        // initialized but never reports either success or failure.
        initialized = true;
        if (MachineUtils.isOaidSupported(ActivityStack.getApplication())) {
            // Polls for the OAID for up to 5 seconds
            CountDownTimer mTimer = new CountDownTimer(5000, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String oaid = SdkApi.oaid;
                    if (!TextUtils.isEmpty(oaid)) {
                        LogUtils.debug("ToSdk", "TO_ACTION", TAG,
                                "API归因集成成功", "OAID = " + oaid);
                        report(true, "");
                        // Cancelling stops further ticks and also suppresses onFinish, so success
                        // and failure are never both reported.
                        cancel();
                    }
                }

                @Override
                public void onFinish() {
                    LogUtils.error("ToSdk", "TO_ACTION", TAG, "API归因集成 OAID为空");
                    report(false, "OAID为空");
                }
            };
            mTimer.start();
        }
    }

    @Override
    public void onActive() {
        LogUtils.debug("ToSdk", "TO_ACTION", TAG, "onEventActive");
        reportEvent("activate");
    }

    @Override
    public void startApp() {
        LogUtils.debug("ToSdk", "TO_ACTION", TAG, "onEventStartApp");
        reportEvent("startApp");
    }

    @Override
    public void purchase() {
        LogUtils.debug("ToSdk", "TO_ACTION", TAG, "onEventPurchase");
        reportEvent("purchase");
    }

    @Override
    public void register() {
        LogUtils.debug("ToSdk", "TO_ACTION", TAG, "onEventRegister");
        reportEvent("register");
    }

    /**
     * All four event methods send only the event name here, with null as the second argument.
     */
    private void reportEvent(String event) {
        SdkApi.callbackEvent(event, null);
    }

}
