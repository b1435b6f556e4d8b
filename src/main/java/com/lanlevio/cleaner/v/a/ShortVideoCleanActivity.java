/*
 * Stacks the clean flow in three containers: fl_list for the scanned list, fl_clean for the clean
 * animation and fl_result for the result. initData observes the view model's groups before it
 * calls loadJunkGroups, hides the loading view on each emission, and goes straight to a zero-byte
 * result when the scan totals nothing. ShortVideoListFragment calls addCleanFragment, and
 * ShortVideoAdFragment calls showCleanResult, which removes both earlier fragments. After a result
 * has been shown, any finish also opens NFActivity.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.chat.JunkCleanViewModel;
import com.lanlevio.cleaner.function.splash.SplashIntents;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.model.junk.RubbishCategory;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.fragment.shortvideo.ShortVideoAdFragment;
import com.lanlevio.cleaner.v.fragment.shortvideo.ShortVideoListFragment;
import com.lib.common.utils.FileUtils;

import java.util.List;

/**
 * 短视频清理界面。扫描短视频应用的缓存视频后列出（ShortVideoListFragment），点击删除后在上层播放清理
 * 过程（ShortVideoAdFragment），清理结束显示结果页。三个界面共用本界面范围内的 JunkCleanViewModel。
 */
public class ShortVideoCleanActivity extends ToolBarActivity {

    /**
     * Covers the content until groups first emits.
     */
    private View mLoadingView;

    private JunkCleanViewModel mViewModel;

    /**
     * True once the result page is up; closing the screen after that opens NFActivity.
     */
    private boolean mResultShown;

    /**
     * @param fromSource 打开来源（SplashIntents 的来源值），功能引导打开时为 15
     */
    public static void start(Context context, @SplashIntents.SplashSource int fromSource) {
        Intent intent = new Intent(context, ShortVideoCleanActivity.class);
        SplashIntents.putSplashFrom(intent, fromSource);
        // A context that is not an Activity, such as the application or a service, has no task to
        // join, so FLAG_ACTIVITY_NEW_TASK is needed for startActivity to succeed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_video_clean;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mLoadingView = findViewById(R.id.fl_loading);

        // Scoped to this activity, so any fragment that asks with the activity as owner gets this
        // same instance.
        mViewModel = new ViewModelProvider(this).get(JunkCleanViewModel.class);
        mViewModel.groups.observe(this, new Observer<List<RubbishCategory>>() {
            @Override
            public void onChanged(List<RubbishCategory> categories) {
                mLoadingView.setVisibility(View.GONE);
                // Nothing to clean: the result page shows at once with the plain completed title.
                if (!mResultShown && totalSize(categories) == 0) {
                    showCleanResult(0);
                }
            }
        });

        // Only on first creation. After recreation the fragment manager restores the list
        // fragment, and adding it again would stack a duplicate in fl_list.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_list, ShortVideoListFragment.newInstance())
                    .commitAllowingStateLoss();
        }
        // Runs on every creation, recreation included, so the scan repeats after a configuration
        // change.
        mViewModel.loadJunkGroups();

        StatEventBuilder.create("show_video_rubbish").send();
        if (SplashIntents.isFromFunctionGuide(getIntent())) {
            FunctionGuideHelper.reportFunctionDetailShow("key_main_entry_short_video");
        }
    }

    /**
     * A null or empty list gives 0 and counts as nothing to clean. Example: categories of 3 MB and
     * 0 bytes give 3 MB, so no automatic result is shown.
     */
    private static long totalSize(List<RubbishCategory> categories) {
        long size = 0;
        if (categories != null) {
            for (RubbishCategory category : categories) {
                size += category.getTotalSize();
            }
        }
        return size;
    }

    /**
     * Called by ShortVideoListFragment when the user deletes the selected videos: the clean
     * screen covers the list and deletes the selection of the shared view model.
     */
    public void addCleanFragment() {
        // INVISIBLE rather than GONE keeps the header's space, so the layout below does not jump
        // while the clean screen is on top.
        mHeaderView.setVisibility(View.INVISIBLE);
        // replace on fl_clean means a second call swaps in a fresh clean fragment instead of
        // stacking another one.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out)
                .replace(R.id.fl_clean, ShortVideoAdFragment.newInstance())
                .commitAllowingStateLoss();
    }

    /**
     * Called by ShortVideoAdFragment when the clean has finished, with the bytes freed.
     */
    public void showCleanResult(long cleanSize) {
        // Set first, so from here on finish() opens NFActivity and the groups observer will not
        // add another result.
        mResultShown = true;
        mHeaderView.setVisibility(View.VISIBLE);
        CharSequence title;
        // Example: 0 from the empty-scan path gives the plain completed title. Any positive byte
        // count is formatted by FileUtils.formatFileSize into the HTML title.
        if (cleanSize > 0) {
            // The format string carries HTML markup.
            title = Html.fromHtml(getString(R.string.main_clean_result_title, FileUtils.formatFileSize(cleanSize)));
        } else {
            title = getString(R.string.clean_result_completed_title);
        }
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(title,
                getString(R.string.clean_result_completed_subtitle), AdScene.NATIVE_INTERNAL,
                CommonCleanResultFragment.RESULT_FROM_VIDEO_CLEAN);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out);
        // The clean and list fragments are removed in the same transaction, so the result stands
        // alone. Either may be absent; on the nothing-to-clean path fl_clean is empty.
        Fragment cleanFragment = getSupportFragmentManager().findFragmentById(R.id.fl_clean);
        if (cleanFragment != null) {
            transaction.remove(cleanFragment);
        }
        Fragment listFragment = getSupportFragmentManager().findFragmentById(R.id.fl_list);
        if (listFragment != null) {
            transaction.remove(listFragment);
        }
        // Allowing state loss means a result that arrives after the activity saved its state does
        // not throw.
        transaction.replace(R.id.fl_result, fragment).commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        // Started before super.finish. The header back arrow also ends here, because
        // ToolBarActivity's onHeaderBack calls finish.
        if (mResultShown) {
            NFActivity.start(this);
        }
        super.finish();
    }
}
