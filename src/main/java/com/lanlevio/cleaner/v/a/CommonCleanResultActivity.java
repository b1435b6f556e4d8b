/*
 * Shows the screen that follows a clean. start packs the cleaned byte count, a source code and an
 * ad scene description into the intent. initData reads them back, builds a title and hands
 * everything to a CommonCleanResultFragment placed in R.id.fl_result. Every call to finish,
 * including the one made by the header's back icon, first launches NFActivity.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.FileUtils;

public class CommonCleanResultActivity extends BaseActivity {
    private static final String EXTRA_NATIVE_AD_DESC = "intent_key_native_ad_desc";
    private static final String EXTRA_CLEAN_SIZE = "intent_key_clean_size";

    @BindView(R.id.tool_bar)
    CommonHeaderView mCommonHeaderView;

    /**
     * from is stored under a literal key that initData reads with the same string, where a missing
     * value becomes 0.
     */
    public static void start(Activity activity, long cleanSize, String adSceneDesc, int from) {
        Intent intent = new Intent(activity, CommonCleanResultActivity.class);
        intent.putExtra(EXTRA_CLEAN_SIZE, cleanSize);
        intent.putExtra("args_result_from", from);
        intent.putExtra(EXTRA_NATIVE_AD_DESC, adSceneDesc);
        activity.startActivity(intent);
    }

    @Override
    public void finish() {
        // NFActivity is started before super.finish, so it opens as this screen closes.
        NFActivity.start(this);
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_clean_result;
    }

    @Override
    protected View getStatusBarTarget() {
        return mCommonHeaderView;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        long mCleanSize = getIntent().getLongExtra(EXTRA_CLEAN_SIZE, 0);
        String desc = getIntent().getStringExtra(EXTRA_NATIVE_AD_DESC);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View v) {
                super.onLeftClick(v);
                CommonCleanResultActivity.this.finish();
            }
        });
        CharSequence text;
        String subTitle = getString(R.string.clean_result_completed_subtitle);
        // A positive size is formatted by FileUtils.formatFileSize, put into
        // main_clean_result_title and parsed as HTML. Zero, a negative value or a missing extra
        // (read as 0) falls back to the plain clean_result_completed_title.
        if (mCleanSize > 0) {
            text = Html.fromHtml(getString(R.string.main_clean_result_title, FileUtils.formatFileSize(mCleanSize)));
        } else {
            text = getString(R.string.clean_result_completed_title);
        }
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(text, subTitle, AdScene.createAdScene(desc), getIntent().getIntExtra("args_result_from", 0));
        // On recreation the fragment manager restores the fragment added earlier, so adding only
        // on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                    .add(R.id.fl_result, fragment)
                    .commitAllowingStateLoss();
        }
    }
}
