/*
 * Runs the lottery from a host screen. The host's entry starts LotteryActivity, and the left-times
 * label is polled until one draw remains. The start button then plays a rewarded video, which is
 * closed the way a user would close it. After that the prize dialog is awaited, captured and
 * checked, and the count drops to zero. Closing that prize and tapping check-in opens a second
 * prize dialog whose exact text is compared. Every wait drives the paused looper, because nothing
 * queued runs otherwise.
 */
package app.lottery;

import static com.lanlevio.cleaner.AppTestSupport.closeFullScreenAd;
import static com.lanlevio.cleaner.AppTestSupport.findDialog;
import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.show;
import static com.lanlevio.cleaner.AppTestSupport.startHost;
import static com.lanlevio.cleaner.AppTestSupport.startNext;
import static com.lanlevio.cleaner.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import example.host.HostActivity;

/**
 * The lottery, opened by a host through app.withdraw.WithdrawManager: the day's draw plays its
 * rewarded video, then the wheel turns to the prize the server drew and the prize is shown; the
 * day's check-in shows the pieces it adds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class LotteryActivityTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void theDaysDrawShowsItsPrize() throws Exception {
        HostActivity host = startHost();
        findText(host.getWindow().getDecorView(), "抽奖").performClick();
        // startNext builds the screen that the host's tap started, so the tap has to come first.
        LotteryActivity lottery = startNext(host, LotteryActivity.class);
        TextView left = lottery.findViewById(R.id.tv_left_times);
        // The count arrives asynchronously, so it is polled rather than read once.
        waitUntil("one draw is left", () -> left.getText().toString().contains("1"));
        // The draw's rewarded video loads.
        idle(Duration.ofSeconds(1));

        lottery.findViewById(R.id.btn_start).performClick();
        idle();
        // The draw waits on the video, so the ad has to be closed before any prize can appear.
        closeFullScreenAd("the draw's rewarded video");
        // The idle runs inside the condition because, with a paused looper, the wheel's turn only
        // advances while the looper runs.
        waitUntil("the prize is shown", () -> {
            idle(Duration.ofSeconds(1));
            return findDialog(lottery) != null;
        });
        DialogFragment prize = findDialog(lottery);
        show("lottery-prize", lottery, prize.getDialog());
        TextView content = prize.getDialog().findViewById(R.id.tv_prize_content);
        // The drawn prize comes from the server, so only non-empty text is required here.
        assertTrue(content.getText().length() > 0);
        waitUntil("no draw is left", () -> left.getText().toString().contains("0"));

        // The day's check-in: day 1 of config.json's check-in pays 2 pieces, and its prize says so.
        prize.getDialog().findViewById(R.id.btn_receive).performClick();
        // The receive tap's work runs before the check-in is tapped, so the first dialog is gone
        // when findDialog looks again.
        idle();
        lottery.findViewById(R.id.btn_check_in).performClick();
        waitUntil("the check-in's prize is shown", () -> findDialog(lottery) != null);
        content = findDialog(lottery).getDialog().findViewById(R.id.tv_prize_content);
        // The expected text is the exact reward of day 1.
        assertEquals("恭喜获得耳机碎片 2", content.getText().toString());
    }
}
