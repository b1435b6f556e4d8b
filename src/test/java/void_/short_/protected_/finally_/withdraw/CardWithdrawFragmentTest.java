/*
 * Checks the card balance across two screens. The host's 领话费卡 button opens a dialog, and a click
 * on its iv_open pays a card reward. The 红包提现 button then opens WithdrawActivity, whose card
 * balance click shows the reward next to the card's amount. The balance of 1.0 is below the card's
 * 10, so the withdraw button only shows a toast. The card page is looked up as a child fragment of
 * CardWithdrawFragment2, so the card tab must have opened before that lookup.
 */
package void_.short_.protected_.finally_.withdraw;

import static com.lanlevio.cleaner.AppTestSupport.findFragment;
import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.show;
import static com.lanlevio.cleaner.AppTestSupport.startHost;
import static com.lanlevio.cleaner.AppTestSupport.startNext;
import static com.lanlevio.cleaner.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import example.host.HostActivity;

/**
 * The card withdraw of the second withdraw screen, after a host has given a card reward through
 * app.withdraw2.WithdrawManager: the card page shows the reward against the card's 10 yuan, and
 * claiming the card below it is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class CardWithdrawFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void theCardRewardShowsOnTheCardPageAndTheCardIsRefusedBelowItsAmount() throws Exception {
        HostActivity host = startHost();
        View hostScreen = host.getWindow().getDecorView();
        findText(hostScreen, "领话费卡").performClick();
        idle();
        Dialog card = ShadowDialog.getLatestDialog();
        card.findViewById(R.id.iv_open).performClick();
        // The payment is read from host text that HostActivity's RewardListener writes: amount 1.0
        // first, then a total of 1.0.
        waitUntil("the card reward is paid", () -> findText(hostScreen, "领到话费1.0元，话费余额1.0元") != null);
        show("wd2-card-reward", host, card);

        findText(hostScreen, "红包提现").performClick();
        WithdrawActivity page = startNext(host, WithdrawActivity.class);
        page.findViewById(R.id.tv_card_balance).performClick();
        idle();
        // The card page is the head fragment nested in CardWithdrawFragment2. The idle after the
        // balance click lets that fragment be added before it is looked up.
        View cardPage = findFragment(page, CardWithdrawFragment2.class).getChildFragmentManager()
                .findFragmentById(R.id.fragment_head).getView();
        TextView balance = cardPage.findViewById(R.id.tv_balance);
        // The card's amount arrives later than the page itself, so this waits for 10元. The balance
        // is only asserted once that wait is over.
        waitUntil("the card's amount is loaded", () -> "10元".equals(((TextView) cardPage.findViewById(R.id.tv_amount)).getText().toString()));
        assertEquals("1.0元", balance.getText().toString());
        show("wd2-card-page", page, null);

        cardPage.findViewById(R.id.btn_wd_now).performClick();
        idle();
        // A balance of 1.0 against a card of 10 makes the button refuse with this toast.
        assertTrue(ShadowToast.showedToast("话费余额不足"));
    }
}
