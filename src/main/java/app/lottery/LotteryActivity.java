/*
 * Runs a prize-wheel screen driven by a config passed in the launch intent. onCreate fires four
 * independent server requests that fill the winner carousel, the wheel's prize list, the
 * remaining-chances state and the prize progress text. refreshLotteryStatus turns the chance
 * counts into two mode flags and an event id, and onStartClick reads them later to either draw at
 * once or show a rewarded video first. After the video is dismissed, the screen either draws
 * (video-backed) or only adds a chance and refreshes. A draw spins the wheel to the server's
 * chosen prize, and onRotateEnd refreshes the state and shows the prize dialog.
 */
package app.lottery;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.MachineUtils;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.utils.StatusBarUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.LimitInfo;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.base.network2.LotteryPrizeConfigList;
import com.to.base.network2.ProgressInfo;
import com.to.base.network2.SdkApi;
import com.to.base.network2.StringList;
import com.to.base.network2.Callback2;
import com.to.tosdk.R;
import com.to.withdraw.dialog.LotteryPrizeDialog;
import com.to.withdraw.widget.CarouselView;
import com.to.withdraw.widget.TurnTableView;
import com.to.withdraw.widget.WheelRotateListener;
import app.webview.WebViewActivity;
import app.withdraw.carousel.TextCarouselProvider;
import ads.model.AdError2;
import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import ads.reward.RewardVideoAd;
import ads.reward.RewardVideoAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on five views and for wheel rotation, so onRotateEnd is where every finished
 * spin is handled.
 */
public class LotteryActivity extends AppCompatActivity implements View.OnClickListener, WheelRotateListener {
    /**
     * Key under which start() stores the config and onCreate reads it back as a Parcelable.
     */
    private static final String EXTRA_ACTIVITY_CONFIG = "extra_activity_config";

    TurnTableView turnTableView;
    View btnStart;
    TextView tvStart;
    TextView tvLeftTimes;
    ImageView ivPrizePic;
    ImageView ivHeadPic;
    TextView tvPrizeProgress;

    /**
     * extraPrizeMode means a start press must show a rewarded video first. normalPrizeMode picks
     * the ad slot and scene name, and decides whether dismissing that video leads to a
     * video-backed draw (true) or only to adding a chance (false). Both flags are rewritten by
     * refreshLotteryStatus.
     */
    private boolean normalPrizeMode = true;
    private boolean extraPrizeMode = false;

    /**
     * Event id reported on each start press; stays null until a status response assigns one, and
     * then the reporting is skipped.
     */
    private String actionId;
    /**
     * Prize list in wheel order; the index of a matching id here is the index the wheel rotates to
     * and the index onRotateEnd reads back.
     */
    private List<LotteryPrizeConfigBean> prizeConfigs;
    /**
     * Holds the last loaded rewarded video; stays null until an ad load succeeds, and a start
     * press in extra mode then only shows a toast.
     */
    private RewardVideoAd lotteryController;
    /**
     * Latest parsed chance counts; start presses are ignored while it is null, i.e. before the
     * first status response arrives.
     */
    private LimitInfo lotteryInfo;
    private LotteryActivityConfig config;

