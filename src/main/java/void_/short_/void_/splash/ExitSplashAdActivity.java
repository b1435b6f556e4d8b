/*
 * Splash screen used on exit: a concrete SplashActivityBase with one slot id and tag, no backup
 * slot and no logo, that notifies a caller when the splash flow ends. start stores the callback in
 * a static field before launching the activity, and goNext fires it after the base class's own
 * handling. Because getBackupAdSlotId returns null, the base class builds no backup ad config.
 */
package void_.short_.void_.splash;

import android.app.Activity;
import android.content.Intent;

/**
 * 退出时的开屏页
 */
public class ExitSplashAdActivity extends SplashActivityBase {

    private static final String EXIT_TAG = "ToExitSplashAdActivity";
    private static SplashFinishListener exitCallback;


    public static void start(Activity activity, SplashFinishListener callback) {
        Intent intent = new Intent(activity, ExitSplashAdActivity.class);
        exitCallback = callback;
        activity.startActivity(intent);
    }

    @Override
    protected void goNext() {
        super.goNext();
        // Fires after super.goNext whether that call finished the activity, deferred it while
        // paused, or showed a second splash; clearing it makes one registration fire only once.
        if (exitCallback != null) {
            exitCallback.onSplashFinish();
            exitCallback = null;
        }
    }

    /**
     * 结合Class方式进行配置
     *
     * @return 二次广告位的slotId
     */
    @Override
    protected String getBackupAdSlotId() {
        return null;
    }

    /**
     * 结合Class方式进行配置
     *
     * @return 对应广告位里面的slotId
     */
    @Override
    protected String getAdSlotId() {
        return "YOUR_EXIT_SPLASH_AD_SLOT_ID";
    }

    /**
     * 结合Class方式进行配置
     * @return true表示展示图标，false表示不展示
     */
    @Override
    protected boolean isLogoVisible() {
        return false;
    }

    /**
     * 结合Class方式进行配置
     *
     * @return 对应广告位的广告标签
     */
    @Override
    protected String getAdTag() {
        return "\u8fd4\u56de\u952e\u9000\u51fa-\u95ea\u5c4f";
    }

    /**
     * 结合Class方式进行配置
     *
     * @return 二次广告位的广告标签
     */
    @Override
    protected String getBackupAdTag() {
        return null;
    }

}
