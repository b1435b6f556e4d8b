/*
 * Checks a red-packet withdraw on the second withdraw screen. After bindWeChat, a red-packet
 * reward is fetched until its total reads 0.5. WithdrawActivity then shows that balance and a list
 * of one row. Tapping the 0.3元 row opens a WithdrawRedPacketDialog, and confirming it is followed
 * by the host's message, a balance of 0.2元 and a status icon on the row. The dialog is a
 * DialogFragment, so it is found among the list's fragments rather than through ShadowDialog.
 */
package void_.short_.protected_.finally_.withdraw;

import static com.lanlevio.cleaner.AppTestSupport.bindWeChat;
import static com.lanlevio.cleaner.AppTestSupport.findFragment;
import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.show;
import static com.lanlevio.cleaner.AppTestSupport.startHost;
import static com.lanlevio.cleaner.AppTestSupport.startNext;
import static com.lanlevio.cleaner.AppTestSupport.tapItem;
import static com.lanlevio.cleaner.AppTestSupport.waitUntil;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import app.withdraw.dialog.WithdrawRedPacketDialog;
import app.withdraw2.RewardCallback;
import app.withdraw2.WithdrawManager;
import example.host.HostActivity;

/**
 * The red-packet page of the second withdraw screen, for a user with WeChat bound whose host has
 * paid a red packet of 0.50 yuan through app.withdraw2.WithdrawManager: a withdraw of 0.30 yuan
 * from the list is applied, the balance drops by it, and the list shows it applied.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class WithdrawListFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void aWithdrawFromTheListIsApplied() throws Exception {
        HostActivity host = startHost();
        // The user is bound before any withdraw, as the apply flow below expects.
        bindWeChat();
        // This is a one-element array because the anonymous callback cannot assign a local.
        // onError leaves it at 0, so a failed fetch ends in the wait timing out.
        final float[] paid = new float[1];
        WithdrawManager.getInstance().fetchRedPacketReward(new RewardCallback() {
            @Override
            public void onProgress(float redReward, float total) {
                paid[0] = total;
            }

            @Override
            public void onError(String message) {
            }
        });
        // The float comparison is exact on purpose: 0.5 is exact in binary, so a total of 0.50
        // becomes exactly 0.5f.
        waitUntil("a red packet of 0.50 is paid", () -> paid[0] == 0.5f);

        View hostScreen = host.getWindow().getDecorView();
        findText(hostScreen, "红包提现").performClick();
        WithdrawActivity page = startNext(host, WithdrawActivity.class);
        TextView balance = page.findViewById(R.id.tv_red_packet_balance);
        waitUntil("the balance is shown", () -> "0.5元".equals(balance.getText().toString()));
        Fragment list = findFragment(page, RedPacketFragment.class).getChildFragmentManager()
                .findFragmentById(R.id.fragment_content);
        RecyclerView tiers = list.getView().findViewById(R.id.recycler_view);
        // One child means the single withdraw tier has been bound to the list.
        waitUntil("the withdraw list is shown", () -> tiers.getChildCount() == 1);

        tapItem(tiers, "0.3元");
        // The list shows the dialog in the fragment manager that holds it, the red-packet page's.
        DialogFragment confirm = null;
        // The loop keeps the last WithdrawRedPacketDialog it finds among the list's fragments.
        for (Fragment fragment : list.getParentFragmentManager().getFragments()) {
            if (fragment instanceof WithdrawRedPacketDialog) {
                confirm = (DialogFragment) fragment;
            }
        }
        assertNotNull("the withdraw is to be confirmed", confirm);
        show("wd2-confirm", page, confirm.getDialog());
        confirm.getDialog().findViewById(R.id.btn_wd_now).performClick();
        // HostActivity's onProgress writes 已申请提现 plus the amount, so 0.3f gives this prefix.
        waitUntil("the host hears of the apply", () -> findText(hostScreen, "已申请提现0.3元") != null);
        // 0.5 minus the 0.3 applied leaves 0.2.
        waitUntil("the balance drops by it", () -> "0.2元".equals(balance.getText().toString()));
        waitUntil("the list shows it applied",
                () -> ((ImageView) tiers.getChildAt(0).findViewById(R.id.iv_status)).getDrawable() != null);
        show("wd2-applied", page, null);
    }
}
