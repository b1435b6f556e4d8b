/*
 * Checks the coin calls against the local server: a new user agrees to the statement, checks in
 * for 120 coins, then claims a 30-coin reward. Each callback appends a line to answers, and
 * await() runs the looper until the expected count has arrived. This keeps the two calls in order,
 * and the final list holds both answers and any messages.
 */
package app.withdraw;

import static com.lanlevio.cleaner.AppTestSupport.agreeToStatement;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.newUser;
import static org.junit.Assert.assertEquals;

import com.lanlevio.cleaner.AppTestSupport;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The coin facade against the server stand-in, after a start on which the statement is agreed.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WithdrawManagerTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    private final List<String> answers = new ArrayList<>();

    @Test
    public void aCoinRewardAfterTheDaysCheckInPays() throws Exception {
        // Marks the install as happening now, before the agreement, so the check-in runs for a new
        // user.
        newUser();
        agreeToStatement();

        WithdrawManager.getInstance().doCheckIn(120, new AmountListener() {
            @Override
            public void onAmountChanged(int days, float coins) {
                answers.add("checked in: day " + days + ", " + coins);
            }

            @Override
            public void onMessage(String message) {
                answers.add(message);
            }
        });
        await(1);
        WithdrawManager.getInstance().getCoinsReward(30, new StringListener() {
            @Override
            public void onFloat(float coins) {
                answers.add("rewarded: " + coins);
            }

            @Override
            public void onString(String message) {
                answers.add(message);
            }
        });
        await(2);

        // The reward answer carries the new total, 120 + 30 = 150; a message from either call
        // would also be added to the list and change this string.
        assertEquals("[checked in: day 1, 120.0, rewarded: 150.0]", answers.toString());
    }

    /** Runs the main looper, where the answers arrive, until there are this many. */
    private void await(int count) throws InterruptedException {
        // At most 200 rounds of 20 ms looper time and 20 ms real sleep, about four seconds; it
        // returns without asserting and leaves the check to the caller.
        for (int i = 0; i < 200 && answers.size() < count; i++) {
            idle(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
