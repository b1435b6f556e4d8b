/*
 * Shows two grids of withdrawal tiers and lets the user submit a coin withdrawal for the selected
 * one. The upper grid (coinsRecycler, drawn by ApplyCardAdapter) lists coinList from
 * getWithdrawConfigByType. The lower grid (checkInRecycler, drawn by CoinCardAdapter) lists
 * checkInList from listPayWithdrawConfigList, sorted by withdrawDay, and drives the check-in goal
 * text. Both lists, the selection indexes and the requirement checks are shared with the
 * WithdrawFragment base. A local login broadcast reloads coinList, and a successful apply deducts
 * coins locally, refreshes user info and updates the upper grid.
 */
package app.lottery.withdraw.ui.fragment.coins;

import android.animation.LayoutTransition;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.utils.ToastUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.DeviceUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.CheckinInfo;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WithdrawApplyResult;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.BaseViewHolder;
import com.to.base.ui.widget.adapter.ClickFilterAdapter;
import com.to.tosdk.R;
import com.to.withdraw.dialog.WithdrawErrorDialog;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sdk.lifecycle.ActivityStack;
import app.user.UserInfoManager;
import app.withdraw.WithdrawManager;
import app.withdraw.WithdrawViewBase;
import app.lottery.WithdrawApplyDoneActivity;
import withdraw.ui.WithdrawFragment;
import app.withdraw.widget.WidgetManager;

/**
 * 金币提现页面，包含普通提现档位与签到提现档位
 */
public class WithdrawCoinsFragment extends WithdrawFragment {

    /**
     * Binds checkInList entries for the lower grid; a card is highlighted when its position equals
     * selectedCheckInIndex, not selectedCoinIndex.
     */
    class CoinCardAdapter extends BaseRecyclerAdapter<WithdrawConfigBean> {

        public CoinCardAdapter(final Context context, final int layoutId, final List<WithdrawConfigBean> data) {
            super(context, layoutId, data);
        }

        @Override
        public void convert(final BaseViewHolder holder, final WithdrawConfigBean item, final int position) {
            final int limits = item.getLeftCount();
            final boolean selected = WithdrawCoinsFragment.this.selectedCheckInIndex == position;
            final int status = UserInfoManager.getInstance().getStatus();
            final boolean isLogged = UserInfoManager.getInstance().isLoggedIn();
            final int points = UserInfoManager.getInstance().getPoints();
            // The remaining-count label shows only when the user is logged in, the tier's left
            // count is not negative, the status balance covers the tier's gold, and points reach
            // the tier's withdrawDay; otherwise the label stays INVISIBLE so the card keeps its
            // layout height.
            final boolean needFulfillMoConditions = isLogged && limits >= 0
                    && status >= DeviceUtils.toInt(item.getGold())
                    && points >= item.getWithdrawDay();

            final TextView txtLimits = (TextView) holder.getView(R.id.tv_limits);
            txtLimits.setVisibility(needFulfillMoConditions ? View.VISIBLE : View.INVISIBLE);
            // The count is clamped to zero for the text, although a negative count is never
            // visible because of the check above.
            txtLimits.setText(getString(R.string.to_wd_limit, Math.max(limits, 0)));
            txtLimits.setTextColor(selected ? Color.WHITE : 0x99333333);

            final TextView txtCoins = (TextView) holder.getView(R.id.tv_cash_amount);
            final String amount = item.getIncome();
            txtCoins.setText(getContext().getString(R.string.to_wd_x_rmb, amount));
            txtCoins.setTextColor(selected ? Color.WHITE : 0xFFFF7819);

            final TextView txtGolds = (TextView) holder.getView(R.id.tv_coins_amount);
            final String coinText = WithdrawManager.getDefaultCoinText();
            // Converts the tier's gold into display coins by dividing by 10000 / coinRate, e.g.
            // gold 12345 with coinRate 1000 divides by 10 and gives 1234.5.
            final float gold = DeviceUtils.toInt(item.getGold()) / (10000f / WithdrawManager.coinRate);

            // 金币比例为10000时不带小数，否则显示两位小数
            final boolean hasDecimal = 10000f - WithdrawManager.coinRate != 0;
            // The value is first truncated, not rounded, to two decimals through BigDecimal
            // ROUND_DOWN on its decimal string, then printed with "%.2f" or "%.0f"; in the example
            // above the text becomes "1234.50".
            txtGolds.setText(getContext().getString(R.string.to_wd_x_coins,
                    String.format(hasDecimal ? "%.2f" : "%.0f", new BigDecimal(Float.toString(gold)).setScale(2, BigDecimal.ROUND_DOWN).floatValue()), coinText));
            txtGolds.setTextColor(selected ? Color.WHITE : 0x99333333);
            // The coin amount is removed from layout (GONE) while the user's points are below the
            // tier's withdrawDay, so such cards show only the cash amount.
            txtGolds.setVisibility(points >= item.getWithdrawDay() ? View.VISIBLE : View.GONE);

            holder.getView(R.id.iv_bg).setBackgroundResource(selected ? R.drawable.to_bg_withdraw_coins_chosen
                    : R.drawable.to_bg_withdraw_coins_un_chosen);

            // 右上角打标
            final ImageView imageView = (ImageView) holder.getView(R.id.iv_new_user_tag);
            // Every bind creates its own ImageLoader; an empty or null corner URL hides the badge
            // with INVISIBLE so the rest of the card does not shift.
            if (TextUtils.isEmpty(item.getCornerUrl())) {
                imageView.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                final ImageLoader imageLoader = new ImageLoader();
                imageLoader.displayImage(imageView, item.getCornerUrl());
            }
        }
    }

