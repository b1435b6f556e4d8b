/*
 * Runs the camera scan screen in two stacked containers: CctvDetectFragment in the detect
 * container, then a CommonCleanResultFragment that showResult adds to the result container. The
 * launch extra decides whether a fresh start begins with detection or goes straight to the result;
 * on recreation neither fragment is added again and the fragments the FragmentManager restores are
 * used. Every finish also starts NFActivity, and each initData posts an AdSlotConfig on the
 * default EventBus.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.model.AdSlotConfig;
import com.lanlevio.cleaner.function.model.ValueHolder;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.cctv.CctvDetectFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.to.base.common.LogUtils;
import com.lib.common.utils.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * “扫描摄像头”界面
 *
 */
public class CctvDetectActivity extends BaseActivity {

    private static final String EXTRA_NEED_DETECT = "intent_key_need_detect";
    /**
     * Set in getLayoutId from the launch intent; true unless the caller passed false.
     */
    private boolean needDetect;

    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;

    @BindView(R.id.fragment_detect)
    FrameLayout mFlDetect;

    @BindView(R.id.fragment_result)
    FrameLayout mFlResult;

    /**
     * @param from       起始的界面
     * @param needDetect 是否需要进行检测(false则直接显示结果界面)
     */
    public static void start(Activity from, boolean needDetect) {
        Intent intent = new Intent(from, CctvDetectActivity.class);
        intent.putExtra(EXTRA_NEED_DETECT, needDetect);
        from.startActivity(intent);
        // 设置动画，目标界面逐步显示，原界面逐步隐藏
        from.overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
    }

    /**
     * 检测完成后，显示检测结果
     */
    public void showResult() {
        // Also called directly from initData when detection is skipped. A detect fragment restored
        // with the result replays its animation and calls this again; the restored result stays.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_result) != null) {
            mFlDetect.setVisibility(View.INVISIBLE);
            return;
        }
        StatEventBuilder.create("show_camera_scan_result").send();
        // The detect container is hidden, not removed, so its fragment stays attached while the
        // result shows above it.
        mFlDetect.setVisibility(View.INVISIBLE);
        // The result fragment gets the title as HTML-parsed text, the description, ad scene
        // NATIVE_INTERNAL and the value 2 unchanged; commitAllowingStateLoss lets this run even
        // after the state is saved.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_result, CommonCleanResultFragment.newInstance(
                        Html.fromHtml(getString(R.string.cctv_result_title)),
                        getString(R.string.cctv_result_desc),
                        AdScene.NATIVE_INTERNAL, 2))
                .setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out)
                .commitAllowingStateLoss();
        // Completion is announced with a ValueHolder keyed key_entry_main_other, and the same key
        // is logged.
        EventBus.getDefault().post(new ValueHolder("key_entry_main_other"));
        LogUtils.debug("FuncGuideDialog", "功能完成", "key_entry_main_other");
    }

    /**
     * NFActivity starts before super.finish, so every path that calls finish, the header's back
     * icon included, launches it.
     */
    @Override
    public void finish() {
        NFActivity.start(this);
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        // A missing extra reads as true, so a launch that skips start() still runs detection.
        needDetect = getIntent().getBooleanExtra(EXTRA_NEED_DETECT, true);
        return R.layout.activity_camera_detect;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtils.adjustHeaderPadding(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });
        // Fresh start with detection adds the detect fragment; fresh start without it goes
        // straight to showResult; after recreation nothing is added and the restored fragments are
        // used.
        if (savedInstanceState == null && needDetect) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_detect, new CctvDetectFragment())
                    .setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out)
                    .commitAllowingStateLoss();
        } else if (savedInstanceState == null) {
            showResult();
        }
        // Posted on every initData, recreation included.
        EventBus.getDefault().post(new AdSlotConfig(AdScene.NATIVE_RESULT_BACK));
    }
}
