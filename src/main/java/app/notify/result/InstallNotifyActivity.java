/*
 * Shows a prompt about an app named in the launching intent, with that app's cached icon and
 * label. A tap on the action button plays an animation and asks CacheSizeViewModel for the app's
 * cache size. The size arrives through the shared static LiveData into cleanedSize. setResultText
 * formats whatever value cleanedSize holds when the animation ends. scheduleInstallNotify starts
 * the activity through an immediate one-shot alarm, gated by the global switch and the install
 * rules.
 */
package app.notify.result;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.appicon.AppIconCache;
import com.lanlevio.cleaner.function.chat.CacheSizeViewModel;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.util.Calendar;

import app.config.ConfigAccessor;
import app.umeng.UmengEventBuilder;

public class InstallNotifyActivity extends NotifyResultActivity {
    private String appName;
    private long cleanedSize;
    /**
     * Created in initBeforeCreate so it exists before the action button can trigger
     * setupAnimation.
     */
    private CacheSizeViewModel viewModel;

    public static void scheduleInstallNotify(Context ctx, String appName) {
        if (!ConfigAccessor.isEnabled()) {
            return;
        }
        if (ConfigAccessor.getInstallRules() == null || !ConfigAccessor.getInstallRules().enabled) {
            return;
        }

        Intent intent = new Intent(ctx.getApplicationContext(), InstallNotifyActivity.class);
        // SINGLE_TOP sends a repeat launch to onNewIntent of an instance already on top, which
        // re-runs the base class's intent handling. NEW_TASK is needed because the context may not
        // be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(APP_NAME_EXTRA_KEY, appName);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Calendar cal = Calendar.getInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        }
    }

    @Override
    protected void initBeforeCreate(@Nullable Bundle savedInstanceState) {
        super.initBeforeCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(CacheSizeViewModel.class);
    }

    @Override
    void setLoadingText(TextView topText) {
        topText.setText("正在清理冗余安装包...");
    }

    @Override
    void setResultText(TextView resultText) {
        // cleanedSize stays 0 until the observer receives a value, so a result shown before the
        // size load finishes formats 0.
        String formattedFileSize = FileUtils.formatFileSize(cleanedSize);
        resultText.setText(formattedFileSize + "垃圾文件已清理");
        UmengEventBuilder.forEvent("show_install_app_result").send();
    }

    @Override
    void readIntentExtras(Intent intent) {
        appName = intent.getStringExtra(APP_NAME_EXTRA_KEY);
        UmengEventBuilder.forEvent("show_install_app").send();
    }

    @Override
    void loadIcon(ImageView iconView) {
        String iconPath = AppIconCache.iconPath(appName);
        File file = new File(iconPath);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(iconPath);
            // Writes to the base-class iconView field, which is the same view handleIntent passes
            // in. With no cached icon file, the layout's own image stays.
            this.iconView.setImageBitmap(bitmap);
        }
    }

    @Override
    void setContentText(TextView contentText) {
        contentText.setText( Html.fromHtml(getString(R.string.install_notify, AppIconCache.getLabel(appName))));
    }

    @Override
    void setupAnimation(LottieAnimationView animationView) {
        animationView.setImageAssetsFolder("lottie/pkg_notify/images");
        animationView.setAnimation("lottie/pkg_notify/data.json");
        animationView.playAnimation();

        // The LiveData is static on CacheSizeViewModel and is observed with this activity as
        // owner, so updates stop reaching it once the activity is destroyed.
        CacheSizeViewModel.cacheSize.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                cleanedSize = aLong;
            }
        });
        // Requests the cache size for appName; the result reaches cleanedSize through the observer
        // above.
        viewModel.loadCacheSize(appName);
        UmengEventBuilder.forEvent("click_install_app_btn").send();
    }
}
