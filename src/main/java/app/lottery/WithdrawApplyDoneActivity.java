/*
 * Shows the progress of a submitted withdrawal, given as a Parcelable result through start().
 * onCreate fills the step texts and times, then playStepAnimations draws the first connector line
 * in full, marks the second step done, and draws the second line fully for auto-transfer orders or
 * halfway otherwise. When that finishes, auto-transfer orders start polling. The activity is
 * itself the Runnable posted on progressLayout. run() queries the order details and either shows
 * the finish time and cross-fades to the done layout, or schedules another poll until retryCount
 * reaches getMaxQueryTimes. Every finish sends a local "action_wd_exit" broadcast.
 */
package app.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jaeger.library.StatusBarUtil;
import com.to.base.common.TextFormatUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.EventParams;
import com.to.base.network2.RedPacketItem;
import com.to.base.network2.SdkApi;
import com.to.base.network2.WithdrawApplyResult;
import com.to.tosdk.R;
import com.to.withdraw.widget.AnimLineView;
import app.config.AdConfigManager;
import app.user.UserInfoManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WithdrawApplyDoneActivity extends WithdrawBaseActivity implements View.OnClickListener, Runnable {

    private static final String EXTRA_APPLY_RESULT = "extra_wd_apply_result";

    private WithdrawApplyResult applyResult;
    /**
     * Step timestamps are shown as month-day and time of day, without the year.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US);
    private TextView applyStatusText;
    private TextView applyTimeText;
    private TextView wxDealingTimeText;
    private ImageView wxDealingIcon;
    private TextView wxDealingStatusText;
    private TextView wxSuccessTimeText;
    private ImageView wxSuccessIcon;
    private TextView wxSuccessStatusText;
    private ViewGroup progressLayout;
    private ViewGroup doneLayout;
    private AnimLineView firstLine;
    private AnimLineView secondLine;
    /**
     * Counts scheduled polls for this screen; it is never reset, so it caps the total at
     * getMaxQueryTimes.
     */
    private int retryCount;

    /**
     * The result travels as a Parcelable extra; onCreate closes the screen if it cannot read it
     * back.
     */
    public static void start(Activity activity, WithdrawApplyResult applyResult) {
        Intent intent = new Intent(activity, WithdrawApplyDoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_APPLY_RESULT, applyResult);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void startLoadingAnimation() {
        wxSuccessIcon.setImageResource(R.drawable.to_ic_wd_step_loading);
        // Pivots on the icon's centre, one full turn per second, repeating until
        // showSuccessAnimation clears it.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        wxSuccessIcon.startAnimation(rotateAnimation);
    }

    private void playStepAnimations() {
        AnimatorListenerAdapter listenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // scheduleNextPoll does nothing for orders that are not auto-transfer, so those
                // stop here with the half-drawn line and no spinner.
                scheduleNextPoll();
                if (applyResult.isAutoTransfer()) {
                    startLoadingAnimation();
                }
            }
        };
        AnimatorListenerAdapter firstLineEndListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                wxDealingIcon.setImageResource(R.drawable.to_ic_wd_step_2_done);
                wxDealingStatusText.setTextColor(0xFF333333);
                // A fraction of 1 reaches the final step; 0.5 leaves the line halfway, because a
                // manual transfer is not awaited.
                secondLine.animateTo(applyResult.isAutoTransfer() ? 1 : 0.5f, listenerAdapter);
            }
        };

        firstLine.animateTo(1, firstLineEndListener);
    }

    private void scheduleNextPoll() {
        // Polls only auto-transfer orders, and only while fewer than getMaxQueryTimes polls have
        // been scheduled; with a maximum of 0 none run.
        if (applyResult != null && applyResult.isAutoTransfer()
                && retryCount < applyResult.getMaxQueryTimes()) {
            retryCount++;
            long delayTime = 3000;
            // The first poll waits 1 s after the step animation; each later one waits 3 s after
            // the previous reply that was not a success.
            if (retryCount == 1) {
                delayTime =  1000;
            }
            // Posting on a view runs run() on the main thread, so the callback can touch the views
            // directly.
            progressLayout.postDelayed(this, delayTime);
        }
    }

    private void showSuccessAnimation() {
        // The infinite rotation must be cleared first, or the done icon would keep spinning.
        wxSuccessIcon.clearAnimation();
        wxSuccessIcon.setImageResource(R.drawable.to_ic_wd_step_3_done);
        wxSuccessStatusText.setTextColor(0xFF333333);
        wxSuccessTimeText.setTextColor(0xFF333333);
        // Fades the progress out over 250 ms and then the done layout in over 450 ms, after a 500
        // ms delay, so about 1.2 s in total.
        Animator fadeOut = ObjectAnimator.ofFloat(progressLayout, View.ALPHA, 1, 0).setDuration(250);
        Animator fadeIn = ObjectAnimator.ofFloat(doneLayout, View.ALPHA, 0, 1).setDuration(450);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(fadeOut, fadeIn);
        animatorSet.setStartDelay(500);
        animatorSet.start();
    }

    @Override
    public void finish() {
        super.finish();
        // Sent on every finish, including the early one in onCreate when the extra is missing.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.sendBroadcast(new Intent("action_wd_exit"));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.btn_continue_earn) {
            finish();
            EventParams build = new EventParams.EventParamsBuilder()
                    .setEventId("1000000015")
                    .build();
            SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), build, null);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_apply_done);
        StatusBarUtil.void__8(this, 0, findViewById(R.id.fl_title));

        // Without a result the screen closes before any view is looked up, so none of the view
        // fields are ever set.
        applyResult = getIntent().getParcelableExtra(EXTRA_APPLY_RESULT);
        if (applyResult == null) {
            finish();
            return;
        }
        final String amount = applyResult.getAmount();

        progressLayout = findViewById(R.id.rl_progress);

        firstLine = findViewById(R.id.v_line_1);
        secondLine = findViewById(R.id.v_line_2);

        applyStatusText = findViewById(R.id.tv_apply_status);
        applyStatusText.setText(getString(R.string.to_wd_x_rmb_already_apply, amount));
        applyTimeText = findViewById(R.id.tv_apply_time);
        applyTimeText.setText(dateFormat.format(new Date(applyResult.getApplyTime())));

        wxDealingIcon = findViewById(R.id.iv_wx_dealing_status);
        wxDealingStatusText = findViewById(R.id.tv_wx_dealing_status);
        wxDealingTimeText = findViewById(R.id.tv_wx_dealing_time);
        wxDealingTimeText.setText(dateFormat.format(new Date(applyResult.getApplyTime())));
        wxSuccessIcon = findViewById(R.id.iv_wx_success_status);
        wxSuccessStatusText = findViewById(R.id.tv_wx_success_status);
        // A non-empty tip from the withdraw config replaces the default string, but it is shown
        // only for orders that are not auto-transfer.
        String transferTips = AdConfigManager.getWithdrawConfig() != null
                && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().withdrawTransferTips)
                ? AdConfigManager.getWithdrawConfig().withdrawTransferTips : getString(R.string.to_wd_transfer_tips);
        wxSuccessStatusText.setText(applyResult.isAutoTransfer() ? getString(R.string.to_wd_wx_deal_success) : transferTips);
        wxSuccessTimeText = findViewById(R.id.tv_wx_success_time);

        doneLayout = findViewById(R.id.ll_done);
        ((TextView) findViewById(R.id.tv_cash_amount))
                .setText(TextFormatUtils.toSpanned(getString(R.string.to_wd_congratulation_done, amount)));

        TextView tvTransferTips = findViewById(R.id.tv_transfer_tips);
        // Without a configured tip, this view keeps whatever text its layout gives it.
        if (AdConfigManager.getWithdrawConfig() != null && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().withdrawTransferTips)) {
            tvTransferTips.setText(AdConfigManager.getWithdrawConfig().withdrawTransferTips);
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_continue_earn).setOnClickListener(this);

        // The end of this animation is what starts the polling chain, so polling never begins
        // before the steps are drawn.
        playStepAnimations();

        EventParams build = new EventParams.EventParamsBuilder()
                .setEventId("1000000009")
                .build();
        SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), build, null);
    }

    @Override
    public void run() {
        // run() is only posted from scheduleNextPoll, which checks applyResult, so the order id is
        // available here.
        SdkApi.getPayWithdrawDetails(applyResult.getOrderId(), new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                RedPacketItem item = RedPacketItem.parse(data);
                // Any reply that does not parse as a successful order counts as not done yet and
                // uses up another poll.
                if (item != null && item.isSuccess()) {
                    wxSuccessTimeText.setText(dateFormat.format(new Date(item.getFinishTime())));
                    showSuccessAnimation();
                } else {
                    scheduleNextPoll();
                }
            }

            // A request failure schedules nothing, so polling ends and the spinner keeps turning.
            @Override
            public void onFailure3(int code, String msg) {

            }
        });
    }
}
