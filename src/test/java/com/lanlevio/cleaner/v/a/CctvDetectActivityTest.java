/*
 * Walks the rewarded-video gate in front of camera detect twice from the home screen. The first
 * time the video is closed after one second of looper time and no activity is started; the second
 * time six seconds pass before the close, and the detect screen is started. That screen is then
 * built from the recorded intent, and after its animation it shows the no-camera result text. The
 * agreement precedes startMain so that the ad path is active.
 */
package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.AppTestSupport.agreeToStatement;
import static com.lanlevio.cleaner.AppTestSupport.closeFullScreenAd;
import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.newUser;
import static com.lanlevio.cleaner.AppTestSupport.startMain;
import static com.lanlevio.cleaner.AppTestSupport.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lanlevio.cleaner.AppTestSupport;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * Camera detect from the tools row, behind a rewarded video: a video closed before its end opens
 * nothing; one watched to its end opens the detect, whose result follows its animation.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CctvDetectActivityTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void theDetectOpensOnlyOnceTheRewardedVideoIsWatched() throws Exception {
        newUser();
        agreeToStatement();
        MainActivity main = startMain(null);
        View home = main.getWindow().getDecorView();

        tapItem(home, "摄像头检测");
        // One second of looper time, so the close comes before the video has played out.
        idle(Duration.ofSeconds(1));
        closeFullScreenAd("reward video closed early");
        // An early close must start nothing from the main screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        tapItem(home, "摄像头检测");
        // Six seconds of looper time let the video reach its end before it is closed.
        idle(Duration.ofSeconds(6));
        closeFullScreenAd("reward video watched");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CctvDetectActivity.class.getName(), intent.getComponent().getClassName());
        CctvDetectActivity screen = Robolectric.buildActivity(CctvDetectActivity.class, intent).setup().get();
        // One second lets the detect animation finish before its result text is looked up.
        idle(Duration.ofSeconds(1));
        assertNotNull(findText(screen.getWindow().getDecorView(), "未发现可疑摄像头"));
    }
}
