/*
 * Shows the result list of an accelerate scan and runs the clean step on it. Once lazyLoad wires
 * the RecyclerView and adapter, it observes the activity-scoped InstalledAppsViewModel, whose app
 * list fills both the title and the items list. The clean step starts from the button or, when
 * created with isAuto, after a pulse on the button. It slides the visible rows off to the left,
 * then clears the list and posts the number of rows still enabled back to the view model. The
 * isCleaning flag lets the clean step start at most once.
 */
package com.lanlevio.cleaner.v.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.chat.InstalledAppsViewModel;
import com.lanlevio.cleaner.function.splash.SplashIntents;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.model.InstalledApp;
import com.lanlevio.cleaner.view.adapter.AppListAdapter;
import com.lib.common.base.BaseBitmapFragment;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AccelerateScanResultFragment extends BaseBitmapFragment implements OnItemClickListener<InstalledApp> {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_acc)
    TextView mAccBtn;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private LinearLayoutManager layoutManager;
    private AppListAdapter adapter;
    private InstalledAppsViewModel scanViewModel;
    /**
     * Starts empty and is replaced by each list the view model emits; countSelected and the clean
     * animation read whichever list is current.
     */
    private List<InstalledApp> items = new ArrayList<>();
    private static final long ITEM_ANIM_DURATION = 250;  //单个item动画时长
    private static final long ITEM_ANIM_DELAY_STEP = 50;  //item动画启动间隔 后一个item较前一个有延迟
    private static final String ARG_IS_AUTO = "IS_AUTO";

    /**
     * Read from the arguments in initView; true makes startPulseAnimation lead into the clean step
     * without a click.
     */
    private boolean isAuto;
    /**
     * Set when the clean animation starts and never reset here, so later clicks and a late pulse
     * end do nothing beyond tracking.
     */
    private boolean isCleaning;


    @OnClick(R.id.btn_acc)
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Repeated clicks still report the click to the analytics helper but start nothing.
        if (isCleaning){
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        StatEventBuilder.create("click_phone_speed_btn").send();
        startCleanAnimation();
        if (SplashIntents.isFromSource15(getActivity().getIntent())) {
            FunctionGuideHelper.reportFunctionDetailClick("key_main_entry_speedup");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only in auto mode: waits 1200 ms, squeezes the button to 70% and back over 400 ms, then
     * starts the clean step unless a click already started it.
     */
    private void startPulseAnimation() {
        if(isAuto && !isCleaning) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator xAnim = ObjectAnimator.ofFloat(mAccBtn, "scaleX", 1f, 0.7f, 1f);
            ObjectAnimator yAnim = ObjectAnimator.ofFloat(mAccBtn, "scaleY", 1f, 0.7f, 1f);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isCleaning) {
                        startCleanAnimation();
                    }
                }
            });
            animatorSet.playTogether(xAnim, yAnim);
            animatorSet.setStartDelay(1200);
            animatorSet.setDuration(400);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }
    }

    /**
     * Counts rows whose enabled flag is still set, which onItemClick toggles; a null or empty list
     * gives 0.
     */
    private int countSelected() {
        int selectCount = 0;
        if (items != null && !items.isEmpty()) {
            for (InstalledApp installedApp : items) {
                if (installedApp.enabled) {
                    selectCount++;
                }
            }
        }
        return selectCount;
    }

    /**
     * Returns before lazyLoad has created the layout manager, and then leaves isCleaning false so
     * a later call can still run.
     */
    private void startCleanAnimation() {
        if (layoutManager == null) {
            return;
        }
        isCleaning = true;
        long delay = 0;
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        // Only attached children exist as views, so rows off screen come back null and are
        // skipped; the delay grows only for rows that get an animator.
        for (int i = 0; i <= items.size(); ++i) {
            View view = layoutManager.getChildAt(i);
            if (view == null){
                continue;
            }
            // Each row slides left by the full list width over 250 ms; with 50 ms steps the fourth
            // visible row starts at 150 ms and ends at 400 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view,View.TRANSLATION_X,0,-layoutManager.getWidth());
            animator.setDuration(ITEM_ANIM_DURATION);
            animator.setStartDelay(delay);
            delay += ITEM_ANIM_DELAY_STEP;
            animators.add(animator);
        }
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The count must be taken before clear(), after which it would always be 0.
                final int installedCount = countSelected();
                items.clear();
                adapter.notifyDataSetChanged();
                scanViewModel.installedCount.postValue(installedCount);
            }
        });
        animatorSet.start();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Must run before startCleanAnimation, which returns early while layoutManager is null.
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new AppListAdapter(getContext(), R.layout.item_installed_app, items, true);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        scanViewModel = ViewModelProviders.of(requireActivity()).get(InstalledAppsViewModel.class);
        // Tied to this fragment's lifecycle; each emission puts the app count in the title and
        // makes the emitted list the one later cleared.
        scanViewModel.installedApps.observe(this, installedApps -> {
            mTvTitle.setText(Html.fromHtml(getString(R.string.acc_scan_result_title, installedApps.size())));
            items = installedApps;
            adapter.setData(installedApps);
        });
        // Posted to the RecyclerView's queue rather than called directly, so the pulse begins
        // after work already queued on the main thread.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                startPulseAnimation();
            }
        });
    }

    /**
     * Stores the auto flag in the arguments so it survives fragment re-creation; initView reads it
     * back.
     */
    public static AccelerateScanResultFragment newInstance(boolean isAuto) {
        AccelerateScanResultFragment fragment = new AccelerateScanResultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_IS_AUTO, isAuto);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        isAuto = getArguments().getBoolean(ARG_IS_AUTO);
    }

    @Override
    public void onItemClick(int position, InstalledApp installedApp) {
        // Toggles the row's enabled flag and redraws only that row; countSelected reads the flag
        // when the clean step ends.
        installedApp.setEnabled(!installedApp.enabled);
        adapter.notifyItemChanged(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_accelerate_scan_result;
    }
}
