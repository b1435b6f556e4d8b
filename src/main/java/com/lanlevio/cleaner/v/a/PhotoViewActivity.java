/*
 * Shows one local image file full screen and closes on a tap. start() puts the path into the
 * intent, and initData reads it back, loads the file into iv_photo and lets any tap on root_view
 * close the screen. finish() is overridden, so every way of closing plays the same fade as the
 * opening.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

/**
 * 图片预览界面：清理详情中点击一张图片时打开，全屏显示这张本地图片，点击任意处关闭。
 */
public class PhotoViewActivity extends BaseActivity {

    /**
     * start() and initData must both use this key; if they differ, the path is lost and the screen
     * closes at once.
     */
    private static final String EXTRA_PATH = "intent_key_photo_path";

    /**
     * @param from 起始的界面
     * @param path 本地图片的绝对路径
     */
    public static void start(Activity from, String path) {
        Intent intent = new Intent(from, PhotoViewActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        from.startActivity(intent);
        // Must come right after startActivity to replace the default opening animation.
        from.overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // Nothing to show without a path.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        ImageView photoView = findViewById(R.id.iv_photo);
        // Glide loads the file off the main thread and ties the request to this activity, so
        // closing early ends the load.
        Glide.with(this).load(new File(path)).into(photoView);
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the fade replaces the default exit animation for the tap,
        // for the empty-path case and for the back key.
        overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
    }
}
