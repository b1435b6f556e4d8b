/*
 * Shows device storage usage with an animated wave, lists the deep-clean categories, opens a
 * detail fragment for the chosen one and shows a native ad. lazyLoad fills the storage header and
 * asks for storage write permission. A denial sends MainActivity back to its first page; a grant
 * calls setupViewModel, which wires the list to an activity-scoped MediaScanViewModel and loads
 * all tabs. From then on, LiveData updates drive list refreshes, detail fragments and header
 * updates, and EventBus messages trigger reloads. After lazyLoad has run, an ad loads one second
 * after each resume.
 */
package com.lanlevio.cleaner.v.a;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.chat.MediaScanViewModel;
import com.lanlevio.cleaner.function.qqcache.StorageScanner;
import com.lanlevio.cleaner.function.model.ReservedB;
import com.lanlevio.cleaner.function.adscene.AdSceneClickListener;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.view.adapter.DeepCleanAdapter;
import com.lanlevio.cleaner.v.fragment.deepclean.ApkFileDetailFragment;
import com.lanlevio.cleaner.v.fragment.deepclean.DeepFuncView;
import com.lanlevio.cleaner.v.fragment.deepclean.LargeFileDetailFragment;
import com.lanlevio.cleaner.v.fragment.deepclean.RepeatFileDetailFragment;
import com.lanlevio.cleaner.v.fragment.deepclean.ResidueDetailFragment;
import com.lanlevio.cleaner.v.fragment.main.DetailFragmentManager;
import com.lanlevio.cleaner.v.widget.MainHeaderView;
import com.gelitenight.waveview.library.WaveView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseBitmapFragment;
import com.lib.common.finally_.EventBusHelper;
import com.lib.common.finally_.EventMessage;
import com.to.base.common.ScreenUtils;
import com.lib.common.utils.FileUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ads.model.AdError2;
import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import void_.short_.void_.nativead.NativeAdPresenter;

/**
 * 储存空间清理（深度清理）
 */
public class DeepCleanFragment extends BaseBitmapFragment {