    /**
     * Binds coinList entries for the upper grid, highlights the card at selectedCoinIndex, and
     * gray-styles tiers whose per-user apply quota is used up; clicks on those tiers are filtered
     * out in shouldHandleClick.
     */
    class ApplyCardAdapter extends ClickFilterAdapter<WithdrawConfigBean> {

        public ApplyCardAdapter(final Context context, final int layoutId, final List<WithdrawConfigBean> data) {
            super(context, layoutId, data);
        }

        @Override
        public void convert(final BaseViewHolder holder, final WithdrawConfigBean item, final int position) {
            final boolean isNew = item.getIsNewUser() == 1;
            final int limits = item.getLeftCount();
            final boolean selected = WithdrawCoinsFragment.this.selectedCoinIndex == position;
            final int status = UserInfoManager.getInstance().getStatus();
            final boolean isLogged = UserInfoManager.getInstance().isLoggedIn();
            // Unlike the lower grid, the remaining-count label here also needs the tier to be
            // marked new-user (isNewUser == 1) and does not look at points.
            final boolean needFulfillMoConditions = isLogged && isNew && limits >= 0
                    && status >= DeviceUtils.toInt(item.getGold());

            final TextView txtRest = (TextView) holder.getView(R.id.tv_rest_count);
            // 总量限制是否用完
            boolean isRestLimitUsedAll = false;
            // With an apply limit, type 2 shows the overall remaining count and type 1 the
            // remaining count for today; any other type only makes the label visible and sets its
            // background, without setting new text.
            if (item.isUserApplyTypeLimit()) {
                final int restCount = item.getUserApplyRestCount();
                txtRest.setVisibility(View.VISIBLE);
                if (item.getUserApplyType() == 2) {
                    txtRest.setText(getString(R.string.to_withdraw_rest_count, restCount));
                } else if (item.getUserApplyType() == 1) {
                    txtRest.setText(getString(R.string.to_withdraw_rest_count_today, restCount));
                }
                // Zero or fewer remaining applies counts as used up, e.g. a rest count of 0 turns
                // the whole card gray in the branch below.
                isRestLimitUsedAll = restCount <= 0;
                txtRest.setBackgroundResource(isRestLimitUsedAll ? R.drawable.to_bg_withdraw_apply_rest_gray : R.drawable.to_bg_withdraw_apply_rest);
            } else {
                txtRest.setVisibility(View.GONE);
            }

            final TextView txtLimits = (TextView) holder.getView(R.id.tv_limits);
            txtLimits.setVisibility(needFulfillMoConditions ? View.VISIBLE : View.INVISIBLE);
            txtLimits.setText(getString(R.string.to_wd_limit, Math.max(limits, 0)));

            final TextView txtCoins = (TextView) holder.getView(R.id.tv_cash_amount);
            final String amount = item.getIncome();
            txtCoins.setText(getContext().getString(R.string.to_wd_x_rmb, amount));

            final TextView txtGolds = (TextView) holder.getView(R.id.tv_coins_amount);
            final String coinText = WithdrawManager.getDefaultCoinText();
            final float gold = DeviceUtils.toInt(item.getGold()) / (10000f / WithdrawManager.coinRate);

            // 金币比例为10000时不带小数，否则显示两位小数
            final boolean hasDecimal = 10000f - WithdrawManager.coinRate != 0;
            txtGolds.setText(getContext().getString(R.string.to_wd_x_coins,
                    String.format(hasDecimal ? "%.2f" : "%.0f", new BigDecimal(Float.toString(gold)).setScale(2, BigDecimal.ROUND_DOWN).floatValue()), coinText));
            // A used-up tier is grayed regardless of selection, so a selected but exhausted card
            // does not look selected.
            if (isRestLimitUsedAll) {
                txtCoins.setTextColor(0x99858585);
                txtGolds.setTextColor(0x99858585);
                txtLimits.setTextColor(0x99858585);
                holder.getView(R.id.iv_bg).setBackgroundResource(R.drawable.to_bg_withdraw_coins_gray);
            } else {
                txtCoins.setTextColor(selected ? Color.WHITE : 0xFFFF7819);
                holder.getView(R.id.iv_bg).setBackgroundResource(selected ? R.drawable.to_bg_withdraw_coins_chosen
                        : R.drawable.to_bg_withdraw_coins_un_chosen);
                txtGolds.setTextColor(selected ? Color.WHITE : 0x99333333);
                txtLimits.setTextColor(selected ? Color.WHITE : 0x99333333);
            }


            // 右上角打标
            final ImageView imageView = (ImageView) holder.getView(R.id.iv_new_user_tag);
            if (TextUtils.isEmpty(item.getCornerUrl())) {
                imageView.setVisibility(View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                final ImageLoader imageLoader = new ImageLoader();
                imageLoader.displayImage(imageView, item.getCornerUrl());
            }
        }

        /**
         * Returning false keeps the click from being handled as a selection and shows a toast
         * instead; it uses the same rest-count <= 0 rule that grays the card in convert.
         */
        @Override
        public boolean shouldHandleClick(int position, WithdrawConfigBean item) {
            boolean shouldHandle = true;
            if (item.isUserApplyTypeLimit() && item.getUserApplyRestCount() <= 0) {
                shouldHandle = false;
                ToastUtils.show(getString(R.string.to_withdraw_rest_count_today_use_up_tips));
            }
            return shouldHandle;
        }
    }

