/*
 * Main cleaner screen: runs the junk scan through the activity-scoped JunkScanViewModel, shows the
 * size and progress, and switches one button between scan and clean modes. lazyLoad wires the
 * observers. sizeText fills the size label, currentItem shows the category being scanned,
 * categories ends the scan and picks the button mode from the total size, and cleanDone starts a
 * new scan. In scan mode the button asks for storage permission and then scans. In clean mode it
 * opens CleanAllFragment and may set pendingCleanResult, which onResume turns into a widget pin
 * request. EventBus, registered from onCreate to onDestroy, opens the detail screen or triggers
 * partial rescans.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.JunkScanViewModel;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.function.widget.AppWidgetHelper;
import com.lanlevio.cleaner.model.junk.RubbishGroup;
import com.lanlevio.cleaner.model.junk.RubbishSummary;
import com.lib.common.base.BaseBitmapFragment;
import com.lib.common.finally_.EventBusHelper;
import com.lib.common.finally_.EventMessage;
import com.lib.common.utils.ClickUtils;
import com.lib.common.utils.DateUtils2;
import com.to.base.common.SharedPrefsWrapper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainCleanerFragment extends BaseBitmapFragment {

    /**
     * Static, so shared by every instance. It is reset in onCreate, set by the clean path when the
     * widget time is not today, and consumed by pendingCleanRunnable.
     */
    public static boolean pendingCleanResult;

    /**
     * False while a scan runs, and scanning progress is shown only then. The categories observer
     * sets it and hideOneKeyButton clears it.
     */
    private boolean scanFinished = false;


    /**
     * Copy of the stored preference, loaded in lazyLoad. While it is false the finger guide is
     * shown after the button animation.
     */
    private boolean hasUsedOneKeyClean;

    @BindView(R.id.tv_rubbish_size)
    TextView mTvRubbishSize;

    @BindView(R.id.lottie_animation)
    LottieAnimationView mLottieAnimationView;

    @BindView(R.id.tv_one_key_clean)
    TextView mTvOneKeyClean;

    @BindView(R.id.tv_rubbish_detail)
    TextView mTvRubbishDetail;

    private JunkScanViewModel viewModel;

    /**
     * The first setVisibility(VISIBLE) inflates the stub, and later calls apply to the inflated
     * view.
     */
    @BindView(R.id.vs_finger_guide)
    ViewStub mFingerGuideVs;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_cleaner;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.registerIfNotRegistered(this);
        // Cleared on each creation because the static flag may still hold a value left by an
        // earlier instance.
        pendingCleanResult = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregisterIfRegistered(this);
    }


    /**
     * MAIN mode delivers on the main thread, which the fragment transaction requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideClean(EventMessage<String> message) {
        // Acts only on code 269 with data matching the clean entry key, ignoring case. Other
        // messages are ignored.
        if (message.getCode() == 269 &&
                "key_entry_main_clean".equalsIgnoreCase(message.getData())) {
            DetailFragmentManager.getInstance().showDetailFragment(AppRubbishDetailFragment.newInstance(true), true);
        }
    }


    @OnClick(R.id.tv_one_key_clean)
    public void onOneKeyClick() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The mode is read from the button's own text. Only the scan string means scan, and any
        // other text takes the clean path.
        if (mTvOneKeyClean.getText().equals(getString(R.string.main_one_key_scan))) {
            RxPermissions rxPermissions = new RxPermissions(this);
            // The subscription is tracked by addDisposable. A denial leaves the button unchanged,
            // so the user can tap again.
            addDisposable(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).
                    subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                hideOneKeyButton();
                            }

                        }
                    }));

        } else {
            StatEventBuilder.create("click_main_rubbish_clean").send();
            DetailFragmentManager.getInstance().showDetailFragment(CleanAllFragment.newInstance(true), false);
            // Runs once per preference value. Persisting true hides the finger guide now and in
            // later sessions, since lazyLoad reads it back.
            if (!hasUsedOneKeyClean) {
                hasUsedOneKeyClean = true;
                SharedPrefsWrapper.getInstance("cleaner_cache")
                        .setBoolean("sp_key_has_used_one_key_clean", true);
                if (mFingerGuideVs != null) {
                    mFingerGuideVs.setVisibility(View.GONE);
                }
            }
            // Flags the widget prompt only when the stored widget time is not today.
            if (isWidgetTimeExpired()) {
                pendingCleanResult = true;
            }
        }
    }

    private Handler handler = new Handler();
    /**
     * The 500 ms delay can end after the user has left, so isResumed is checked. Clearing the flag
     * after the request makes it fire once per flag.
     */
    private Runnable pendingCleanRunnable = () -> {
        if (pendingCleanResult && isResumed()) {
            AppWidgetHelper.getInstance().requestPinWidget(requireContext(), true);
            pendingCleanResult = false;
        }
    };

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private boolean isWidgetTimeExpired() {
        // Defaults to 0 when no time has been stored.
        long time = SharedPrefsWrapper.getInstance("cleaner_cache")
                .getLongOr("sp_key_auto_widget_time", 0);
        return !DateUtils2.isSameDay(time);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume and never removed. Extra runs do nothing unless
        // pendingCleanResult is set.
        handler.postDelayed(pendingCleanRunnable, 500);
    }

    @OnClick(R.id.tv_rubbish_detail)
    public void onRubbishDetailClick() {
        StatEventBuilder.create("click_main_rubbish_detail").send();
        DetailFragmentManager.getInstance().showDetailFragment(AppRubbishDetailFragment.newInstance(false), true);
    }

    public void hideOneKeyButton() {
        // Returns early when the view is not bound, before the view model is touched.
        if (mTvOneKeyClean == null) {
            return;
        }
        // Cleared before scanning so that currentItem updates are shown again.
        scanFinished = false;
        viewModel.scan();
        ViewCompat.animate(mTvOneKeyClean).scaleX(0).scaleY(0).setDuration(300).setInterpolator(new AccelerateInterpolator()).start();

        mTvOneKeyClean.setVisibility(View.INVISIBLE);
        mLottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        mLottieAnimationView.playAnimation();
    }

    /**
     * No thread mode means EventBus delivers on the posting thread.
     */
    @Subscribe
    public void updateRubbish(EventMessage message) {
        // 258 rescans APKs and 259 rescans caches. Other codes are ignored.
        if (message.getCode() == 258) {
            viewModel.rescanApk();
        } else if (message.getCode() == 259) {
            viewModel.rescanCache();
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        viewModel = ViewModelProviders.of(getActivity()).get(JunkScanViewModel.class);
        hasUsedOneKeyClean = SharedPrefsWrapper.getInstance("cleaner_cache")
                .getBooleanOr("sp_key_has_used_one_key_clean", false);
        // The activity is the lifecycle owner here, so the label is null-checked in case this
        // fragment's view is gone.
        viewModel.sizeText.observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (mTvRubbishSize != null) {
                    mTvRubbishSize.setVisibility(View.VISIBLE);
                    mTvRubbishSize.setText(s);
                }
            }
        });

        viewModel.categories.observe(this, new Observer<List<RubbishSummary>>() {
            @Override
            public void onChanged(List<RubbishSummary> rubbishSummaries) {
                scanFinished = true;
                // A total of zero returns the button to scan mode and hides the detail link. The
                // status text then depends on whether storage permission is granted. Otherwise the
                // button switches to clean mode and the detail link appears.
                if (viewModel.getTotalSize() == 0) {
                    mTvRubbishDetail.setVisibility(View.INVISIBLE);
                    mTvOneKeyClean.setVisibility(View.VISIBLE);
                    mTvRubbishSize.setText(hasStoragePermission() ? "清理完成" : "缺乏权限");
                    mTvOneKeyClean.setText(getString(R.string.main_one_key_scan));
                } else {
                    mTvOneKeyClean.setText(getString(R.string.main_one_key_clean));
                    mTvOneKeyClean.setVisibility(View.VISIBLE);
                    mTvRubbishDetail.setVisibility(View.VISIBLE);
                    mTvRubbishDetail.setText(getString(R.string.main_cleaner_detail));
                }
                // Starts from scale 0 so the button pops in over 300 ms in either mode.
                mTvOneKeyClean.setScaleX(0);
                mTvOneKeyClean.setScaleY(0);
                ViewCompat.animate(mTvOneKeyClean).scaleX(1).scaleY(1).setDuration(300).
                        setInterpolator(new AccelerateInterpolator()).
                        setListener(new ViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationStart(View view) {

                            }

                            @Override
                            public void onAnimationEnd(View view) {
                                // The finger guide appears only until the user has used one-key
                                // clean.
                                if (!hasUsedOneKeyClean) {
                                    if (mFingerGuideVs != null) {
                                        mFingerGuideVs.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onAnimationCancel(View view) {

                            }
                        }).start();
            }
        });

        viewModel.currentItem.observe(this, new Observer<RubbishGroup>() {
            @Override
            public void onChanged(RubbishGroup rubbishGroup) {
                // Progress text is skipped once categories has marked the scan finished.
                if (!scanFinished) {
                    mTvRubbishDetail.setVisibility(View.VISIBLE);
                    mTvRubbishDetail.setText(getString(R.string.main_cleaner_scanning,
                            rubbishGroup.getTitle()));
                }
            }
        });

        viewModel.cleanDone.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                // A finished clean triggers a fresh scan, unless this fragment is being removed.
                if (!isRemoving()) {
                    hideOneKeyButton();
                }
            }
        });
    }
}
