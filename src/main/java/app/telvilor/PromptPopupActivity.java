package app.telvilor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.SpKeys;
import com.lanlevio.cleaner.function.splash.SplashIntents;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.view.page.guide.SGM;
import com.lanlevio.cleaner.v.a.sg.guide.GuideFactory;
import com.lanlevio.cleaner.v.a.sg.guide.GuidePage;
import com.lib.common.base.BaseActivity;
import com.to.base.common.SharedPrefsWrapper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.ExtendedStatusCodes;

import java.util.Random;

import app.config.ConfigAccessor;

/**
 * 外部popup弹窗
 */
public class PromptPopupActivity extends BaseActivity
        implements ExtendedStatusCodes {

    private @SplashIntents.SplashSource int popupType;
    View rootView;

    ImageView closeImage;
    View closeArea;
    LottieAnimationView lottieView;
    TextView titleView;
    TextView subtitleView;
    TextView primaryButton;
    TextView secondaryButton;
    CheckBox noTipsCheck;

    private GuidePage popupData;

    private CountDownTimer countDownTimer;
    private boolean isResumed;

    private boolean hasStartedCountdown;

    /**
     * Opens the popup of the given source type when the type's rule set allows it
     * (GuidePage.isAlert), as the install and charge screens check theirs, and the user has not
     * ticked 不再提示 on this type (recordNoPrompt).
     */
    public static void launchIfEnabled(Context context, @SplashIntents.SplashSource int type) {
        GuidePage page = GuideFactory.create(type);
        if (page == null || !page.isAlert()
                || SharedPrefsWrapper.getInstance(SpKeys.cacheSpName).getLong(SpKeys.externalNeverNotifyKey + type) > 0) {
            return;
        }
        Intent intent = new Intent(context, PromptPopupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SplashIntents.putSplashFrom(intent, type);
        context.startActivity(intent);
        SGM.onTriggerPopup(type);
    }

    /**
     * Reads popupData, so onCreate resolves it before calling super.onCreate.
     */
    @Override
    protected int getLayoutId() {
        return popupData.getLayoutRes();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        popupType = SplashIntents.getSplashFrom(getIntent());
        popupData = GuideFactory.create(popupType);
        // With no popup data for this source type, the activity closes before any layout is set.
        if (popupData == null) {
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        bindViews();
        bindData();
    }

    private void bindViews() {
        rootView = findViewById(com.kwad.sdk.R.id.root);
        closeImage = findViewById(R.id.iv_close);
        closeArea = findViewById(R.id.v_close);
        lottieView = findViewById(R.id.lottie_animation);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        primaryButton = findViewById(R.id.tv_action1);
        secondaryButton = findViewById(R.id.tv_action2);
        noTipsCheck = findViewById(R.id.rb_no_tips);
    }

    private void bindData() {
        boolean canCheckNoShow = ConfigAccessor.isNoTipsEnabled();
        // Only one of the close icon and the close area gets the listener.
        if (ConfigAccessor.isCloseIconEnabled()) {
            closeImage.setOnClickListener(closeClickListener);
        } else {
            closeArea.setOnClickListener(closeClickListener);
        }

        noTipsCheck.setVisibility(canCheckNoShow ? View.VISIBLE : View.GONE);

        SGM.saveGuideShow();
        SGM.onShowPopup(popupType);

        if (titleView != null) {
            titleView.setText(Html.fromHtml(formatRandomRange(popupData.getTitle())));
        }
        if (subtitleView != null) {
            subtitleView.setText(Html.fromHtml(formatRandomRange(
                    popupData.getWarningText())));
        }

        if (primaryButton != null) {
            primaryButton.setText(Html.fromHtml(formatRandomRange(
                    popupData.getActionText())));
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dismissWithAction(1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (secondaryButton != null) {
            secondaryButton.setText(Html.fromHtml(formatRandomRange(
                    popupData.getCleanTitle())));
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dismissWithAction(1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (lottieView != null) {
            if (popupData.getAnimationPath() != null) {
                lottieView.setAnimation(
                        popupData.getAnimationPath() + "/data.json");
                lottieView.setImageAssetsFolder(
                        popupData.getAnimationPath() + "/images");
                // -1 repeats the animation indefinitely. The path must hold data.json and an
                // images folder.
                lottieView.setRepeatCount(-1);
                lottieView.playAnimation();
            } else if (popupData.getIconRes() != 0) {
                lottieView.setImageResource(popupData.getIconRes());
            }
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissWithAction(2);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Replaces a "[min-max]" range with a random whole number from min to max inclusive, e.g.
     * "[3-5] apps" becomes "4 apps". Text lacking "-", "[" or "]" comes back unchanged, as does
     * text whose range fails to parse. A null text comes back as null.
     */
    private String formatRandomRange(String origin) {
        try {
            if (origin.contains("-") && origin.contains("[") && origin.contains("]")) {
                String rangeString = origin.substring(origin.indexOf("["), origin.indexOf("]") + 1);
                // Every copy of the same range text, and any "%s" already in the text, receives
                // the same number.
                String formatString = origin.replace(rangeString, "%s");
                String[] numbers = rangeString.replace("[", "").replace("]", "").split("-");
                int min = Integer.valueOf(numbers[0]);
                int max = Integer.valueOf(numbers[1]);

                // nextInt(max - min + 1) yields 0..max-min; for [3-5] that is 0..2, shifted to
                // 3..5. If max is below min the bound is not positive, nextInt throws, and the
                // text is returned as is.
                int count = new Random().nextInt(max - min + 1) + min;

                return formatString.replace("%s", String.valueOf(count));
            } else {
                return origin;
            }
        } catch (Exception e) {
            return origin;
        }
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The no-tips choice is saved only when closing through the close control, not through
            // other actions.
            if (noTipsCheck.isChecked()) {
                recordNoPrompt();
            }
            cancelCountDown();
            finish();
            // Called right after finish so the closing uses these animations.
            overridePendingTransition(R.anim.anim_main_in, R.anim.anim_alpha_out);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        cancelCountDown();
        super.onDestroy();
    }

    public void recordNoPrompt() {
        // The time of the choice is stored under a key per popup type. Only types 6 to 10 also
        // send a stat event.
        SharedPrefsWrapper.getInstance("cleaner_cache")
                .setLong("SP_KEY_EXTERNAL_NEVER_NOTIFY" + popupType,
                        System.currentTimeMillis());
        String statId = "";
        switch (popupType) {
            case 6:
                statId = "click_no_prompt_from_home_popup";
                break;
            case 7:
                statId = "click_no_prompt_from_unlock_popup";
                break;
            case 8:
                statId = "click_no_prompt_from_switch_network_popup";
                break;
            case 9:
                statId = "click_no_prompt_from_charge_popup";
                break;
            case 10:
                statId = "click_no_prompt_from_unplug_popup";
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(statId)) {
            StatEventBuilder.create(statId).send();
        }
    }

    /**
     * Back is ignored. The popup ends only through its buttons, close control, root tap or
     * countdown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        isResumed = true;

        // start the count down the first time the activity is started
        if (!hasStartedCountdown) {
            // Later onStart calls, after returning from the background, do not restart the
            // countdown.
            hasStartedCountdown = true;
            // The countdown runs on the secondary button when it exists, otherwise on the primary
            // one.
            if (secondaryButton != null) {
                startCountDown(secondaryButton);
            } else if (primaryButton != null) {
                startCountDown(primaryButton);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
    }

    private void startCountDown(final TextView textView) {
        // The action type is used as the countdown length in seconds. A value of 0 or less means
        // no countdown, and 5 gives a 5000 ms timer ticking each second.
        int duration = popupData.getActionType();
        if (duration > 0) {
            // The label is captured once so each tick replaces the suffix instead of stacking it.
            String text = textView.getText().toString();
            countDownTimer = new CountDownTimer(duration * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int leftSeconds = (int) (millisUntilFinished / 1000);
                    // Remaining seconds are truncated, so one is added: with 4300 ms left the
                    // label shows "(5s)".
                    textView.setText(
                            text + String.format("(%ds)",
                                    leftSeconds + 1));
                }

                @Override
                public void onFinish() {
                    textView.setText(text);
                    // only act while the activity is started
                    if (isResumed) {
                        // If the popup is stopped when time runs out, nothing is launched and the
                        // countdown never restarts, so the popup waits for the user.
                        dismissWithAction(3);
                    }
                }
            }.start();
        }
    }

    /**
     * action is 1 for either button, 2 for a tap on the root view and 3 when the countdown ends.
     * Types 6 and 7 open auto speed-up, 8 network, 9 and 10 cooling; other types only close.
     */
    private void dismissWithAction(int action) {
        // Cancelling first keeps a pending timer from calling this a second time.
        cancelCountDown();
        switch (popupType) {
            case 6:
                AccelerateActivity.startAuto(this, popupType);
                break;
            case 7:
                AccelerateActivity.startAuto(this, popupType);
                break;
            case 8:
                TelviLorActivity.startWithType(this, popupType);
                break;
            case 9:
            case 10:
                CoolingScanActivity.startAutoOpt(this, popupType);
                break;
            default:
                break;
        }
        SGM.onClickPopup(popupType, action);
        finish();
        overridePendingTransition(R.anim.anim_main_in, R.anim.anim_alpha_out);
    }

}
