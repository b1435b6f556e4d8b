/*
 * Drives the red-packet flow through a host activity. The test first takes the new user's packet
 * directly through SdkApi.awardRedPacket and binds the account. It then taps the host's "领红包"
 * text, presses receive in the dialog that opens, lets the rewarded video run, closes it, and
 * waits for the credit text and a balance of 0.5. A second tap and receive right after must leave
 * the balance at 0.5. balance() reads the server's figure through WithdrawManager.
 */
package com.to.withdraw.dialog;

import static com.lanlevio.cleaner.AppTestSupport.bindWeChat;
import static com.lanlevio.cleaner.AppTestSupport.closeFullScreenAd;
import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.startHost;
import static com.lanlevio.cleaner.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.withdraw.DecimalListener;
import app.withdraw.WithdrawManager;
import example.host.HostActivity;

/**
 * A red packet that a host offers through app.withdraw.WithdrawManager, to a user with WeChat
 * bound who has had the new user's packet: its rewarded video reports both the reward and the
 * end, and the packet is credited once; a second packet right after is not paid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class RewardReceiveDialogTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void aRedPacketIsCreditedOnce() throws Exception {
        HostActivity host = startHost();
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals.
        final boolean[] newUserPacket = new boolean[1];
        // Failures are ignored, so a refused packet leaves the flag false and waitUntil reports
        // its own message.
        SdkApi.awardRedPacket("", "", -1, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                newUserPacket[0] = true;
            }

            @Override
            public void onFailure3(int code, String message) {
            }
        });
        waitUntil("the new user's packet is taken", () -> newUserPacket[0]);
        bindWeChat();

        View hostScreen = host.getWindow().getDecorView();
        findText(hostScreen, "领红包").performClick();
        idle();
        // The dialog opened by the tap above, which holds btn_receive.
        Dialog packet = ShadowDialog.getLatestDialog();
        packet.findViewById(R.id.btn_receive).performClick();
        // The video plays to its end, then is closed.
        idle(Duration.ofSeconds(6));
        closeFullScreenAd("the packet's rewarded video");
        waitUntil("the packet is credited", () -> findText(hostScreen, "领到红包0.2元，余额0.5元") != null);
        // The text's 0.5 minus this packet's 0.2 leaves 0.3 from the new user's packet; the 0.001
        // tolerance absorbs float error.
        assertEquals(0.5f, balance(), 0.001f);

        // The next packet within the gap is not paid.
        findText(hostScreen, "领红包").performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_receive).performClick();
        // Only one idle before reading the balance, so a payment for this packet would have to
        // arrive by then to be caught.
        idle();
        assertEquals(0.5f, balance(), 0.001f);
    }

    /** The red-packet balance on the server, as the facade reports it. */
    private static float balance() throws Exception {
        // −1 marks "no answer yet"; any value of 0 or more ends the wait.
        final float[] balance = {-1};
        WithdrawManager.getInstance().fetchUserInfo(new DecimalListener() {
            @Override
            public void onDecimal(float value) {
                balance[0] = value;
            }

            @Override
            public void onDetail(String message) {
            }
        });
        waitUntil("the balance is known", () -> balance[0] >= 0);
        return balance[0];
    }
}
