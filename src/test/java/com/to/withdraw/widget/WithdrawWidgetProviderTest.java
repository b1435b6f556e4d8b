/*
 * Checks under Robolectric that the withdraw widget, once created through the shadow widget
 * manager, fills its progress bar, action text and tips from the server's answer, and that a click
 * on its root view starts LauncherActivity. A coin award is paid and awaited first, so the
 * progress has a known value. The PartialUpdates shadow lets partial widget updates reach the
 * hosted view that the asserts read. The looper is paused, so each wait loop takes turns idling
 * the main looper and waiting on the test thread.
 */
package com.to.withdraw.widget;

import static com.lanlevio.cleaner.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lanlevio.cleaner.AppTestSupport;
import com.to.base.network2.Callback2;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.splash.ui.LauncherActivity;

/**
 * The withdraw widget on the home screen: once added it shows the coins toward the first
 * withdraw tier, and a tap on it opens the app.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = WithdrawWidgetProviderTest.PartialUpdates.class)
public class WithdrawWidgetProviderTest {

    /** The launcher's part, which Robolectric leaves out: a partial update reaches the view. */
    @Implements(AppWidgetManager.class)
    public static class PartialUpdates extends ShadowAppWidgetManager {
        /**
         * Each id's hosted view from getViewFor gets the RemoteViews actions applied in place.
         * Without this, any partial update from the provider would leave the views empty, and the
         * wait loop below would run out.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            for (int id : appWidgetIds) {
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void anAddedWidgetShowsTheCoinProgressAndATapOpensTheApp() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The app sends its requests once the statement is agreed.
        AppTestSupport.agreeToStatement();
        // The day's coin award pays 750 coins; the first withdraw tier (config.json) wants 3000.
        CountDownLatch awarded = new CountDownLatch(1);
        // The failure callback does nothing, so a failed award shows up only as the assert after
        // the loop, once all its rounds are spent.
        SdkApi.addGoldAward("", "", "750", new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                awarded.countDown();
            }

            @Override
            public void onFailure3(int code, String msg) {
            }
        });
        // The loop runs at most 250 rounds of 20 ms of idling plus 20 ms of latch wait, about 10 s
        // in all, and stops as soon as the latch reaches zero. The looper is paused, so it is
        // idled every round in case the answer is posted to it.
        for (int i = 0; i < 250 && awarded.getCount() > 0; i++) {
            idle(Duration.ofMillis(20));
            awarded.await(20, TimeUnit.MILLISECONDS);
        }
        assertEquals("the coins are awarded", 0, awarded.getCount());

        // Adding the widget sends ENABLED and UPDATE; the update fetches the progress.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The returned id is the handle for the hosted view read next. That view is the one
        // PartialUpdates writes into.
        int id = widgets.createWidget(WithdrawWidgetProvider.class, R.layout.to_withdraw_widget);
        View widget = widgets.getViewFor(id);
        TextView action = widget.findViewById(R.id.tv_action);
        // An empty tv_action means the update's answer has not arrived yet. The loop uses the same
        // 250 × 20 ms budget, with Thread.sleep because there is no latch to wait on.
        for (int i = 0; i < 250 && action.getText().length() == 0; i++) {
            idle(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // 750 of 3000 coins is 750 / 3000 = 25 percent of the bar, and 3000 − 750 = 2250 is the
        // number the tips must contain.
        assertEquals(25, ((ProgressBar) widget.findViewById(R.id.progress_bar)).getProgress());
        assertEquals("去赚钱", action.getText().toString());
        assertTrue(((TextView) widget.findViewById(R.id.tv_tips)).getText().toString().contains("2250"));

        // This empties the queue of activities started so far, so the intent read after the click
        // is the one the tap started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens of the start that agreed
        }
        widget.findViewById(R.id.rl_root).performClick();
        // The click's handling has to run before the next started activity is read.
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("a tap opens the app", opened);
        assertEquals(LauncherActivity.class.getName(), opened.getComponent().getClassName());
    }
}
