/*
 * Withdraws cash from a host. The test binds WeChat, credits a 0.3 red packet through SdkApi, and
 * waits for the callback. It then opens the withdraw page and switches to the cash tab. The tier
 * list must show two items before one is ticked and the withdraw button is pressed. A 0.3
 * withdrawal starts WithdrawApplyDoneActivity. A 1 yuan withdrawal right after it raises the
 * indexed refusal dialog, which is captured by name.
 */
package app.sdk.withdraw.lottery.fragment.cash;

import static com.lanlevio.cleaner.AppTestSupport.bindWeChat;
import static com.lanlevio.cleaner.AppTestSupport.findDialog;
import static com.lanlevio.cleaner.AppTestSupport.findFragment;
import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.nextStarted;
import static com.lanlevio.cleaner.AppTestSupport.show;
import static com.lanlevio.cleaner.AppTestSupport.startHost;
import static com.lanlevio.cleaner.AppTestSupport.startNext;
import static com.lanlevio.cleaner.AppTestSupport.tapItem;
import static com.lanlevio.cleaner.AppTestSupport.waitUntil;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;
import com.to.base.network2.Callback2;
import com.to.base.network2.SdkApi;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import app.lottery.WithdrawApplyDoneActivity;
import com.to.withdraw.dialog.WithdrawIndexedDialog;
import example.host.HostActivity;
import withdraw.ui.WithdrawActivity;

/**
 * The cash tab of the withdraw page, opened by a host through app.withdraw.WithdrawManager: a user
 * with WeChat bound and a red packet of 0.30 yuan withdraws it, then is refused 1 yuan.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class WithdrawCashFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void aWithdrawIsAppliedThenOneAboveTheBalanceIsRefused() throws Exception {
        HostActivity host = startHost();
        // The binding comes before the credit and the withdraw, since the cash tab withdraws only
        // to a bound account.
        bindWeChat();
        // A one-element array lets the anonymous callback set a flag that the waiting lambda can
        // read.
        final boolean[] credited = new boolean[1];
        // The empty first argument and -1 are passed as given. Only success sets the flag, so a
        // failure ends in the wait timing out.
        SdkApi.awardRedPacket("", "0.3", -1, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                credited[0] = true;
            }

            @Override
            public void onFailure3(int code, String message) {
            }
        });
        waitUntil("a red packet of 0.30 is credited", () -> credited[0]);

        findText(host.getWindow().getDecorView(), "提现").performClick();
        WithdrawActivity page = startNext(host, WithdrawActivity.class);
        // This opens the cash tab, so WithdrawCashFragment's view is present to look up.
        page.findViewById(R.id.ll_mine_cash).performClick();
        idle();
        View tab = findFragment(page, WithdrawCashFragment.class).getView();
        RecyclerView tiers = tab.findViewById(R.id.rv_coins);
        // The tiers load asynchronously, so the wait holds until both items are bound.
        waitUntil("the cash tiers are shown", () -> tiers.getChildCount() == 2);

        // 0.30 yuan: applied, and the apply's progress screen follows.
        tapItem(tiers, "0.3元");
        tab.findViewById(R.id.btn_wd_now).performClick();
        // nextStarted checks that the apply screen was started from the page.
        nextStarted(page, WithdrawApplyDoneActivity.class);

        // 1 yuan is above the balance: refused before any request.
        Thread.sleep(600);
        tapItem(tiers, "1元");
        tab.findViewById(R.id.btn_wd_now).performClick();
        idle();
        DialogFragment refusal = findDialog(page);
        // A dialog of any other type becomes null, so the assertion fails both when nothing is
        // shown and when a different dialog is shown.
        assertNotNull("the refusal is shown", refusal instanceof WithdrawIndexedDialog ? refusal : null);
        show("withdraw-cash-refused", page, refusal.getDialog());
    }
}