    /**
     * Does nothing when either argument is null, so callers need no checks of their own.
     */
    public static void start(Activity activity, LotteryActivityConfig config) {
        if (activity != null && config != null) {
            Intent intent = new Intent(activity, LotteryActivity.class);
            intent.putExtra(EXTRA_ACTIVITY_CONFIG, config);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        config = getIntent().getParcelableExtra(EXTRA_ACTIVITY_CONFIG);
        // Without a config every later request has no strategy id, so the screen closes before
        // inflating its layout.
        if (config == null) {
            finish();
            return;
        }

        setContentView(R.layout.to_activity_lottery);

        StatusBarUtil.void__8(this, 0, findViewById(R.id.iv_back));

        ivHeadPic = findViewById(R.id.iv_head_pic);
        StatusBarUtils.adjustHeaderPadding(this, ivHeadPic);
        ImageLoader loader = new ImageLoader();
        // A cached bitmap is shown at once; only on a cache miss does the loader fetch the header
        // image by URL.
        final Bitmap bitmapFromCache = ImageLoader.getBitmapFromCache(config.getHeadPicUrl());
        if (bitmapFromCache != null) {
            ivHeadPic.setImageBitmap(bitmapFromCache);
        } else {
            loader.displayImage(ivHeadPic, config.getHeadPicUrl());
        }

        turnTableView = findViewById(R.id.turntable_view);
        turnTableView.setRotateListener(this);

        tvStart = findViewById(R.id.tv_start);
        btnStart = findViewById(R.id.btn_start);
        tvLeftTimes = findViewById(R.id.tv_left_times);

        ivPrizePic = findViewById(R.id.iv_prize_pic);
        new ImageLoader().displayImage(ivPrizePic, config.getPrizePicUrl());

        tvPrizeProgress = findViewById(R.id.tv_prize_progress);

        TextView tvRights = findViewById(R.id.tv_rights_reserved);
        // Falls back to the built-in rights text when the config gives none or an empty string.
        if (TextUtils.isEmpty(config.getRightsReserved())) {
            tvRights.setText(R.string.to_wd_lottery_all_rights_reserved);
        } else {
            tvRights.setText(config.getRightsReserved());
        }

        findViewById(R.id.iv_rule).setOnClickListener(this);
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.tv_fill_in_address).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        // The four requests run asynchronously and may answer in any order; each callback returns
        // early if the activity is finishing, so no view is touched after close.
        loadWinnerList();
        loadPrizeConfig();
        refreshLotteryStatus();
        loadPrizeProgress();

        // Reports a fixed event id once per screen creation.
        SdkApi.reportDotAction("",
                new EventParams.EventParamsBuilder().setEventId("9000000068").build(),
                null);
    }

