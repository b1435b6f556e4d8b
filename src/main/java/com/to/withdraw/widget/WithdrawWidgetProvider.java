/*
 * Home-screen widget provider that shows coin progress toward a withdrawal target. updateViews
 * turns a CoinWidgetInfo into a percentage, a progress bar, tip text, a total-count line and an
 * action label. It pushes each of these through its own partial update to every placed instance of
 * this widget, then attaches a click broadcast aimed back at this provider. Lifecycle callbacks
 * and clicks are forwarded to the WidgetManager singleton.
 */
package com.to.withdraw.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.RemoteViews;

import androidx.annotation.IdRes;

import app.withdraw.CoinWidgetInfo;
import app.withdraw.WithdrawManager;
import app.withdraw.widget.WidgetManager;

import com.to.base.common.LogUtils;
import com.to.base.common.TextFormatUtils;
import com.to.tosdk.R;

/**
 * 提现桌面组件
 */
public class WithdrawWidgetProvider extends AppWidgetProvider {
    /**
     * Custom action carried by the click broadcast. onReceive matches on it to tell clicks apart
     * from the standard widget broadcasts.
     */
    private static final String CLICK_EVENT_ACTION = "app_widget_click_event";

    /**
     * 更新view
     */
    public static void updateViews(Context context, CoinWidgetInfo info) {
        // A null info leaves the widget unchanged.
        if (info != null) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, WithdrawWidgetProvider.class);
            int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);

            // Integer percentage truncated toward zero, e.g. 30 of 120 coins gives 3000/120 = 25.
            // targetCoin must be non-zero, and the result is not capped, so a balance above the
            // target gives more than 100.
            int percent = info.currentCoin * 100 / info.targetCoin;
            setProgress(context, percent, R.id.progress_bar);

            CharSequence tips;
            // At 100 percent or more, the reached-target tip is shown. Otherwise the tip also
            // states the coins still missing: target minus current, followed by the default coin
            // text.
            if (percent >= 100) {
                tips = Html.fromHtml(context.getString(R.string.to_withdraw_widget_tips2, String.valueOf(info.targetCoin / WithdrawManager.coinRate)));
            } else {
                tips = Html.fromHtml(context.getString(R.string.to_withdraw_widget_tips, String.valueOf(info.targetCoin / WithdrawManager.coinRate), info.targetCoin - info.currentCoin + WithdrawManager.getDefaultCoinText()));
            }
            setTextView(context, tips, R.id.tv_tips);

            // Html.fromHtml lets the string resources carry markup into the widget text.
            setTextView(context, Html.fromHtml(context.getString(R.string.to_withdraw_total_count, TextFormatUtils.formatCount(info.totalWithdrawCount))), R.id.tv_count);

            CharSequence action;
            if (percent >= 100) {
                action = "去提现";
            } else {
                action = "去赚钱";
            }
            setTextView(context, action, R.id.tv_action);


            // Partial updates merge with what earlier calls set, so this last one only adds the
            // click handler and does not clear the texts or the progress bar.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.to_withdraw_widget);
            PendingIntent pendingIntent = createClickIntent(context, CLICK_EVENT_ACTION);
            remoteViews.setOnClickPendingIntent(R.id.rl_root, pendingIntent);

            appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, remoteViews);
        }
    }

    /**
     * Runs when the last instance of this widget is removed from the home screen.
     */
    @Override
    public void onDisabled(Context context) {
        LogUtils.info("ToWithdrawManager", "提现widget被移除");
        WidgetManager.getInstance().onWidgetRemoved();
    }

    /**
     * Runs when the first instance of this widget is placed.
     */
    @Override
    public void onEnabled(Context context) {
        WidgetManager.getInstance().onWidgetAdded();
        LogUtils.info("ToWithdrawManager", "提现widget添加成功");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super runs first so the standard widget broadcasts still reach onUpdate, onEnabled and
        // onDisabled. Only the custom click action is handled here.
        super.onReceive(context, intent);
        if (CLICK_EVENT_ACTION.equals(intent.getAction())) {
            LogUtils.info("ToWithdrawManager", "提现widget被点击");
            WidgetManager.getInstance().onWidgetClick(context, intent);
        }
    }

    /**
     * Draws nothing itself and ignores the given ids. It only asks WidgetManager to fetch new
     * withdrawal info.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetManager.getInstance().fetchWithdrawInfo();
        LogUtils.info("ToWithdrawManager", "提现widget更新");
    }


    /**
     * Looks up every instance of this provider and sends a RemoteViews that changes only one view,
     * leaving the others as they are.
     */
    private static void setTextView(Context context, CharSequence text, @IdRes int viewId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, WithdrawWidgetProvider.class);
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.to_withdraw_widget);
        remoteViews.setTextViewText(viewId, text);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, remoteViews);
    }

    private static void setProgress(Context context, int percent, @IdRes int viewId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, WithdrawWidgetProvider.class);
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.to_withdraw_widget);
        // Max 100 matches the percentage scale, and false selects a determinate bar.
        remoteViews.setProgressBar(viewId, 100, percent, false);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, remoteViews);
    }

    private static PendingIntent createClickIntent(Context context, String action) {
        // Explicit intent to this provider with request code 0, so the click broadcast arrives in
        // onReceive.
        Intent intent = new Intent(context, WithdrawWidgetProvider.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }


}
