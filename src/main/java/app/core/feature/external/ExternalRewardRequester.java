/*
 * Requests a cash reward for an amount and reports the outcome through a one-shot PendingIntent
 * from createPendingResult. This way the result reaches the caller's onActivityResult, even though
 * the dialog answers asynchronously. The unavailable path answers RESULT_CANCELED at once.
 * Otherwise the withdraw callbacks decide: onAnimate maps to RESULT_OK, while onStart and
 * onMessage map to RESULT_CANCELED.
 */
package app.core.feature.external;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.to.base.common.LogUtils;

import app.withdraw.WithdrawEventAdapter;
import app.withdraw.WithdrawManager;

/**
 * Pays the reward an outside-app entry promised when it launched the app (the launch extras
 * extra_is_from_external_reward and extra_reward_value): the withdraw module's cash-reward dialog
 * for that amount, over the given activity. The outcome comes back to the activity's
 * onActivityResult under requestCode: RESULT_OK when the reward was taken, RESULT_CANCELED when the
 * dialog was closed or the reward cannot be paid.
 */
public class ExternalRewardRequester {

    private static final String TAG = "ExternalRewardRequester";

    public static void request(Activity activity, int rewardValue, int requestCode) {
        // FLAG_ONE_SHOT lets the intent be sent only once. A second sendResult from another
        // callback throws CanceledException, which sendResult only logs, so the activity gets the
        // first outcome.
        final PendingIntent result = activity.createPendingResult(requestCode, new Intent(),
                PendingIntent.FLAG_ONE_SHOT);
        WithdrawManager manager = WithdrawManager.getInstance();
        // Without an initialised withdraw module, or past the balance limit, no dialog would open
        // and no outcome would come.
        if (!WithdrawManager.initSuccess || !manager.isCashRewardAvailable()) {
            LogUtils.info(TAG, "reward not available", rewardValue);
            sendResult(result, Activity.RESULT_CANCELED);
            return;
        }
        manager.showCashRewardWithAmount(activity, rewardValue, new WithdrawEventAdapter() {
            @Override
            public void onStart() {
                // The dialog was closed without taking the reward.
                sendResult(result, Activity.RESULT_CANCELED);
            }

            @Override
            public void onAnimate(float cur, float nxt) {
                sendResult(result, Activity.RESULT_OK);
            }

            @Override
            public void onMessage(String msg) {
                LogUtils.info(TAG, "reward failed", msg);
                sendResult(result, Activity.RESULT_CANCELED);
            }
        });
    }

    private static void sendResult(PendingIntent result, int resultCode) {
        try {
            // Sends the empty Intent created in request, so the activity's data argument carries
            // no extras, only the result code.
            result.send(resultCode);
        } catch (PendingIntent.CanceledException e) {
            // The activity is gone; nobody waits for the outcome.
            LogUtils.info(TAG, "result not delivered", resultCode);
        }
    }
}