    /**
     * Loads a rewarded video whose slot and scene name follow normalPrizeMode at call time; it is
     * only called from refreshLotteryStatus when extraPrizeMode is set.
     */
    private void initLotteryController() {
        AdSlot2 slot = new AdSlot2.Builder()
                .setSlotId(normalPrizeMode ? "318f600c142d" : "8051e5598a43")
                .setSceneName(normalPrizeMode ? "普通抽奖" : "额外抽奖")
                .build();
        AdManager.getInstance().loadAdWithListener(this, slot, new RewardVideoAdapter() {
            @Override
            public void onLoaded(RewardVideoAd rewardVideoAd, AdTraceInfo adTraceInfo, boolean b) {
                // Keeps the loaded ad so drawPrize can show it on the next start press.
                lotteryController = rewardVideoAd;
            }

            @Override
            public void onDismissed(AdTraceInfo adTraceInfo) {
                // The flag is read when the ad is dismissed, not when it was loaded. For example,
                // with 1 chance left and none of the limited chances used, normal mode is on, so
                // dismissal calls highlightPrize(true). With 0 chances left, submitLottery only
                // adds a chance.
                if (normalPrizeMode) {
                    highlightPrize(true);
                } else {
                    submitLottery();
                }
            }

            @Override
            public void onError(AdError2 adError2, AdTraceInfo adTraceInfo) {
            }

            @Override
            public void onShow(AdTraceInfo adTraceInfo) {
            }

            @Override
            public void onPlayFailed(AdTraceInfo adTraceInfo, AdError2 adError2) {
            }

            @Override
            public void onClicked(AdTraceInfo adTraceInfo) {
            }

            @Override
            public void onClosed(AdTraceInfo adTraceInfo) {
            }

            @Override
            public void onRewarded(AdTraceInfo adTraceInfo) {
            }

            @Override
            public void onVideoComplete(AdTraceInfo adTraceInfo) {
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A rapid second tap is still tracked but triggers no action.
        if (DeviceUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (R.id.iv_rule == id) {
            showRules();
        } else if (R.id.btn_start == id) {
            onStartClick();
        } else if (R.id.tv_fill_in_address == id) {
            // The address button only shows a fixed message and opens nothing.
            ToastUtils.show("碎片未集齐!");
        } else if (R.id.iv_back == id || R.id.iv_close == id) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public LotteryActivityConfig getConfig() {
        return config;
    }

    /**
     * Shows the loaded ad; the flow resumes in the listener's onDismissed.
     */
    private void drawPrize() {
        if (lotteryController != null) {
            lotteryController.show(this);
        }
    }

    private void loadWinnerList() {
        int strategyId = config.getStrategyId();
        SdkApi.getPrizeMsgList(strategyId, new Callback2<String>() {
            @Override
            public void onSuccess2(int i, String data) {
                if (isFinishing()) {
                    return;
                }
                // A missing or empty winner list leaves the carousel without an adapter and not
                // flipping.
                StringList list = StringList.fromJson(data);
                if (list == null || list.items.isEmpty()) {
                    return;
                }
                CarouselView carouselView = (CarouselView) findViewById(R.id.carousel_view);
                carouselView.setAdapter(new TextCarouselProvider(list.items,
                        R.layout.to_item_carousel_view2));
                carouselView.startFlipping();
            }

            @Override
            public void onFailure3(int i, String s) {

            }
        });
    }

    /**
     * Asks the server to add a chance and then re-reads the counts, which reassigns the mode flags
     * and may load a new ad.
     */
    private void submitLottery() {
        SdkApi.addDrawChange(config.getStrategyId(), new Callback2<String>() {
            @Override
            public void onSuccess2(int i, String o) {
                if (isFinishing()) {
                    return;
                }
                refreshLotteryStatus();
            }

            @Override
            public void onFailure3(int i, String s) {

            }
        });
    }

    private void loadPrizeConfig() {
        SdkApi.getPrizeConfig(config.getStrategyId(), new Callback2<String>() {
            @Override
            public void onSuccess2(int i, String data) {
                if (isFinishing()) {
                    return;
                }
                // An unparsable response leaves prizeConfigs null, and highlightPrize then never
                // spins the wheel.
                LotteryPrizeConfigList list = LotteryPrizeConfigList.parse(data);
                if (list == null) {
                    return;
                }
                prizeConfigs = list.prizes;
                turnTableView.setPrizeConfig(prizeConfigs);
            }

            @Override
            public void onFailure3(int i, String s) {

            }
        });
    }

    /**
     * Opens the rule page only when a rule URL is configured; otherwise the tap does nothing.
     */
    private void showRules() {
        String rule = config.getRuleUrl();
        if (!TextUtils.isEmpty(rule)) {
            WebViewActivity.start(this, rule, null);
        }
    }

    /**
     * Guards run in order: network, a spin already in progress, then status not yet loaded. Any
     * failed guard stops the press before an action or event report.
     */
    private void onStartClick() {
        if (!MachineUtils.isNetworkAvailable(LotteryActivity.this)) {
            ToastUtils.showRes(R.string.to_wd_network_error);
            return;
        }
        if (turnTableView.isRotating()) {
            return;
        }
        if (lotteryInfo == null) {
            return;
        }
        // In extra mode the video must play first; otherwise the draw request goes out directly
        // with isVideo false.
        if (extraPrizeMode) {
            if (lotteryController != null) {
                drawPrize();
            } else {
                ToastUtils.show("奖励未准备好，请稍后重试！");
            }
        } else {
            highlightPrize(false);
        }
        // The event is reported whenever an id is set, even when the ad was not ready and only a
        // toast appeared.
        if (!TextUtils.isEmpty(actionId)) {
            SdkApi.reportDotAction("",
                    new EventParams.EventParamsBuilder().setEventId(actionId).build(), null);
        }
    }

    /**
     * Maps the counts to a button state. cur is the current total, limit the limit count and rest
     * the remaining limit count. cur<=0 with limit<=0 disables the button. rest==limit picks by
     * cur's parity, or a video to earn a chance when cur<=0. rest==0 draws directly or disables.
     * Any other rest draws directly or earns via video.
     */
    private void refreshLotteryStatus() {
        SdkApi.getDrawChangeCount(config.getStrategyId(), new Callback2<String>() {
            @Override
            public void onSuccess2(int i, String data) {
                if (isFinishing()) {
                    return;
                }
                LimitInfo info = LimitInfo.fromJson(data);
                if (info == null) {
                    return;
                }
                lotteryInfo = info;
                tvLeftTimes.setText(Html.fromHtml(getString(R.string.to_wd_lottery_left_times,
                        info.getCurTotalCount())));
                // This early return leaves the mode flags and actionId as they were.
                if (info.getCurTotalCount() <= 0 && info.getLimitCount() <= 0) {
                    btnStart.setBackgroundResource(R.drawable.to_lt_btn_lottery_all_used);
                    tvStart.setVisibility(View.INVISIBLE);
                    tvLeftTimes.setVisibility(View.INVISIBLE);
                    return;
                }
                // Example: limit 3, rest 3, cur 1 (odd) sets both flags true, so a video plays and
                // then a video-backed draw follows. With cur 2, both flags are false and the draw
                // is direct.
                if (info.getRestLimitCount() == info.getLimitCount()) {
                    if (info.getCurTotalCount() > 0) {
                        // Even counts draw directly, odd counts need a rewarded video first
                        if (info.getCurTotalCount() % 2 == 0) {
                            tvStart.setText(R.string.to_wd_lottery_start_1);
                            extraPrizeMode = false;
                            normalPrizeMode = false;
                            actionId = "9000000070";
                        } else {
                            tvStart.setText(R.string.to_wd_lottery_start_2);
                            extraPrizeMode = true;
                            normalPrizeMode = true;
                            actionId = "9000000071";
                        }
                    } else {
                        tvStart.setText(R.string.to_wd_lottery_start_3);
                        extraPrizeMode = true;
                        normalPrizeMode = false;
                        actionId = "9000000072";
                    }
                } else if (info.getRestLimitCount() == 0) {
                    if (info.getCurTotalCount() > 0) {
                        tvStart.setText(R.string.to_wd_lottery_start_1);
                        extraPrizeMode = false;
                        normalPrizeMode = false;
                    } else {
                        btnStart.setBackgroundResource(R.drawable.to_lt_btn_lottery_all_used);
                        tvStart.setVisibility(View.INVISIBLE);
                        tvLeftTimes.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Example: limit 3, rest 1, cur 0 selects the earn-a-chance video path; normal
                    // mode is then forced off.
                    if (info.getCurTotalCount() > 0) {
                        tvStart.setText(R.string.to_wd_lottery_start_1);
                        extraPrizeMode = false;
                    } else {
                        tvStart.setText(R.string.to_wd_lottery_start_3);
                        extraPrizeMode = true;
                        actionId = "9000000072";
                    }
                    normalPrizeMode = false;
                }
                // A new ad is requested on every refresh that lands in extra mode, replacing
                // lotteryController once it loads.
                if (extraPrizeMode) {
                    initLotteryController();
                }
            }

            @Override
            public void onFailure3(int i, String s) {

            }
        });
    }

    /**
     * Requests a draw, with isVideo telling the server whether a video preceded it, and spins the
     * wheel to the returned prize.
     */
    private void highlightPrize(boolean isVideo) {
        int strategyId = config.getStrategyId();
        SdkApi.doDraw(strategyId, isVideo, new Callback2<String>() {
            @Override
            public void onSuccess2(int i, String data) {
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optInt yields 0 when the key is absent, so only a prize with id 0 could then
                    // match.
                    int prizeConfigId = jsonObject.optInt("prizeConfigId");
                    if (prizeConfigs == null) {
                        return;
                    }
                    // Example: a response id of 42 at list position 3 rotates to index 3; with no
                    // matching id the wheel does not move.
                    for (int index = 0; index < prizeConfigs.size(); index++) {
                        LotteryPrizeConfigBean configBean = prizeConfigs.get(index);
                        if (configBean.getId() == prizeConfigId) {
                            turnTableView.rotateToPrize(index);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int i, String s) {
                // A failed draw shows the server's message and leaves the wheel still.
                ToastUtils.show(s);
            }
        });
    }

    @Override
    public void onRotateStart() {

    }

    @Override
    public void onRotateUpdate(ValueAnimator animator) {

    }

    /**
     * The spin's end triggers a fresh status and progress load, and the dialog shows the prize at
     * the stopped index.
     */
    @Override
    public void onRotateEnd(int index, String name) {
        refreshLotteryStatus();
        loadPrizeProgress();
        LotteryPrizeConfigBean configBean = prizeConfigs.get(index);
        LotteryPrizeDialog.show(getSupportFragmentManager(), configBean);
    }

    public void loadPrizeProgress() {
        SdkApi.getDrawProgress(config.getStrategyId(), new Callback2<String>() {
            @Override
            public void onSuccess2(int i, String data) {
                if (isFinishing()) {
                    return;
                }
                ProgressInfo info = ProgressInfo.fromJson(data);
                if (info == null) {
                    return;
                }
                // The target value is cast to int before formatting, while the current progress is
                // formatted as returned.
                int targetProgress = (int) info.getTargetProgress();
                Spanned text = Html.fromHtml(getString(R.string.to_wd_lottery_reward_progress,
                        config.getPrizeName(), String.valueOf(info.getCurProgress()),
                        String.valueOf(targetProgress)));
                tvPrizeProgress.setText(text);
            }

            @Override
            public void onFailure3(int i, String s) {

            }
        });
    }
}