    /**
     * Created in registerLoginReceiver and released in onDestroy; null until the view has been
     * created.
     */
    private BroadcastReceiver loginReceiver;

    /**
     * Adds a widget with the string id "2" only when WidgetManager reports scene 2; nothing
     * happens otherwise.
     */
    private void reportPageView() {
        if (WidgetManager.getInstance().isScene2()) {
            WidgetManager.getInstance().addWidget(requireContext(), "2");
        }
    }

    /**
     * The login receiver is unregistered here, after the base class has been destroyed, so a late
     * login broadcast cannot trigger loadApplyConfigs afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLoginReceiver();
    }

    /**
     * Skipped when no receiver was ever registered or the fragment is no longer attached, since
     * LocalBroadcastManager needs a Context.
     */
    private void unregisterLoginReceiver() {
        if (loginReceiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginReceiver);
        }
    }

    /**
     * Any "action_wx_login" local broadcast re-fetches the upper grid's tiers, so eligibility and
     * labels follow the new login state.
     */
    private void registerLoginReceiver() {
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                WithdrawCoinsFragment. this.loadApplyConfigs();
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(loginReceiver,
                new IntentFilter("action_wx_login"));
    }

    /**
     * Fills the check-in header from the cached user's check-in info, then, when checkInList has
     * at least two tiers, builds a goal sentence from the two tiers with the fewest required days.
     * It returns early without touching the views when user info or its check-in info is missing.
     */
    private void updateCheckInView() {

        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();

        if (userInfo == null || userInfo.getRedpacketInfo() == null) {
            return;
        }
        final CheckinInfo signInfo = userInfo.getRedpacketInfo();
        final boolean checkedToday = signInfo.getTodayCheckin() == 1;
        final int continuousDays = signInfo.getContinuousCheckinDays();

        checkInDaysText.setText(String.valueOf(continuousDays));
        checkInStatusText.setText(checkedToday ? getString(R.string.to_wd_already_check_in_days, continuousDays) :
                getString(R.string.to_wd_today_not_check_in));
        checkInStatusText.setTextColor(checkedToday ? 0xFF333333 : 0xFFFF7819);

        checkInButton.setBackgroundResource(checkedToday ? R.drawable.to_btn_wd_check_already :
                R.drawable.to_btn_wd_check_now);
        // Clicks go to this fragment's own click handler only while today's check-in is pending;
        // once checked in, the listener is cleared.
        checkInButton.setOnClickListener(checkedToday ? null : this);

        // The tag acts as a once-only flag, so the pending-check-in event is reported at most once
        // for this button, however often the view refreshes.
        if (!checkedToday && checkInButton.getTag() == null) {
            checkInButton.setTag(1);
            final EventParams eventParams = new EventParams.EventParamsBuilder().setEventId("1000000035").build();
            SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams,
                    null);
        }

