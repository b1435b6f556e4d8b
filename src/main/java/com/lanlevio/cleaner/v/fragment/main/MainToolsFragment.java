/*
 * Shows the home screen's tool list and sends each tapped entry to its feature screen, locking the
 * notification and camera-scan tools behind a rewarded video ad. Event-bus messages, received from
 * onCreate to onDestroy, update the adapter. The adapter only exists after lazyLoad, so every
 * handler checks it for null. Both ad flows show a loading overlay on the activity's content
 * frame, remove it when the ad loads or fails, and open the feature on dismissal only if a reward
 * was given. The notification unlock is saved in shared preferences. The camera-scan unlock lives
 * only in this fragment instance.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.telvilor.TelviLorActivity;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.model.NamedTimedFlag;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.function.widget.AppWidgetHelper;
import com.lanlevio.cleaner.v.a.AppsDeleteActivity;
import com.lanlevio.cleaner.v.a.CctvDetectActivity;
import com.lanlevio.cleaner.v.a.ChatCleanActivity;
import com.lanlevio.cleaner.v.a.NotificationManageActivity;
import com.lanlevio.cleaner.view.adapter.HomeToolAdapter;
import com.lanlevio.cleaner.volatile_.bean.EntryBean;
import com.lib.common.finally_.EventBusHelper;
import com.lib.common.finally_.EventMessage;
import com.lib.common.base.BaseFragment;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import com.lib.common.utils.AppUtils;
import com.to.base.common.SharedPrefsWrapper;
import com.lib.common.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.to.base.ui.widget.SafeLottieAnimationView;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ads.model.AdError2;
import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import ads.reward.RewardVideoAd;
import ads.reward.RewardVideoAdapter;

public class MainToolsFragment extends BaseFragment {

    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;
    @BindView(R.id.card_view)
    FrameLayout mCardView;
    private HomeToolAdapter adapter;
    /**
     * Camera-scan unlock; kept in memory only, so a new fragment instance asks for the ad again.
     */
    private boolean rewardGranted;
    /**
     * Counts opens of the camera-scan screen; only the first open passes true to it.
     */
    private int cctvClickCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than with the view means events arrive before lazyLoad
        // has built the adapter, which is why the handlers check for null.
        EventBusHelper.registerIfNotRegistered(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregisterIfRegistered(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage msg) {
        // Codes 260 and 261 set the widget entry's disabled state, 262 recounts installed apps,
        // and every other code is ignored.
        switch (msg.getCode()) {
            case 260:
                if (adapter != null) { adapter.setWidgetDisabled(true); }
                break;
            case 261:
                if (adapter != null) { adapter.setWidgetDisabled(false); }
                break;
            case 262:
                if (adapter != null) { adapter.updateAppCount(AppUtils.getAppList(requireContext()).size()); }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEntryChanged(NamedTimedFlag message) {
        if (adapter != null && "key_main_entry_qq".equals(message.name)) {
            adapter.updateQqCleanerSize(message.timeMillis);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNotificationCount(EventMessage<Integer> eventMsg) {
        // EventBus matches subscribers by parameter class, so this method and onEvent both receive
        // every EventMessage; each one filters by code.
        if (eventMsg.getCode() == 263) {
            if (adapter != null) {
                adapter.refreshNotificationTool();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.postEvent(new EventMessage<>(265));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_tools;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Built here rather than in onViewCreated; mRecyclerView must already be bound when this
        // runs.
        adapter = new HomeToolAdapter(requireContext(), R.layout.item_main_tools);
        // Vertical scrolling is turned off, so the list never scrolls on its own.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<EntryBean>() {
            @Override
            public void onItemClick(int position, EntryBean homeToolHolder) {
                // Entries are matched by their title string resource; a title not listed here
                // makes the tap do nothing.
                switch (homeToolHolder.titleRes) {
                    case R.string.main_app_title:
                        openAppsDelete();
                        break;
                    case R.string.main_qq_cleaner_title:
                        requestStoragePermission();
                        break;
                    case R.string.main_notification_title:
                        onNotificationClick();
                        break;
                    case R.string.main_cctv_title:
                        onCameraScanClick();
                        break;
                    case R.string.main_network_title:
                        openNetworkImprove();
                        break;
                    case R.string.main_widget_title:
                        addWidget();
                        break;
                    default:
                        break;
                }
            }
        });
        // Initial count, computed on the main thread; event 262 refreshes it later.
        adapter.updateAppCount(AppUtils.getAppList(requireContext()).size());
    }

    private void onNotificationClick() {
        StatEventBuilder.create("click_notice_clean").send();
        // Once the persisted flag is true, later taps skip the ad and open the screen directly.
        if (!SharedPrefsWrapper.getInstance("cleaner_cache").getBooleanOr("sp_key_unlock_notification_clear", false)) {
            if (getActivity() == null) {
                return;
            }
            // The overlay covers the screen until onLoaded or onError removes it.
            showLoadingView();
            AdScene sceneConfig = AdScene.REWARD_VIDEO_INTERNAL;
            AdSlot2 adSlot = new AdSlot2.Builder()
                    .setSceneName(sceneConfig.getAdSceneDesc())
                    .setSlotId(sceneConfig.getAdSceneId())
                    .build();
            AdManager.getInstance().loadAdWithListener(requireActivity(), adSlot, new RewardVideoAdapter() {
                // Kept per listener, so each tap's ad tracks its own reward.
                boolean rewarded = false;
                @Override
                public void onLoaded(RewardVideoAd ad, AdTraceInfo info, boolean isReady) {
                    super.onLoaded(ad,info,isReady);
                    // requireActivity throws once the fragment is detached, so the ad is shown
                    // only while it is active.
                    if (isFragmentActive()) {
                        ad.show(requireActivity());
                        removeLoadingView();
                    }
                }

                @Override
                public void onRewarded(AdTraceInfo info) {
                    rewarded = true;
                    SharedPrefsWrapper.getInstance("cleaner_cache").setBoolean("sp_key_unlock_notification_clear", true);
                    if (adapter != null){
                        adapter.refreshNotificationTool();
                    }
                }

                @Override
                public void onDismissed(AdTraceInfo adTraceInfo) {
                    // Closing the ad without earning the reward leaves the user on this screen.
                    if (rewarded) {
                        openNotificationManage();
                    }
                }

                @Override
                public void onError(AdError2 error, AdTraceInfo adTraceInfo) {
                    super.onError(error, adTraceInfo);
                    // A failed load still opens the screen, so an ad error never blocks the
                    // feature.
                    if (isFragmentActive()) {
                        removeLoadingView();
                        openNotificationManage();
                    }
                }

                @Override
                public void onShow(AdTraceInfo adTraceInfo) {
                    super.onShow(adTraceInfo);
                    ToastUtils.showToast("观看完成-解锁功能");
                }
            });
        } else {
            openNotificationManage();
        }
    }

    private void openNotificationManage() {
        // Guards requireContext, which throws when the fragment is detached; late ad callbacks can
        // arrive then.
        if (!isFragmentActive()) {
            return;
        }
        Intent intent = new Intent(requireContext(), NotificationManageActivity.class);
        startActivity(intent);
    }

    private void removeLoadingView() {
        // android.R.id.content is the FrameLayout holding the activity's layout. The overlay is
        // added here and found again by its id main_reward_loading.
        FrameLayout parentView = (FrameLayout) requireActivity().getWindow().findViewById(android.R.id.content);
        SafeLottieAnimationView oldView = parentView.findViewById(R.id.main_reward_loading);
        // Null when the overlay was already removed or never added.
        if (oldView != null) {
            parentView.removeView(oldView);
        }
    }

    private void openNetworkImprove() {
        TelviLorActivity.start(getActivity());
        StatEventBuilder.create("click_main_network_improve").send();
    }

    private void requestStoragePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Handing the subscription to addDisposable ties it to the fragment. A denied permission
        // does nothing.
        addDisposable(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            ChatCleanActivity.start(getActivity(), 2);
                        }
                    }
                }));
    }

    private void openAppsDelete() {
        Intent intent = new Intent(requireActivity(), AppsDeleteActivity.class);
        requireActivity().startActivity(intent);
        StatEventBuilder.create("click_main_software_manage").send();
    }

    private void openCctvDetect() {
        if (!isFragmentActive()) {
            return;
        }
        // True only for the first open in this fragment instance.
        CctvDetectActivity.start(requireActivity(),cctvClickCount == 0);
        cctvClickCount++;
    }

    private void addWidget() {
        // When pinning is not supported, only a toast is shown; the stat event is sent in both
        // cases.
        if (AppWidgetHelper.getInstance().canPinWidget(requireContext())) {
            AppWidgetHelper.getInstance().requestPinWidget(requireContext(), false);
        } else {
            ToastUtils.showToast("该系统版本不支持此功能");
        }
        StatEventBuilder.create("click_main_widget").send();
    }


    private void showLoadingView() {
        FrameLayout parentView = (FrameLayout) requireActivity().getWindow().findViewById(android.R.id.content);
        SafeLottieAnimationView view = new SafeLottieAnimationView(requireContext());
        view.setAnimation("lottie/video_loading/data.json");
        // Loops until removeLoadingView takes the view out.
        view.setRepeatCount(ValueAnimator.INFINITE);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // ARGB value: alpha 0xCC (204 of 255, about 80 percent) over black, which dims the screen
        // behind the animation.
        view.setBackgroundColor(0xCC000000);
        view.setId(R.id.main_reward_loading);
        parentView.addView(view);
        view.playAnimationSafely();
    }

    private void onCameraScanClick() {
        StatEventBuilder.create("click_camera_scan").send();
        if (!rewardGranted) {
            if (getActivity() == null) {
                return;
            }
            AdScene sceneConfig = AdScene.REWARD_VIDEO_INTERNAL;
            AdSlot2 adSlot = new AdSlot2.Builder()
                    .setSceneName(sceneConfig.getAdSceneDesc())
                    .setSlotId(sceneConfig.getAdSceneId())
                    .build();
            showLoadingView();
            AdManager.getInstance().loadAdWithListener(requireActivity(), adSlot, new RewardVideoAdapter() {

                @Override
                public void onLoaded(RewardVideoAd ad, AdTraceInfo info, boolean isReady) {
                    super.onLoaded(ad,info,isReady);
                    if (isFragmentActive()) {
                        ad.show(requireActivity());
                        removeLoadingView();
                    }
                }

                @Override
                public void onRewarded(AdTraceInfo info) {
                    super.onRewarded(info);
                    rewardGranted = true;
                    if (adapter != null){
                        adapter.setCctvDetected(false);
                    }
                }

                @Override
                public void onDismissed(AdTraceInfo adTraceInfo) {
                    super.onDismissed(adTraceInfo);
                    // Opens the scan only if the reward was granted, either by this ad or by an
                    // earlier one.
                    if (rewardGranted) {
                        openCctvDetect();
                    }
                }

                @Override
                public void onError(AdError2 error, AdTraceInfo adTraceInfo) {
                    super.onError(error, adTraceInfo);
                    if (isFragmentActive()) {
                        removeLoadingView();
                    }
                    // Unlike the notification flow, this call is outside the active check;
                    // openCctvDetect makes that check itself, so a failed ad still opens the scan
                    // while the fragment is attached.
                    openCctvDetect();
                }

                @Override
                public void onShow(AdTraceInfo adTraceInfo) {
                    super.onShow(adTraceInfo);
                    ToastUtils.showToast("观看完成-解锁功能");
                }
            });
        } else {
            openCctvDetect();
        }
    }
}
