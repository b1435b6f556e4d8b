/*
 * Drives a WeChat login from start to end inside Robolectric. It registers a fake WeChat package,
 * opens the red-packet dialog from HostActivity, and follows the chain of started activities by
 * hand with startNext: once backing out, once allowing. State is shared through the
 * UserInfoManager singleton and the server rule. The second half therefore depends on the first
 * leaving the user unbound and the packet dialog still showing.
 */
package login.wechat;

import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.show;
import static com.lanlevio.cleaner.AppTestSupport.startHost;
import static com.lanlevio.cleaner.AppTestSupport.startNext;
import static com.lanlevio.cleaner.AppTestSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import app.user.UserInfoManager;
import example.host.HostActivity;

/**
 * WeChat login from the new user's red packet, which a host shows through app.withdraw.WithdrawManager:
 * backing out of WeChat leaves the user unbound; allowing binds the WeChat user on the server, and
 * the login broadcast lets the red packet be credited.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class WXEntryActivityTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void aCancelledLoginLeavesTheUserUnboundAndAnAllowedOneBinds() throws Exception {
        HostActivity host = startHost();
        // The package has to be registered before the login button below is clicked, because that
        // click starts the package's entry activity.
        installWeChat();
        findText(host.getWindow().getDecorView(), "领红包").performClick();
        idle();
        // The dialog opened by the 领红包 click is the latest one. It is kept and clicked again in
        // the second half.
        Dialog packet = ShadowDialog.getLatestDialog();

        // The user backs out of WeChat.
        packet.findViewById(R.id.btn_wx_login).performClick();
        // startNext takes the activity that the previous one started, checked against the given
        // class. Here that is the entry activity of the installed package.
        Activity weChat = startNext(host, com.tencent.mm.plugin.base.stub.WXEntryActivity.class);
        show("wechat-ask", weChat, null);
        // Backing out sends the answer on to the app's wxapi entry. The asserts check that the
        // entry finishes at once and that the user stays logged out.
        weChat.onBackPressed();
        Activity entry = startNext(weChat, com.lanlevio.cleaner.wxapi.WXEntryActivity.class);
        assertTrue(entry.isFinishing());
        assertFalse(UserInfoManager.getInstance().isLoggedIn());
        assertTrue("the red packet waits", packet.isShowing());

        // The user allows: bound, and the red packet is credited.
        packet.findViewById(R.id.btn_wx_login).performClick();
        weChat = startNext(host, com.tencent.mm.plugin.base.stub.WXEntryActivity.class);
        // The 允许 button on the WeChat screen sends the allowed answer on to the app's entry
        // activity.
        findText(weChat.getWindow().getDecorView(), "允许").performClick();
        startNext(weChat, com.lanlevio.cleaner.wxapi.WXEntryActivity.class);
        // The bind goes through the server, so this polls rather than asserting at once.
        waitUntil("WeChat is bound", () -> UserInfoManager.getInstance().isLoggedIn());
        assertTrue(UserInfoManager.getInstance().getUserInfo().getWechatNickname().startsWith("微信用户"));
        // The credit shows up as host text written by HostActivity's onAnimate, so this waits on
        // the host screen, not the dialog.
        waitUntil("the red packet is credited", () -> findText(host.getWindow().getDecorView(), "领到红包") != null);
        show("wechat-bound", host, ShadowDialog.getLatestDialog());
    }

    /** WeChat is installed on this phone: its package, with the entry the SDK starts. */
    private static void installWeChat() {
        // exported = true lets another package, the app, start this activity.
        ActivityInfo entry = new ActivityInfo();
        entry.packageName = "com.tencent.mm";
        entry.name = "com.tencent.mm.plugin.base.stub.WXEntryActivity";
        entry.exported = true;
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        // The activity and the package share one ApplicationInfo, so both name the same package.
        entry.applicationInfo = weChat.applicationInfo;
        weChat.activities = new ActivityInfo[]{entry};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }
}
