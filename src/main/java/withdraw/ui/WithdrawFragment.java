/*
 * Shows withdrawal options as two selectable lists and walks a withdraw tap through a chain of
 * gates before asking the server to process it. Two listeners each own one selection index.
 * Picking an item through one of them clears the other index and refreshes the condition panel,
 * and the coin listener also places an arrow and a description under the chosen cell. In this
 * class the eligibility predicates return fixed values and onRefreshRequired and onWithdrawSuccess
 * are empty, so subclasses supply the real rules and follow-up. Active-day data loads when the
 * view is created and feeds the active condition panel.
 */
package withdraw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.TextFormatUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.Callback2;
import com.to.base.network2.ActiveInfo;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import com.to.tosdk.R;
import com.to.withdraw.dialog.WithdrawNotEnoughDialog2;
import com.to.withdraw.dialog.WithdrawErrorDialog;
import com.to.withdraw.dialog.WithdrawIndexedDialog;
import com.to.withdraw.dialog.WithdrawLevelNotEnoughDialog;
import com.to.withdraw.dialog.WithdrawNotEnoughDialog;
import com.to.withdraw.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import sdk.lifecycle.ActivityStack;
import app.config.AdConfigManager;
import app.config.WithdrawTexts;
import app.user.UserInfoManager;
import app.webview.WebViewActivity;
import app.withdraw.WithdrawManager;
import app.lottery.TrackedFragment;
import app.lottery.WithdrawLoginActivity;
import app.withdraw.widget.WidgetManager;

public class WithdrawFragment extends TrackedFragment implements View.OnClickListener {
    protected TextView              coinsText;
    protected RecyclerView          coinsRecycler;
    protected RecyclerView          checkInRecycler;
    protected TextView              checkInDaysText;
    protected ImageView             checkInButton;
    protected TextView              checkInStatusText;
    protected TextView              checkInGoal;
    protected LinearLayout          checkInDescLayout;
    protected TextView              descTitle;
    protected TextView              descDetail;
    protected ImageView             arrowImage;
    protected RelativeLayout        contentLayout;
    protected RelativeLayout        conditionDescLayout;
    protected TextView              targetConditionText;
    protected TextView              currentConditionText;
    protected TextView              goPlayGameButton;
    protected ProgressView          progressView;
    protected ImageView             withdrawButton;

    /**
     * When set, the active-day panel is shown only for this exact instance (reference comparison),
     * and other selections hide it.
     */
    protected WithdrawConfigBean checkInConditionBean;
    protected List<WithdrawConfigBean> coinList = new ArrayList<>();
    protected List<WithdrawConfigBean> checkInList = new ArrayList<>();
    /**
     * When set, the level panel is shown only for this exact instance (reference comparison), and
     * other selections hide it.
     */
    protected WithdrawConfigBean conditionBean;
    /**
     * Set by CheckInSelectListener; -1 means nothing is chosen. getSelectedCoin reads it into
     * coinList before looking at the other index.
     */
    protected int selectedCoinIndex = -1;
    /**
     * Set by CoinSelectListener; -1 means nothing is chosen. getSelectedCoin reads it into
     * checkInList, and bindCheckInItem uses it to place the arrow.
     */
    protected int selectedCheckInIndex = -1;
    /**
     * Stays null until loadActiveInfo succeeds; while it is null the active condition panel is
     * never shown.
     */
    protected ActiveInfo checkInInfo;
    protected BaseRecyclerAdapter<WithdrawConfigBean> checkInAdapter;
    protected BaseRecyclerAdapter<WithdrawConfigBean> coinsAdapter;
    protected OnItemClickListener<WithdrawConfigBean> checkInSelectListener = new CheckInSelectListener();
    protected OnItemClickListener<WithdrawConfigBean> coinSelectListener = new CoinSelectListener();

    /**
     * The three defaults below return true, so a withdraw passes the matching checks in
     * onWithdrawClick; subclasses override them to apply real rules.
     */
    protected boolean isWithdrawEnabled() {
        return true;
    }

    protected boolean isDayRequirementMet() {
        return true;
    }

    protected boolean isBindRequirementMet() {
        return true;
    }

