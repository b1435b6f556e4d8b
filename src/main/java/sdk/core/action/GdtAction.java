/*
 * Forwards app events to the GDTAction attribution SDK. init needs both userActionSetId and
 * appSecretKey. It reports failure and stays uninitialized when either is empty or the SDK classes
 * are missing at runtime. Otherwise it initializes the SDK with the channel and reports success.
 * Each event method catches NoClassDefFoundError, so an absent library only logs instead of
 * crashing, and none of them checks initialized.
 */
package sdk.core.action;

import android.text.TextUtils;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.to.base.common.LogUtils;

import sdk.lifecycle.ActivityStack;

public final class GdtAction extends BaseAction {

    private static final String TAG = "ACTION_SDK_GDT";

    public GdtAction(ActionConfig config) {
        super(config);
    }

    @Override
    public void init(boolean withGetDeviceId) {
        if (initialized) {
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, "已经初始化!");
            return;
        }
        // This check runs before initialized is set, so a failed call can be retried once the
        // config is corrected.
        if (TextUtils.isEmpty(config.userActionSetId)
                || TextUtils.isEmpty(config.appSecretKey)) {
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, "广点通userActionSetId或appSecretKey为空!");
            report(false, "广点通userActionSetId或appSecretKey为空!");
            return;
        }
        try {
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, "初始化广点通回传SDK Begin");
            GDTAction.init(ActivityStack.getApplication(),
                    config.userActionSetId, config.appSecretKey, config.channel);
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, "初始化广点通回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, e.getMessage());
            report(false, "NoClassDefFoundError，请检查[GDTActionSDK.min.1.6.5.aar]资源文件是否缺失");
            return;
        }
        initialized = true;
        report(true, "");
    }

    @Override
    public void onActive() {
    }

    @Override
    public void startApp() {
        try {
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, "onEventStartApp");
            GDTAction.logAction("START_APP");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, e.getMessage());
        }
    }

    @Override
    public void purchase() {
        // The flag is per instance, so only the first purchase call on this object gets past this
        // point and later calls just log.
        if (purchased) {
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, "onEventPurchase已经被调用过!");
            return;
        }
        purchased = true;
        try {
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, "onEventPurchase");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, e.getMessage());
        }
    }

    @Override
    public void register() {
        try {
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, "onEventRegister");
            // Registration is always reported with the fixed method name "wechat" and a success
            // value of true.
            ActionUtils.onRegister("wechat", true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LogUtils.debug("ToSdk", "TO_ACTION", TAG, e.getMessage());
        }
    }

}
