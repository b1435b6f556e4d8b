/*
 * Permission row tied to a wallpaper service. isFixed asks FreeServiceManager whether that service
 * is alive, and startFix calls KeepLive.continue__7 with the application context, an image
 * resource and a void__2 callback. The image differs on MIUI at API levels 27 and 28. Clicks add a
 * stat event after the base flow.
 */
package com.lanlevio.cleaner.v.widget.permission;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.free.FreeServiceManager;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.model.PermissionData;
import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.void__2;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.RomUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PaperPermissionView extends BasePermissionView {
    public PaperPermissionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFixed() {
        return FreeServiceManager.isWallpaperServiceAlive(BaseApplication.getInstance());
    }

    @Override
    protected void startFix() {
        int imgResId;
        // Only MIUI on O_MR1 or P gets img_wallpaper_top. Every other ROM, and MIUI on any other
        // version, uses img_wallpaper.
        if (RomUtils.isMiui() && (Build.VERSION.SDK_INT == Build.VERSION_CODES.P
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)) {
            imgResId = R.drawable.img_wallpaper_top;
        } else {
            imgResId = R.drawable.img_wallpaper;
        }

        // Both callback methods are empty, so the row learns the outcome only when scheduleRecheck
        // later calls isFixed.
        KeepLive.continue__7(BaseApplication.getInstance(), imgResId,
                new void__2() {
                    @Override
                    public void void__4() {

                    }

                    @Override
                    public void continue__5() {

                    }
                });
    }

    @Override
    protected PermissionData getPermissionData() {
        return new PermissionData(R.drawable.ic_permission_wallpaper, R.string.home_permission_paper_title, R.string.home_permission_paper_desc);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The base flow runs first, then the wallpaper click event is sent.
        super.onClick(v);
        StatEventBuilder.create("click_permission_wall_paper").send();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