    @BindView(R.id.v_top_bg)
    View mTopBgView;
    @BindView(R.id.tv_mem_desc)
    TextView mTvMemDesc;
    @BindView(R.id.tv_mem_available)
    TextView mTvMemAvailable;
    @BindView(R.id.tv_mem_percent)
    TextView mTvMemPercent;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.wave_view)
    WaveView mWaveView;
    @BindView(R.id.deep_func_view)
    DeepFuncView mDeepFuncView;
    @BindView(R.id.tool_bar)
    MainHeaderView mMainHeaderView;
    @BindView(R.id.fl_ad_container)
    FrameLayout mFlAdContainer;

    /**
     * Created by the first updateWaveLevel call. Once it exists, later calls only move the water
     * level.
     */
    private AnimatorSet waveAnimator;

    private DeepCleanAdapter adapter;
    private MediaScanViewModel viewModel;
    /**
     * Set once setupViewModel has run, so a second grant does not build another adapter or add the
     * observers twice.
     */
    private boolean adapterReady;
    private NativeAdPresenter adHolder;
    /**
     * Keeps loadAd from starting overlapping requests; both onAdReady and onAdError clear it.
     */
    private boolean adLoading = false;

    /**
     * 是否是首次启动
     */
    private boolean firstLaunch = true;

    /**
     * Uses a Handler on the calling thread's looper, which is the main thread when called from
     * onResume. A second later it loads an ad only if lazyLoad has cleared firstLaunch by then and
     * the fragment is still resumed, so a resume before lazyLoad loads nothing.
     */
    private void scheduleAdRefresh() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //不是首次才加载广告
                if (firstLaunch) {
                    return;
                }
                if (!DeepCleanFragment.this.isResumed()) {
                    return;
                }
                loadAd();
            }
        }, 1000L);
    }

    /**
     * Reads the storage stats and fills the header with the available bytes as text and the used
     * ratio as a whole percent. It also picks one of three backgrounds, descriptions and text
     * colors by band. For example, a ratio of 0.655 shows 65 because the cast truncates, and it
     * takes the middle band since 0.4 <= 0.655 < 0.8. A ratio of 0.8 or more takes the last band,
     * with the darker percent color.
     */
    private void updateMemoryInfo() {
        // 存储空间占用
        StorageScanner.StorageStats storageStats = StorageScanner.getStorageStats();
        long memAvailable = storageStats.availableBytes;

        mTvMemAvailable.setText(getString(R.string.disk_mem_available, FileUtils.formatFileSize(memAvailable)));

        float usedPercent = storageStats.getUsedRatio();
        int showUsedPercent = (int) (usedPercent * 100);
        mTvMemPercent.setText(getString(R.string.disk_mem_percent, showUsedPercent));

        if (usedPercent < 0.4f) {
            mTopBgView.setBackgroundResource(R.drawable.bg_deep_clean_head_s);
            mTvMemDesc.setText(R.string.disk_mem_desc_1);
            mTvMemPercent.setTextColor(0xFFFFFFFF);
        } else if (usedPercent < 0.8f) {
            mTopBgView.setBackgroundResource(R.drawable.bg_deep_clean_head_m);
            mTvMemDesc.setText(R.string.disk_mem_desc_2);
            mTvMemPercent.setTextColor(0xFFFFFFFF);
        } else {
            mTopBgView.setBackgroundResource(R.drawable.bg_deep_clean_head_b);
            mTvMemDesc.setText(R.string.disk_mem_desc_3);
            mTvMemPercent.setTextColor(0xFF6D0000);
        }
        // The wave gets the raw ratio, not the truncated percent.
        updateWaveLevel(usedPercent);

    }

    /**
     * Delivered on the main thread, so the header view can be updated whichever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllPermissionAllow(ReservedB event) {
        mMainHeaderView.updatePermissionIcon();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered only in onDestroy, so events arrive for the
        // whole life of the fragment, not only while its view is shown.
        EventBusHelper.registerIfNotRegistered(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adHolder stays null until an ad is ready, so every lifecycle call checks it before
        // passing the call on.
        if (adHolder != null) {
            adHolder.onDestroy();
        }
        if (waveAnimator != null) {
            // Cancelling stops the endlessly repeating wave shift from running after the fragment
            // is destroyed.
            waveAnimator.cancel();
        }
        EventBusHelper.unregisterIfRegistered(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adHolder != null) {
            adHolder.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adHolder != null) {
            adHolder.onResume();
        }
        // Each resume schedules a new delayed check; loadAd drops the request if one is already in
        // flight.
        scheduleAdRefresh();
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread. Code 256 reloads
     * grouped files, 257 reloads folders, and any other code is ignored.
     */
    @Subscribe
    public void updateRubbish(EventMessage messageEvent) {
        if (messageEvent.getCode() == 256) {
            viewModel.loadGroupedFiles();
        } else if (messageEvent.getCode() == 257) {
            viewModel.loadFolders();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deep_clean;
    }

    private void setupViewModel() {
        // Guard for repeated permission grants; the adapter, layout manager and observers are set
        // up only once.
        if (adapterReady) {
            return;
        }
        adapter = new DeepCleanAdapter(this);
        // Returning false from canScrollVertically stops this RecyclerView from scrolling its
        // items vertically.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
        adapterReady = true;

        // Scoped to the host activity, so this instance is shared with any other fragment of that
        // activity that asks for MediaScanViewModel.
        viewModel = new ViewModelProvider(getActivity()).get(MediaScanViewModel.class);
        viewModel.loadedTab.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer type) {
                // Negative values are skipped; zero and above refresh the matching adapter item.
                if (type < 0) {
                    return;
                }
                adapter.refreshItemByType(type);
            }
        });
        viewModel.selectedTab.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                showDetailFragment(integer);
            }
        });
        viewModel.resultType.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                adapter.refreshItemByType(integer);
            }
        });
        viewModel.refreshSignal.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // Removes any detail fragment still in the fragment_clean container, then
                // recomputes the storage header. commitAllowingStateLoss lets the removal run even
                // after state has been saved.
                Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_clean);
                if (fragment != null && fragment.isAdded()) {
                    getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
                updateMemoryInfo();
            }
        });

        // Starts loading every tab; the results come back through the observers above.
        viewModel.loadAllTabs();
    }

    /**
     * Requests up to six native ads for the NATIVE_INTERNAL scene, with a width of the screen
     * width less 48dp and a height of 0. For example, if dp2px(48) is 144 px on a 1080 px screen,
     * the width is 936. Only one request runs at a time, and only while the fragment is resumed.
     */
    public void loadAd() {
        if (adLoading) {
            return;
        }
        if (!isResumed()) {
            return;
        }
        adLoading = true;
        AdSlot2 adSlot2 = new AdSlot2.Builder()
                .setSlotId(AdScene.NATIVE_INTERNAL.getAdSceneId())
                .setSceneName(AdScene.NATIVE_INTERNAL.getAdSceneDesc())
                .setSize(ScreenUtils.screenWidth - ScreenUtils.dp2px(48.0F), 0)
                .setMaxCount(6)
                .build();
        AdManager.getInstance().loadNativeAd(requireActivity(), adSlot2, new AdSceneClickListener(AdScene.NATIVE_INTERNAL) {
            @Override
            public void onAdReady(NativeAdPresenter nativeAdPresenter, AdTraceInfo adTraceInfo, boolean isNewAd) {
                adLoading = false;
                // The presenter is kept so that onPause, onResume and onDestroy can pass those
                // calls on to it.
                adHolder = nativeAdPresenter;
                adHolder.show(getActivity());
            }

            @Override
            public void onAdError(AdError2 error) {
                adLoading = false;
            }

            @Override
            public void onAdRendered(View adView) {
                super.onAdRendered(adView);
                // The null check covers a render that arrives after the bindings are cleared.
                // removeAllViews keeps only the newest ad in the container.
                if (mFlAdContainer != null) {
                    mFlAdContainer.setVisibility(View.VISIBLE);
                    mFlAdContainer.removeAllViews();
                    mFlAdContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked(View adView) {
            }
        });
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        updateMemoryInfo();
        // 申请存储卡读写权限
        RxPermissions rxPermission = new RxPermissions(this);
        addDisposable(rxPermission
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // On denial the list and view model are never set up, and the host, cast
                        // to MainActivity, returns to its first page. The cast requires this
                        // fragment to live in MainActivity.
                        if (!granted) {
                            if (requireActivity() != null) {
                                ((MainActivity) requireActivity()).scrollToFirstPage();
                            }
                            return;
                        }
                        setupViewModel();
                    }
                }));
        // Cleared as soon as the permission request is made, not when it is answered.
        firstLaunch = false;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        StatusBarUtil.void__7(requireActivity(), mMainHeaderView);
    }

    /**
     * The first call plays two animations together: an endlessly repeating one-second wave shift,
     * and a two-second decelerating rise of the water level from 0 to ratio. Later calls set the
     * level directly without animation.
     */
    private void updateWaveLevel(float ratio) {
        if (waveAnimator != null) {
            mWaveView.setWaterLevelRatio(ratio);
            return;
        }
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1.0f);
        animator.setRepeatCount(-1);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animators.add(animator);

        animator = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", 0f, ratio);
        animator.setDuration(2000);
        animator.setInterpolator(new DecelerateInterpolator());
        animators.add(animator);

        waveAnimator = new AnimatorSet();
        waveAnimator.playTogether(animators);
        mWaveView.setShowWave(true);
        waveAnimator.start();
    }

    /**
     * Tab 0 opens LargeFileDetailFragment, 1 ApkFileDetailFragment, 2 ResidueDetailFragment and 3
     * RepeatFileDetailFragment, and each sends its own stat event. Any other value shows nothing
     * and sends no event.
     */
    public void showDetailFragment(int tabType) {
        BaseBitmapFragment detailFragment = null;
        String statEventName = null;
        switch (tabType) {
            case 0:
                detailFragment = new LargeFileDetailFragment();
                statEventName = "show_deep_clean_huge_file";
                break;
            case 1:
                detailFragment = ApkFileDetailFragment.newInstance();
                statEventName = "show_deep_clean_useless_apk";
                break;
            case 2:
                detailFragment = ResidueDetailFragment.newInstance();
                statEventName = "show_deep_clean_trash_file";
                break;
            case 3:
                detailFragment = new RepeatFileDetailFragment();
                statEventName = "show_deep_clean_repeat_file";
                break;
            default:
                break;
        }
        if (detailFragment != null) {
            DetailFragmentManager.getInstance().showDetailFragment(detailFragment, true);
        }
        if (!TextUtils.isEmpty(statEventName)) {
            StatEventBuilder.create(statEventName).send();
        }
    }

}