    /**
     * 是否能提现
     *
     * @return true能提现，false不能提现
     */
    protected boolean isEligible() {
        // With this default, every withdraw tap stops at the first dialog in onWithdrawClick and
        // refreshConditionView always hides the panel.
        return false;
    }

    /**
     * Tap handler that drives selectedCheckInIndex through coinsAdapter, shows the description for
     * the tapped item, reports its income, then clears selectedCoinIndex so getSelectedCoin falls
     * through to this selection.
     */
    class CoinSelectListener implements com.to.base.ui.widget.adapter.OnItemClickListener<WithdrawConfigBean> {
        @Override
        public void onItemClick(int position, WithdrawConfigBean data) {
            // Tapping the position that is already selected skips the redraw, description and
            // event, but still clears the other index and refreshes the panel.
            if (selectedCheckInIndex != position && coinsAdapter != null) {
                if (selectedCheckInIndex != -1) {
                    // The previous row is redrawn so it is rebound with the new selection state;
                    // -1 means there was none.
                    coinsAdapter.notifyItemChanged(selectedCheckInIndex);
                }
                selectedCheckInIndex = position;
                coinsAdapter.notifyItemChanged(position);
                // Runs after the index update because bindCheckInItem positions the arrow from
                // selectedCheckInIndex, not from its argument.
                bindCheckInItem(selectedCheckInIndex);
                if (data != null){
                    EventParams params = new EventParams.EventParamsBuilder()
                            .setEventId("1000000034")
                            .setParam1(data.getIncome())
                            .build();
                    SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), params, null);
                }
            }
            if (checkInAdapter != null && selectedCoinIndex != -1) {
                // The old index is kept before resetting to -1 so the right row of checkInAdapter
                // is redrawn.
                int lastCoinIndex = selectedCoinIndex;
                selectedCoinIndex = -1;
                checkInAdapter.notifyItemChanged(lastCoinIndex);
            }
            refreshConditionView();
        }
    }

    /**
     * Mirror of CoinSelectListener for selectedCoinIndex and checkInAdapter, without an event;
     * selecting here clears selectedCheckInIndex.
     */
    class CheckInSelectListener implements com.to.base.ui.widget.adapter.OnItemClickListener<WithdrawConfigBean> {
        @Override
        public void onItemClick(int position, WithdrawConfigBean data) {
            if (selectedCoinIndex != position && checkInAdapter != null) {
                if (selectedCoinIndex != -1) {
                    checkInAdapter.notifyItemChanged(selectedCoinIndex);
                }
                selectedCoinIndex = position;
                checkInAdapter.notifyItemChanged(position);
            }
            if (coinsAdapter != null && selectedCheckInIndex != -1) {
                int lastCoinIndex = selectedCheckInIndex;
                selectedCheckInIndex = -1;
                coinsAdapter.notifyItemChanged(lastCoinIndex);
                // Also hides the arrow and description that belong to the cleared selection.
                hideCheckInViews();
            }
            refreshConditionView();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw_content, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentLayout = view.findViewById(R.id.rl_content);
        // The layout's transition animates the panels shown and hidden below over 250 ms.
        contentLayout.getLayoutTransition().setDuration(250L);
        coinsText = view.findViewById(R.id.tv_wd_coins);
        coinsText.setText(getString(R.string.to_wd_coins, WithdrawManager.getDefaultCoinText()));
        coinsRecycler = view.findViewById(R.id.rv_coins);
        checkInRecycler = view.findViewById(R.id.rv_check_in);
        checkInDaysText = view.findViewById(R.id.tv_check_in_days);
        checkInButton = view.findViewById(R.id.btn_check_in);
        checkInButton.setOnClickListener(this);
        checkInStatusText = view.findViewById(R.id.tv_check_in_status);
        checkInGoal = view.findViewById(R.id.tv_check_in_goal);
        checkInDescLayout = view.findViewById(R.id.ll_check_in_desc);
        descTitle = view.findViewById(R.id.tv_desc_title);
        descDetail = view.findViewById(R.id.tv_desc_detail);
        arrowImage = view.findViewById(R.id.iv_arrow);
        conditionDescLayout = view.findViewById(R.id.rl_condition_desc);
        targetConditionText = view.findViewById(R.id.tv_target_condition);
        currentConditionText = view.findViewById(R.id.tv_current_condition);
        goPlayGameButton = view.findViewById(R.id.btn_go_play_game);
        goPlayGameButton.setOnClickListener(this);
        progressView = view.findViewById(R.id.progress_view);
        withdrawButton = view.findViewById(R.id.btn_wd_now);
        withdrawButton.setOnClickListener(this);
        view.findViewById(R.id.tv_rules).setOnClickListener(this);
        // Active info is fetched once per view creation, and the panel is not refreshed when it
        // arrives, so the data takes effect on the next selection.
        loadActiveInfo();
    }

    /**
     * Returns true only when the scene check passes and no widget exists yet, after asking
     * WidgetManager to add one with argument "3"; a true result blocks the withdraw so the user
     * adds the widget first.
     */
    private boolean checkAdRequirement() {
        if (!WidgetManager.getInstance().isScene3()) {
            return false;
        }
        if (WidgetManager.getInstance().isWidgetAdded()) {
            return false;
        }
        WidgetManager.getInstance().addWidget(requireContext(), "3");
        return true;
    }

    private void showRules() {
        WithdrawTexts texts = AdConfigManager.config.textsConfig;
        // Does nothing unless the remote config carries a non-empty rules URL; the page opens in
        // the in-app web view under the rules title.
        if (texts != null && !TextUtils.isEmpty(texts.withdrawRulesUrl)) {
            WebViewActivity.start(getActivity(), texts.withdrawRulesUrl, getString(R.string.to_wd_rules));
        }
    }

    private void requestWithdraw() {
        // Reached only from onWithdrawClick, after the selection was checked non-null and every
        // gate passed.
        WithdrawConfigBean bean = getSelectedCoin();
        // Type value 3 skips the server and goes straight to onRefreshRequired; other types send
        // the income as text, the user id and the item id.
        if (3 == bean.getTypeValue()) {
            onRefreshRequired();
        } else {
            SdkApi.getCpaConfig(String.valueOf(bean.getIncome()),
                    UserInfoManager.getInstance().getUserId(), bean.getId(), new Callback2<String>() {
                        @Override
                        public void onSuccess2(int code, String data) {
                            onRefreshRequired();
                        }

                        @Override
                        public void onFailure3(int code, String message) {
                            // A failure shows the error dialog with the server's code and message
                            // and the item that was requested.
                            WithdrawErrorDialog.show(getFragmentManager(), code, message, bean);
                        }
                    });
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Rapid repeat taps are dropped but still passed to the tracking helper, which is called
        // on every exit of this method.
        if (DeviceUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_rules) {
            showRules();
        } else if (id == R.id.btn_wd_now) {
            onWithdrawClick();
        } else if (id == R.id.btn_check_in) {
            // The exit broadcast makes WithdrawActivity finish.
            // LocalBroadcastManager.sendBroadcast delivers later on the main thread, so onShow
            // below runs before that finish calls onReset.
            LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("action_wd_exit"));
            if (WithdrawManager.callback != null) {
                WithdrawManager.callback.onShow();
            }
            EventParams params = new EventParams.EventParamsBuilder()
                    .setEventId("1000000036")
                    .build();
            SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), params, null);
        } else if (id == R.id.btn_go_play_game) {
            // Closes the withdraw screen in the same way, but without notifying the callback.
            LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("action_wd_exit"));
            EventParams params = new EventParams.EventParamsBuilder()
                    .setEventId("1000000039")
                    .build();
            SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), params, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 当前选择的提现现金
     *
     * @return 提现现金
     */
    protected WithdrawConfigBean getSelectedCoin() {
        // The selection made through the check-in listener wins if both indexes are set; null
        // means nothing is selected.
        if (coinList != null && selectedCoinIndex != -1) {
            return coinList.get(selectedCoinIndex);
        }
        if (checkInList != null && selectedCheckInIndex != -1) {
            return checkInList.get(selectedCheckInIndex);
        }
        return null;
    }

    /**
     * 刷新当前提现配置
     */
    protected void refreshConditionView() {
        WithdrawConfigBean bean = getSelectedCoin();
        // Hidden when nothing is selected or the user is not eligible; with the base isEligible
        // this branch always runs.
        if (bean == null || !isEligible()) {
            conditionDescLayout.setVisibility(View.GONE);
            return;
        }
        int conditionType = bean.getConditionType();
        if (1 == conditionType) {     //等级
            // The level comes from WithdrawManager.sourceType, and a negative value falls through
            // to hide the panel.
            int currentLevel = WithdrawManager.sourceType;
            if (currentLevel >= 0 && !isBindRequirementMet()) {
                if (conditionBean != null && bean != conditionBean) {
                    conditionDescLayout.setVisibility(View.GONE);
                    return;
                }
                int bingLevel = bean.getUserLevel();

                // Each text prefers the remote format string and falls back to the bundled
                // resource; the current-level format receives the current level, then the target
                // level.
                String currentConditionString = null != AdConfigManager.getWithdrawConfig() && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().currentLevelText)
                        ? String.format(AdConfigManager.getWithdrawConfig().currentLevelText, currentLevel, bingLevel)
                        : getString(R.string.to_wd_current_level, currentLevel, bingLevel);
                String formatButtonText = null != AdConfigManager.getWithdrawConfig() && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().goPlayGameText)
                        ? AdConfigManager.getWithdrawConfig().goPlayGameText
                        : getString(R.string.to_wd_go_play_game);
                String formatTargetString = null != AdConfigManager.getWithdrawConfig() && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().targetLevelText)
                        ? String.format(AdConfigManager.getWithdrawConfig().targetLevelText, bingLevel)
                        : getString(R.string.to_wd_level_target, bingLevel);
                targetConditionText.setText(formatTargetString);
                currentConditionText.setText(currentConditionString);
                goPlayGameButton.setText(formatButtonText);
                // Progress is current over target as a float; for example, level 3 of 10 gives
                // 0.3.
                progressView.setCurrentPercent((float) currentLevel / bingLevel);
                conditionDescLayout.setVisibility(View.VISIBLE);
                EventParams params = new EventParams.EventParamsBuilder()
                        .setEventId("1000000040")
                        .build();
                SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), params, null);
                return;
            }
        } else if (2 == conditionType) { //活跃
            // Shown only after active info has loaded and while withdraw is not enabled.
            if (checkInInfo != null && !isWithdrawEnabled()) {
                if (checkInConditionBean != null && bean != checkInConditionBean) {
                    conditionDescLayout.setVisibility(View.GONE);
                    return;
                }
                int currentActive = checkInInfo.getActiveDayCount();
                int bindActive = bean.getCtActiveDay();

                // The remote format receives the active day count and checkInInfo.getValue(),
                // while the fallback receives the count and the item's required days.
                String currentConditionString = null != AdConfigManager.getWithdrawConfig() && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().currentActiveText)
                        ? String.format(AdConfigManager.getWithdrawConfig().currentActiveText, currentActive, checkInInfo.getValue())
                        : getString(R.string.to_wd_current_active, currentActive, bindActive);
                String formatButtonText = null != AdConfigManager.getWithdrawConfig() && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().goPlayGameText)
                        ? AdConfigManager.getWithdrawConfig().goPlayGameText
                        : getString(R.string.to_wd_go_play_game);
                String formatTargetString = null != AdConfigManager.getWithdrawConfig() && !TextUtils.isEmpty(AdConfigManager.getWithdrawConfig().targetActiveText)
                        ? String.format(AdConfigManager.getWithdrawConfig().targetActiveText, bindActive)
                        : getString(R.string.to_wd_active_target, bindActive);
                targetConditionText.setText(formatTargetString);
                currentConditionText.setText(currentConditionString);
                goPlayGameButton.setText(formatButtonText);
                // For example, 2 active days of 7 required gives about 0.29.
                progressView.setCurrentPercent((float) currentActive / bindActive);
                conditionDescLayout.setVisibility(View.VISIBLE);
                EventParams params = new EventParams.EventParamsBuilder()
                        .setEventId("1000000040")
                        .build();
                SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), params, null);
                return;
            }
        }
        // Reached for other condition types, or when the type's own requirement does not call for
        // the panel.
        conditionDescLayout.setVisibility(View.GONE);
    }

    public void onWithdrawClick() {
        // The click event is reported before any gate, so blocked taps are counted too.
        EventParams params = new EventParams.EventParamsBuilder()
                .setEventId("1000000005")
                .build();
        SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), params, null);
        //添加小组件
        if (WidgetManager.getInstance().canPinWidget(requireContext())) {
            if (checkAdRequirement()) {
                ToastUtils.showToast("请先点击\"添加\"，再进行提现！");
                return;
            }
        }
        if (!MachineUtils.isNetworkAvailable(ActivityStack.getApplication())) {
            ToastUtils.showToast(R.string.to_wd_network_error);
            return;
        }
        WithdrawConfigBean bean = getSelectedCoin();
        if (bean == null) {
            ToastUtils.showToast("请选择要提现的金额");
            return;
        }
        // The remaining gates run in fixed order and stop at the first failure: eligibility, days,
        // level binding, withdraw enabled, then login; only a logged-in user who passes them all
        // reaches requestWithdraw.
        if (!isEligible()) {
            WithdrawIndexedDialog.showAtIndex(getFragmentManager(), 0);
        } else if (!isDayRequirementMet()) {
            // Passes the item's required withdraw days and its income to the dialog.
            WithdrawNotEnoughDialog.newInstance(getFragmentManager(), bean.getWithdrawDay(), bean.getIncome());
        } else if (!isBindRequirementMet()) {
            WithdrawLevelNotEnoughDialog.showDialog(getFragmentManager());
        } else if (!isWithdrawEnabled()) {
            WithdrawNotEnoughDialog2.showDialog(getFragmentManager());
        } else if (UserInfoManager.getInstance().isLoggedIn()) {
            requestWithdraw();
        } else {
            // A user who is not logged in gets a toast and the login screen; the withdraw is not
            // retried here.
            ToastUtils.showToast(R.string.to_wd_toast_login);
            WithdrawLoginActivity.launch(getActivity());
        }
    }

    /**
     * 供子类重写
     */
    protected void onRefreshRequired() {

    }

    /**
     * 供子类重写
     */
    protected void onWithdrawSuccess() {

    }

    /**
     * Example with a width of 900 and three columns, so the offset is 300: index 0 gives (0+1)%3 =
     * 1 and a shift of -300, index 1 gives 2 and no shift, and index 2 gives 0 and +300. The arrow
     * moves one column left, not at all, or one column right, repeating every three items.
     */
    private void bindCheckInItem(int checkInIndex) {
        // Returns early when the list, the item at the index or the recycler is missing.
        if (null == checkInList || null == checkInList.get(checkInIndex) || checkInRecycler == null) {
            return;
        }
        WithdrawConfigBean bean = checkInList.get(checkInIndex);
        int spanCount = 3;
        // Reads the recycler's current width, so before layout it is 0 and the arrow is not
        // shifted.
        int arrowOffset = checkInRecycler.getWidth() / spanCount;
        int arrowOffsetItemIndex = (selectedCheckInIndex + 1) % spanCount;
        switch (arrowOffsetItemIndex) {
            case 1:
                arrowOffset = -arrowOffset;
                break;
            case 0:
                break;
            default:
                arrowOffset = 0;
                break;
        }
        arrowImage.setTranslationX(arrowOffset);
        arrowImage.setVisibility(View.VISIBLE);
        descTitle.setText(getString(R.string.to_wd_check_in_title, bean.getIncome()));
        descDetail.setText(TextFormatUtils.toSpanned(getString(R.string.to_wd_check_in_detail, bean.getWithdrawDay(), bean.getIncome())));
        checkInDescLayout.setVisibility(View.VISIBLE);
    }

    private void hideCheckInViews() {
        arrowImage.setVisibility(View.GONE);
        checkInDescLayout.setVisibility(View.GONE);
    }

    private void loadActiveInfo() {
        SdkApi.getUserActiveValue(UserInfoManager.getInstance().getUserId(), new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                // Skips the result once the fragment is detached, so a late response does not
                // write into a fragment that is no longer attached.
                if (isDetached()) {
                    return;
                }
                checkInInfo = ActiveInfo.fromJson(data);
            }

            // A failure leaves checkInInfo as it was, so the active condition panel stays hidden
            // if the data never loaded.
            @Override
            public void onFailure3(int code, String message) {
                // do nothing
            }
        });
    }
}
