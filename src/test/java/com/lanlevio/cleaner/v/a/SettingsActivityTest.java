/*
 * Tests the settings screen and the About, notification-bar and feedback screens its rows open.
 * open builds SettingsActivity, taps the named row and builds the started screen from the captured
 * intent, so each screen receives its row's extras. tap clicks and then runs the main looper,
 * which the click listeners need before they take another tap. The feedback test reads back what
 * was sent from HttpClient's log lines.
 */
package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.AppTestSupport.agreeToStatement;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.tapItem;
import static com.lanlevio.cleaner.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;
import com.to.base.common.LogUtils;
import com.to.base.helper.SdkConfigLoader;
import com.to.base.network2.HttpClient;

import org.json.JSONObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.webview.WebViewActivity;

/**
 * The settings screen (the main screen's header opens it) and the screens its rows open: About,
 * the notification-bar setting and feedback.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsActivityTest {

    /**
     * One server serves all the tests here; its base URL is where the app config points the policy
     * link.
     */
    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void aboutShowsTheVersionOpensThePrivacyPolicyAndTellsTheChannelOnTheThirdFastTap() throws Exception {
        AboutActivity about = open("关于我们", AboutActivity.class);
        assertEquals("版本号 1.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());

        // The links are the server's, from the app config loaded at the start.
        until(() -> SdkConfigLoader.loaded);
        // until holds the test until SdkConfigLoader.loaded is set, so the row reads the link from
        // the config the server sent.
        tapItem(about.findViewById(R.id.recycler_view), "隐私政策");
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The expected address is built from SERVER's base URL, so the check holds whatever
        // address the server runs on.
        assertEquals(SERVER.getBaseUrl() + "agreement/privacy", web.getStringExtra(WebViewActivity.urlKey));

        // No channel is given to this build, so the channel reader names it "to_unknown".
        View icon = about.findViewById(R.id.iv_app_icon);
        tap(icon);
        tap(icon);
        // Two fast taps show nothing; only the third shows the channel.
        assertNull(ShadowToast.getLatestToast());
        tap(icon);
        assertEquals("to_unknown", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNotificationSwitchTurnsOffAndOnAgain() {
        NotificationSettingActivity setting = open("通知栏设置", NotificationSettingActivity.class);
        ImageView button = setting.findViewById(R.id.btn_switch);
        // getCreatedFromResId names the drawable resource the image came from, which is how the on
        // and off pictures are told apart.
        assertEquals(R.drawable.ic_setting_switch_on, shadowOf(button.getDrawable()).getCreatedFromResId());

        // Each tap flips the switch, and the idle inside tap lets the listener accept the next
        // tap.
        tap(button);
        assertEquals(R.drawable.ic_setting_switch_off, shadowOf(button.getDrawable()).getCreatedFromResId());
        tap(button);
        assertEquals(R.drawable.ic_setting_switch_on, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndSendsATextWithItsScreenshotToTheServer() throws Exception {
        // The app talks to its server once the statement is agreed.
        agreeToStatement();
        // The picked picture lies on external storage, so storage permission is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The requests are logged, as a debug build logs them.
        LogUtils.setEnabled(true);
        // The feedback screen is reached through its row on the settings screen.
        FeedbackActivity feedback = open("意见反馈", FeedbackActivity.class);
        ((TextView) feedback.findViewById(R.id.et_contact_details)).setText("qq 10001");
        ((TextView) feedback.findViewById(R.id.et_problem)).setText("   ");
        // A problem text of only spaces is refused like an empty one, and the screen stays open.
        tap(feedback.findViewById(R.id.btn_submit));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        // The add slot opens the system's image picker; the user picks a screenshot there.
        Bitmap image = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        // A 40×80 bitmap is written as PNG; the quality of 100 has no effect on PNG, which is
        // lossless.
        File picked = new File(Environment.getExternalStorageDirectory(), "Pictures/shot.png");
        picked.getParentFile().mkdirs();
        // try-with-resources closes the stream, so the file is complete before the screen reads
        // it.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The screen takes one tap each half second.
        Thread.sleep(600);
        tap(feedback.findViewById(R.id.iv_add));
        // The captured request is passed back through receiveResult, which matches the answer to
        // this request.
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The screen copies the picture beside the app, counts it, uploads the copy and then
        // deletes it.
        TextView count = feedback.findViewById(R.id.tv_screenshot);
        // The copy is expected under getObbDir with the picked file's name.
        File copy = new File(feedback.getObbDir(), "shot.png");
        // Polls until the count shows one of three and the copy is gone, which means the upload
        // step finished.
        until(() -> count.getText().toString().equals("截图（1/3）") && !copy.exists());
        assertEquals("截图（1/3）", count.getText().toString());

        ((TextView) feedback.findViewById(R.id.et_problem)).setText("清理后相册打不开");
        // Clearing the log leaves only this submit's requests to scan.
        ShadowLog.clear();
        // The sleep keeps this tap more than half a second after the last one, as the screen
        // requires.
        Thread.sleep(600);
        tap(feedback.findViewById(R.id.btn_submit));
        // The screen finishes only after the server accepts the feedback.
        until(feedback::isFinishing);
        assertTrue("the server took it", feedback.isFinishing());
        assertEquals("反馈成功，感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
        JSONObject sent = null;
        // Scans every HttpClient log line; the last line holding a doFeedbackInfo request wins,
        // and its param object is parsed from where the JSON starts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(HttpClient.logTag)) {
            int at = item.msg.indexOf("{\"api\":\"doFeedbackInfo\"");
            if (at >= 0) {
                sent = new JSONObject(item.msg.substring(at)).getJSONObject("param");
            }
        }
        assertNotNull("the feedback request", sent);
        assertEquals("清理后相册打不开", sent.getString("questionStr"));
        assertEquals("qq 10001", sent.getString("phoneMsg"));
        // The screenshot's address is the uploaded object's (the local copy is gone).
        assertTrue(sent.getString("imgUrl"), new File(Uri.parse(sent.getString("imgUrl")).getPath()).length() > 0);
    }

    /**
     * A tap, and the frame after it: ButterKnife's click listeners take the next tap only once
     * the main looper has run.
     */
    private static void tap(View view) {
        view.performClick();
        // Running queued main-looper work here is what readies the listener for the next tap.
        idle();
    }

    /** Taps the settings row that shows the text and starts the screen it opens. */
    private static <T extends Activity> T open(String row, Class<T> type) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The idle lets the settings list fill before a row is searched.
        idle();
        tapItem(settings.findViewById(R.id.recycler_view), row);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull(row + " opens a screen", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building the target screen from the captured intent gives it the extras its row passed.
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
