/*
 * Drives the notification-clean screen around the OptNotificationService listener permission.
 * initView checks whether the listener is enabled, then either starts the clean animation at once,
 * shows the current notification count, or prompts for permission. The action button cleans when
 * the listener is enabled; otherwise it opens the settings and sets waitingForPermission. onResume
 * uses that flag to start the service and clean once the user comes back with the permission.
 * Count updates arrive over EventBus, and the end of the clean animation hands control to
 * NotificationManageActivity.
 */
package com.lanlevio.cleaner.v.fragment.notification;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.v.a.FGA;
import com.lanlevio.cleaner.v.a.NotificationManageActivity;
import com.lib.common.base.BaseBitmapFragment;
import com.lib.common.finally_.EventBusHelper;
import com.lib.common.finally_.EventMessage;
import com.lib.common.utils.ServiceUtils;
import com.to.base.ui.widget.SafeLottieAnimationView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationCleanFragment extends BaseBitmapFragment {

    @BindView(R.id.cl_permission)
    ConstraintLayout mClPermission;
    @BindView(R.id.tv_action)
    TextView mTvAction;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.lottie_animation)
    SafeLottieAnimationView mLottieAnimationView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Set by requestPermission and cleared on the first resume that finds the service running.
     */
    private boolean waitingForPermission;

    private void showCleanAnimation() {
        EventBusHelper.postEvent(new EventMessage<>(264));
        // Clearing earlier listeners keeps repeated calls from stacking end callbacks, each of
        // which would call showAdOrResult.
        mLottieAnimationView.removeAllAnimatorListeners();
        mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // The host activity must be a NotificationManageActivity, or the cast throws.
            @Override
            public void onAnimationEnd(Animator animation) {
                ((NotificationManageActivity) requireActivity()).showAdOrResult();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mLottieAnimationView.setVisibility(View.VISIBLE);
        mLottieAnimationView.playAnimation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification_clean;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        boolean enabled = OptNotificationService.isListenerEnabled(requireContext());
        mClPermission.setActivated(enabled);
        mTvAction.setText(enabled ? "立即清理" : "立即开启");
        mTvState.setText(enabled ? "已开启" : "未开启");

        // When the listener is enabled and the service's static count is zero, the screen skips
        // straight to the clean animation.
        if (enabled && OptNotificationService.notificationCount == 0) {
            showCleanAnimation();
        } else if (enabled) {
            mTvTitle.setText(Html.fromHtml(getString(R.string.notification_clear_title, OptNotificationService.notificationCount)));
        } else {
            mTvTitle.setText(Html.fromHtml(getString(R.string.notification_clear_title_permission)));
        }
    }

    @OnClick(R.id.tv_action)
    public void onAction() {
        // Rechecks the permission on every click rather than using the state read in initView.
        if (OptNotificationService.isListenerEnabled(requireContext())) {
            showCleanAnimation();
        } else {
            requestPermission();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not just its view's, so onReceiveCount can
        // fire while the fragment is in the background.
        EventBusHelper.registerIfNotRegistered(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregisterIfRegistered(this);
    }

    /**
     * Only messages with code 263 update the title; their data is the count formatted into the
     * title string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCount(EventMessage<Integer> eventMessage) {
        if (eventMessage.getCode() == 263) {
            mTvTitle.setText(Html.fromHtml(getString(R.string.notification_clear_title, eventMessage.getData())));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs both the pending flag and a running service. The flag is cleared even if the
        // listener is still disabled, so later resumes do nothing until the button is pressed
        // again.
        if (waitingForPermission && ServiceUtils.isServiceRunning(requireContext(), OptNotificationService.class.getName())) {
            waitingForPermission = false;
            if (OptNotificationService.isListenerEnabled(requireContext())) {
                StatEventBuilder.create("click_permission_visit_app_succeed").send();
                startMonitorService(true);
            }
        }
    }

    /**
     * Opens the notification settings and starts FGA, logs the prompt, and then flags the pending
     * request for onResume.
     */
    private void requestPermission() {
        OptNotificationService.openNotificationSettings(requireActivity());
        FGA.start(requireActivity());
        StatEventBuilder.create("show_notice_clean_Permission").send();
        waitingForPermission = true;
    }

    /**
     * The only caller passes true, so starting the service is always followed by the clean
     * animation.
     */
    private void startMonitorService(boolean onlyClean) {
        Intent serviceIntent = new Intent(requireContext(), OptNotificationService.class);
        requireActivity().startService(serviceIntent);
        if (onlyClean) {
            showCleanAnimation();
        }
    }
}
