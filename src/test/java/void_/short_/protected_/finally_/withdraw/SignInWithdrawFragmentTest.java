/*
 * Checks the sign-in week on the card page of WithdrawActivity. The SignInWithdrawFragment nested
 * in CardWithdrawFragment2 lists seven days. A first check-in shows the 成功签到 toast and sets the
 * activity's card balance to 0.5元. A second check-in on the same day is refused, and the balance
 * stays the same. The balance view sits on the activity, not the fragment, so the check-in result
 * has to reach the activity's view.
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

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import example.host.HostActivity;

/**
 * The sign-in week on the card page of the second withdraw screen, opened by a host through
 * app.withdraw2.WithdrawManager: the first day's check-in adds its income to the card balance, and
 * a second check-in the same day is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignInWithdrawFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void theCheckInCountsOnceADay() throws Exception {
        HostActivity host = startHost();
        findText(host.getWindow().getDecorView(), "红包提现").performClick();
        WithdrawActivity page = startNext(host, WithdrawActivity.class);
        TextView cardBalance = page.findViewById(R.id.tv_card_balance);
        cardBalance.performClick();
        idle();
        // The cast fails if fragment_content holds any other fragment, which would mean the card
        // click opened a different page.
        SignInWithdrawFragment week = (SignInWithdrawFragment) findFragment(page, CardWithdrawFragment2.class)
                .getChildFragmentManager().findFragmentById(R.id.fragment_content);
        RecyclerView days = week.getView().findViewById(R.id.recycler_view);
        // Seven child views means the day list has loaded and been laid out.
        waitUntil("the seven days are shown", () -> days.getChildCount() == 7);
        View checkIn = week.getView().findViewById(R.id.btn_check_in);

        checkIn.performClick();
        waitUntil("the first day is signed", () -> ShadowToast.showedToast("成功签到"));
        waitUntil("its income is on the card", () -> "0.5元".equals(cardBalance.getText().toString()));
        // Once day one is signed, the first row's status icon becomes visible.
        assertEquals(View.VISIBLE, days.getChildAt(0).findViewById(R.id.iv_status).getVisibility());
        show("wd2-signed", page, null);

        Thread.sleep(600);
        checkIn.performClick();
        waitUntil("a second check-in today is refused",
                () -> ShadowToast.showedToast("今天已经签到过了，明天再来吧"));
        // The refusal leaves the week on screen and the balance at 0.5元.
        assertTrue(week.isVisible());
        assertEquals("0.5元", cardBalance.getText().toString());
    }
}