        // The goal text needs two tiers; with an empty or single-item list the header is updated
        // but the goal line keeps its previous text.
        if (checkInList == null || checkInList.size() < 2) {
            return;
        }

        final WithdrawConfigBean first = checkInList.get(0);
        final WithdrawConfigBean second = checkInList.get(1);

        if (first == null || second == null) {
            return;
        }

        final int userPoints = UserInfoManager.getInstance().getStatus();
        final String coinText = WithdrawManager.getDefaultCoinText();

        // Chooses the message by streak and balance, e.g. tiers needing 3 and 7 days: at 1 day it
        // says 2 and 6 days remain; at 4 days it says 3 days remain for the second tier if status
        // covers the first tier's gold, or else how many coins are still missing; at 7 or more
        // days it reports missing coins for the first tier, or which tier's income can be taken.
        final String goal;
        if (continuousDays < first.getWithdrawDay()) {
            goal = getString(R.string.to_wd_check_in_goal_1,
                    first.getWithdrawDay() - continuousDays, first.getIncome(),
                    second.getWithdrawDay() - continuousDays, second.getIncome());
        } else if (continuousDays >= first.getWithdrawDay() && continuousDays < second.getWithdrawDay()) {
            if (userPoints >= DeviceUtils.toInt(first.getGold())) {
                goal = getString(R.string.to_wd_check_in_goal_2,
                        first.getIncome(), second.getWithdrawDay() - continuousDays, second.getIncome());
            } else {
                goal = getString(R.string.to_wd_check_in_goal_3,
                        DeviceUtils.toInt(first.getGold()) - userPoints, first.getIncome(),
                        second.getWithdrawDay() - continuousDays, second.getIncome(), coinText);
            }
        } else {
            if (userPoints < DeviceUtils.toInt(first.getGold())) {
                goal = getString(R.string.to_wd_check_in_goal_5,
                        DeviceUtils.toInt(first.getGold()) - userPoints, first.getIncome(), coinText);
            } else if (userPoints >= DeviceUtils.toInt(first.getGold()) && userPoints < DeviceUtils.toInt(second.getGold())) {
                goal = getString(R.string.to_wd_check_in_goal_4, first.getIncome());
            } else{
                goal = getString(R.string.to_wd_check_in_goal_4, second.getIncome());
            }
        }

        checkInGoal.setText(goal);
    }

    /**
     * Scans coinList in order and records the first tier whose user-level condition (type 1) is
     * unmet and the first whose active-day condition (type 2) is unmet. A bean that is already set
     * is kept, so later scans never replace it.
     */
    private void findGoalBeans() {
        for (WithdrawConfigBean item : coinList) {
            if (item.getConditionType() == 1) {
                if (!isUserLevelMet(item) && null == conditionBean) {
                    // 首个未满足等级要求的档位
                    conditionBean = item;
                }
            } else if (item.getConditionType() == 2) {
                if (!isActiveDayReached(item) && null == checkInConditionBean) {
                    // 首个未满足活跃天数要求的档位
                    checkInConditionBean = item;
                }
            }
        }
    }

    /**
     * Hides the whole check-in section when the lower grid cannot be filled, and re-anchors the
     * condition description below the upper grid.
     */
    private void hideCheckInViews2() {
        final View root = getView();
        if (root == null) {
            return;
        }

        // The layout transition is removed while the views are hidden and restored afterwards, so
        // the section disappears at once instead of animating each view.
        LayoutTransition lt = contentLayout.getLayoutTransition();
        contentLayout.setLayoutTransition(null);

        root.findViewById(R.id.tv_wd_check_in).setVisibility(View.GONE);
        root.findViewById(R.id.iv_calendar_bg).setVisibility(View.GONE);
        checkInDaysText.setVisibility(View.GONE);
        checkInButton.setVisibility(View.GONE);
        checkInStatusText.setVisibility(View.GONE);
        checkInGoal.setVisibility(View.GONE);
        checkInRecycler.setVisibility(View.GONE);
        // Without this rule the description would stay positioned relative to the hidden check-in
        // views.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) conditionDescLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.rv_coins);
        conditionDescLayout.setLayoutParams(layoutParams);

        contentLayout.setLayoutTransition(lt);
    }

    /**
     * Wires both grids, then starts loading; the adapters must exist before the loads begin,
     * because each success callback checks its adapter before filling the list.
     */
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // checkInAdapter is bound to coinList and shown in coinsRecycler, while coinsAdapter below
        // is bound to checkInList and shown in checkInRecycler; the adapters keep these list
        // objects, so later loads fill them in place.
        checkInAdapter = new ApplyCardAdapter(getContext(), R.layout.to_recycler_item_withdraw_coins, coinList);
        checkInAdapter.setOnItemClickListener(checkInSelectListener);
        coinsRecycler.setNestedScrollingEnabled(false);
        coinsRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        coinsRecycler.setAdapter(checkInAdapter);

        coinsAdapter = new CoinCardAdapter(getContext(), R.layout.to_recycler_item_withdraw_coins, checkInList);
        coinsAdapter.setOnItemClickListener(coinSelectListener);
        checkInRecycler.setNestedScrollingEnabled(false);
        checkInRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        checkInRecycler.setAdapter(coinsAdapter);

        // Runs before checkInList is loaded, so at first only the streak header is filled; the
        // goal line is filled again when loadSortedConfigs succeeds.
        updateCheckInView();
        loadApplyConfigs();
        loadSortedConfigs();
        registerLoginReceiver();
        reportPageView();
    }

    /**
     * Fetches fresh user info from the server, stores it in UserInfoManager when it parses, and
     * refreshes the check-in header; failures are ignored and the cached info stays.
     */
    public void reloadCheckIn() {
        SdkApi.getSysUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String result) {
                final UserInfo userInfo = UserInfo.parse(result);
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                // A result that arrives after the fragment has left its activity only updates the
                // user info.
                if (getActivity() == null) {
                    return;
                }
                refreshState();
                updateCheckInView();
            }

            @Override
            public void onFailure3(int code, String msg) {

            }
        });
    }

    /**
     * Fetches the upper grid's tiers, passing an empty user id when no user info is cached;
     * failures leave the current list unchanged.
     */
    public void loadApplyConfigs() {
        final String userId = UserInfoManager.getInstance().getUserInfo() != null ?
                UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        SdkApi.getWithdrawConfigByType(UserInfoManager.getInstance().getToken(), userId,
                new Callback2<String>() {
                    @Override
                    public void onSuccess2(int code, String result) {
                        final WithdrawConfigList configList = WithdrawConfigList.parse(result);
                        if (configList != null && configList.withdrawConfigs != null) {
                            // The list is replaced in place and the adapter notified only while
                            // attached; afterwards onWithdrawSuccess runs and then findGoalBeans
                            // scans the new list.
                            if (checkInAdapter != null && getContext() != null) {
                                coinList.clear();
                                coinList.addAll(configList.withdrawConfigs);
                                checkInAdapter.notifyDataSetChanged();
                                onWithdrawSuccess();
                                findGoalBeans();
                            }
                        }
                    }

                    @Override
                    public void onFailure3(int code, String msg) {

                    }
                });
    }

    /**
     * Only active-day tiers (condition type 2) are checked: enabled when the active-day count
     * reaches the tier's ctActiveDay, or decided by the base class when no check-in info is
     * present; any other tier is enabled.
     */
    @Override
    protected boolean isWithdrawEnabled() {
        final WithdrawConfigBean config = getSelectedCoin();
        if (2 == config.getConditionType()) {
            if (checkInInfo != null) {
                return checkInInfo.getActiveDayCount() >= config.getCtActiveDay();
            } else {
                return super.isWithdrawEnabled();
            }
        } else {
            return true;
        }
    }

    /**
     * Tiers of type value 3 need the user's points to reach withdrawDay; if they do, or the tier
     * is another type, the base class's day check decides.
     */
    @Override
    protected boolean isDayRequirementMet() {
        final WithdrawConfigBean config = getSelectedCoin();
        if (3 == config.getTypeValue()) {
            if (UserInfoManager.getInstance().getPoints() < config.getWithdrawDay()) {
                return false;
            }
        }
        return super.isDayRequirementMet();
    }

    /**
     * Only user-level tiers (condition type 1) are checked: a non-negative sourceType must reach
     * the tier's userLevel, a negative one defers to the base class; other tiers pass.
     */
    @Override
    protected boolean isBindRequirementMet() {
        final WithdrawConfigBean config = getSelectedCoin();
        if (1 == config.getConditionType()) {
            if (WithdrawManager.sourceType >= 0) {
                return WithdrawManager.sourceType >= config.getUserLevel();
            } else {
                return super.isBindRequirementMet();
            }
        } else {
            return true;
        }
    }

    /**
     * Loads the lower grid's tiers and sorts them by ascending withdrawDay, so updateCheckInView
     * can treat the first two as the nearest day goals. An empty response, a missing adapter or a
     * request failure hides the whole check-in section instead.
     */
    public void loadSortedConfigs() {
        final String sysUserId = UserInfoManager.getInstance().getUserId();

        SdkApi.listPayWithdrawConfigList(UserInfoManager.getInstance().getToken(), sysUserId,
                new Callback2<String>() {
                    @Override
                    public void onSuccess2(int code, String result) {
                        if (getActivity() == null) {
                            return;
                        }
                        final WithdrawConfigList configList = WithdrawConfigList.parse(result);
                        if (configList != null && configList.withdrawConfigs != null) {
                            if (coinsAdapter != null) {
                                checkInList.clear();
                                checkInList.addAll(configList.withdrawConfigs);
                                // Ties in withdrawDay have no defined order, e.g. days 7, 3, 3
                                // become 3, 3, 7.
                                Collections.sort(checkInList, new Comparator<WithdrawConfigBean>() {
                                    @Override
                                    public int compare(WithdrawConfigBean o1, WithdrawConfigBean o2) {
                                        return o1.getWithdrawDay() - o2.getWithdrawDay();
                                    }
                                });
                                coinsAdapter.notifyDataSetChanged();
                                updateCheckInView();
                            } else {
                                hideCheckInViews2();
                            }
                        } else {
                            hideCheckInViews2();
                        }
                    }

                    @Override
                    public void onFailure3(int code, String msg) {
                        hideCheckInViews2();
                    }
                });
    }

    /**
     * The status balance must cover the selected tier's gold, e.g. a balance of 500 against gold
     * "600" is not eligible.
     */
    @Override
    protected boolean isEligible() {
        final int gold = DeviceUtils.toInt(getSelectedCoin().getGold());
        final int points = UserInfoManager.getInstance().getStatus();
        return points >= gold;
    }

    /**
     * Submits a withdrawal for the selected tier with the user's token, ids and sourceType. On
     * success it deducts the coins locally, refreshes the state and the user info, and opens the
     * result screen. Failure code 10010033 is reported and ends the withdraw flow through a
     * broadcast; other failures open an error dialog for the tier.
     */
    @Override
    protected void onRefreshRequired() {
        final WithdrawConfigBean config = getSelectedCoin();
        // The tier and its gold are captured before the request, so the success callback deducts
        // exactly the amount that was submitted even if the selection changes meanwhile.
        final int gold = DeviceUtils.toInt(config.getGold());
        final int isNew = WithdrawManager.sourceType;
        SdkApi.applyWithdraw(UserInfoManager.getInstance().getToken(),
                config.getGold(), config.getId(), config.getIncome(),
                UserInfoManager.getInstance().getUserInfo().getSysUserId(),
                UserInfoManager.getInstance().getUserInfo().getWechatOpenId(),
                isNew,
                new Callback2<String>() {
                    @Override
                    public void onSuccess2(int code, String result) {
                        // The local balance is lowered right away, e.g. 1000 minus 600 leaves 400,
                        // before reloadCheckIn replaces it with the server's values.
                        UserInfoManager.getInstance().setStatus(UserInfoManager.getInstance().getStatus() - gold);
                        WithdrawCoinsFragment.this.refreshState();

                        reloadCheckIn();
                        LocalBroadcastManager.getInstance(ActivityStack.getApplication()).sendBroadcast(
                          new Intent("action_wd_apply_success"));
                        // 刷新新人专享展示状态
                        if (config.getIsNewUser() == 1) {
                            coinList.remove(config);
                            checkInAdapter.notifyDataSetChanged();
                            // A new-user tier is removed from the upper grid after one success,
                            // and -1 clears the selection so no card stays highlighted and no
                            // removed tier stays selected.
                            selectedCoinIndex = -1;
                        }
                        final WithdrawViewBase callback = WithdrawManager.callback;
                        if (callback != null) {
                            callback.onUpdate(DeviceUtils.toFloat(config.getIncome()), gold);
                        }
                        final WithdrawApplyResult resp = WithdrawApplyResult.parse(result);
                        if (WithdrawCoinsFragment.this.getActivity() != null && resp != null) {
                            WithdrawApplyDoneActivity.start(WithdrawCoinsFragment.this.getActivity(), resp);
                        }
                        WidgetManager.getInstance().fetchWithdrawInfo();
                    }

                    @Override
                    public void onFailure3(int code, String msg) {
                        final WithdrawViewBase callback = WithdrawManager.callback;
                        if (callback != null) {
                            callback.onText(msg);
                        }
                        // This code sends "action_wd_exit", lets the callback show its view,
                        // toasts the message and reports an event; the text message is also passed
                        // to the callback above for every failure.
                        if (10010033 == code) {
                            if (getActivity() != null) {
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                                        new Intent("action_wd_exit"));
                            }
                            final WithdrawViewBase failureCallback = WithdrawManager.callback;
                            if (failureCallback != null) {
                                failureCallback.onShow();
                            }

                            ToastUtils.show(msg);

                            final EventParams eventParams = new EventParams.EventParamsBuilder().setEventId("1000000045").build();
                            SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams, null);
                        } else {
                            // Any other failure shows an error dialog with the code, message and
                            // the submitted tier.
                            WithdrawErrorDialog.show(getFragmentManager(), code, msg, config);
                        }
                    }
                });
    }

    /**
     * Without check-in info the active-day condition counts as met, so findGoalBeans never picks a
     * tier on that condition then.
     */
    private boolean isActiveDayReached(WithdrawConfigBean config) {
        if (checkInInfo != null) {
            return checkInInfo.getActiveDayCount() >= config.getCtActiveDay();
        }
        return true;
    }

    /**
     * A negative sourceType counts as meeting any level, mirroring isBindRequirementMet for type-1
     * tiers.
     */
    private boolean isUserLevelMet(WithdrawConfigBean config) {
        if (WithdrawManager.sourceType >= 0) {
            return WithdrawManager.sourceType >= config.getUserLevel();
        }
        return true;
    }

    /**
     * Called by loadApplyConfigs after coinList is replaced; the body is empty, so nothing else
     * happens at that point.
     */
    @Override
    protected void onWithdrawSuccess() {
    }

    /**
     * Called after a user-info reload and after a successful apply; with an empty body it changes
     * nothing in this class.
     */
    public void refreshState() {
    }
}
