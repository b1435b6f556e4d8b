/*
 * Hosts the app's main screen: a ViewPager whose tab pages (two, or four when the flow-info switch
 * is on) are set up only after AutoPermissionHelper calls back showMainPage. onCreate registers
 * with EventBus before anything else, so sticky AdSlotConfig events and later ValueHolder and
 * EventMessage events reach the subscribers here until onDestroy unregisters. handleIntent runs at
 * creation and on every new intent, routing the splash source either to the attached MainFragment
 * or into a sticky event. Back presses pass through the fragment back stack, then an exit ad
 * dialog when configured, or else a double-press check.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.AutoPermissionHelper;
import com.lanlevio.cleaner.function.InterstitialAdManager;
import com.lanlevio.cleaner.function.chat.JunkScanViewModel;
import com.lanlevio.cleaner.function.free.FreeServiceManager;
import com.lanlevio.cleaner.function.model.AdSlotConfig;
import com.lanlevio.cleaner.function.model.ValueHolder;
import com.lanlevio.cleaner.function.splash.SplashIntents;
import com.lanlevio.cleaner.function.startup.FirstShowManager;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.provider.AMM;
import com.lanlevio.cleaner.service.ForegroundNotification2;
import com.lanlevio.cleaner.service.OptNotificationService;
import com.lanlevio.cleaner.view.page.exit.EA;
import com.lanlevio.cleaner.v.dialog.FuncGuideDialog;
import com.lanlevio.cleaner.v.dialog.PermissionDialog;
import com.lanlevio.cleaner.v.fragment.main.DetailFragmentManager;
import com.lanlevio.cleaner.v.fragment.main.KsWrapFragment;
import com.lanlevio.cleaner.v.fragment.main.MainFragment;
import com.lanlevio.cleaner.v.fragment.news.NewsPagerFragment;
import com.lanlevio.cleaner.v.widget.MainTabLayout;
import com.fanjun.keeplive.KeepLive;
import com.lib.common.base.BaseActivity;
import com.lib.common.base.BaseApplication;
import com.lib.common.finally_.EventBusHelper;
import com.lib.common.finally_.EventMessage;
import com.to.base.common.SharedPrefsWrapper;
import com.lib.common.utils.ToastUtils;
import com.lib.common.utils.RomUtils;
import com.to.tosdk.dialog.DialogLauncher;
import com.to.tosdk.dialog.ExitDialogListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.AdConfigManager;
import ads.model.AdManager;
import ads.model.AdSlot2;
import void_.short_.void_.splash.ExitSplashAdActivity;
import void_.short_.void_.splash.SplashFinishListener;
import sdk.core.action.AdReporter;
import app.keepalive.system.Placeholder;
import app.telvilor.AccelerateActivity;

public class MainActivity extends BaseActivity implements AutoPermissionHelper.Callback {



    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    MainTabLayout mTabLayout;


    /**
     * Shared singleton that is attached here in onCreate and released in onDestroy.
     */
    private DetailFragmentManager mMainPageManager;
    private MainPagerAdapter mPagerAdapter;
    /**
     * Created in initData; until then the page listener's null check skips it.
     */
    private InterstitialAdManager mPagePositionHandler;
    private JunkScanViewModel mMainViewModel;
    private AutoPermissionHelper mPaperController;
    public static final String INTENT_KEY_DISABLE_PAPER = "intent_key_disable_paper";
    public static final String INTENT_KEY_FROM_SPLASH_HOME = "intent_key_from_splash_home";
    /**
     * Refreshed from each incoming intent and handed to the permission helper.
     */
    private boolean mDisablePaper = false;
    /**
     * Time of the last back press that reached the double-press branch; stays 0 until the first
     * such press.
     */
    private long mLastBackTime;
    /**
     * 6 × 60 × 60 × 1000 = 21,600,000 ms, so the permission dialog is offered at most once every
     * six hours.
     */
    private static final int PERMISSION_GUIDE_INTERVAL = 6 * 60 * 60 * 1000;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    private void loadExternalNativeAd() {
        if (AdConfigManager.isExternalAdEnabled()) {
            // Calls the same handler that EventBus uses, so the external scene gets the same slot
            // treatment as the internal ones.
            onNativeAdPreloadEvent(new AdSlotConfig(AdScene.NATIVE_EXTERNAL));
        }
    }

    private void showExitAd() {
        // Cancelling does nothing, so the activity stays open; only confirming opens the exit
        // page, reports the quit and finishes.
        DialogLauncher.show(getSupportFragmentManager(), AdScene.NATIVE_INTERNAL.getAdSceneId(), new ExitDialogListener() {
            @Override public void onConfirm() {
                showExitDialog();
                com.lanlevio.cleaner.function.stat.StatEventBuilder.create("quit_app_action").send();

                finish();
            }

            @Override public void onCancel() {

            }
        });
    }

    private boolean shouldShowFuncGuide() {
        // All three must hold: a guide ROM, the free service not active, and the remote guide
        // switch on.
        return RomUtils.isGuideRom() && !FreeServiceManager.isActive(this) && AdConfigManager.isPermissionGuideEnabled();
    }

    private void loadInteractionVideoAd() {
        // The slot ID and scene name both come from the same AdScene entry.
        AdSlot2 adSlot = new AdSlot2.Builder().setSlotId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId()).setSceneName(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc()).build();
        AdManager.getInstance().showAd(this, adSlot);
    }
    /**
     * Runs once from onCreate, after EventBus registration, and feeds each native scene through
     * onNativeAdPreloadEvent directly rather than posting it.
     */
    private void preloadAds() {
        loadInteractionVideoAd();
        onNativeAdPreloadEvent(new AdSlotConfig(AdScene.NATIVE_INTERNAL));
        onNativeAdPreloadEvent(new AdSlotConfig(AdScene.NATIVE_RESULT_BACK));
        loadExternalNativeAd();
        onNativeAdPreloadEvent(new AdSlotConfig(AdScene.NATIVE_INTERNAL_FEEDS));
        onNativeAdPreloadEvent(new AdSlotConfig(AdScene.NATIVE_EXTERNAL_FEEDS));
    }

    private void showExitDialog() {
        // When the config says so, the exit page opens; otherwise an exit splash opens with a
        // listener that does nothing when the splash finishes.
        if (AdConfigManager.getExitAdConfig().useExitPage()) {
            EA.start(this);
        } else {
            ExitSplashAdActivity.start(this, new SplashFinishListener() {
                @Override public void onSplashFinish() {
                }
            });
        }
    }

    public void scrollToFirstPage(){
        // Guards against a call made before the view binding has filled the field.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
    }

    @Subscribe
    public void handleMoveBackEvent(Placeholder event) {
         // nonRoot is true, so the task goes to the background even if this activity is not at its
         // root.
         moveTaskToBack(true);
    }

    @Override
    public void requestPermission() {
        // Implements the helper callback by opening AccelerateActivity with its flag set to true.
        AccelerateActivity.start(this, true);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(nonRoot);
    }

    @Override
    public void showMainPage() {
        StatEventBuilder.create("show_main").send();
        // The adapter is attached later on the pager's message queue; the loading overlay
        // disappears only then, when the pages exist.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                // A limit of 4 covers every page the adapter can hold, so no page is torn down
                // while swiping.
                mViewPager.setOffscreenPageLimit(4);
                mViewPager.setAdapter(mPagerAdapter);
                mTabLayout.setupViewPager(mViewPager);
                mflLoading.setVisibility(View.GONE);
            }
        });
        mMainViewModel.mainShownEvent.postValue(new Object());
        // Each call to showMainPage adds one more listener to the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset is exactly 0 only when the pager rests on a page, so the handler
                // fires once the scroll settles on page 1, 2 or 3, never on page 0.
                if ((position == 2 || position == 3 || position == 1) && positionOffset == 0.0F
                        && mPagePositionHandler != null) {
                    mPagePositionHandler.handlePagePosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        FirstShowManager.getInstance().markMainPageShown();
    }

    /**
     * Builds every page fragment up front in a fixed order; page 0 is always MainFragment, which
     * scrollToFirstPage and handleIntent rely on.
     */
    private static class MainPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public MainPagerAdapter(Activity activity, @NonNull FragmentManager fm) {
            // With this behaviour only the current page reaches the resumed state; the others stay
            // started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragments.add(new MainFragment());
            fragments.add(new DeepCleanFragment());
            // With the switch off there are two pages, so positions 2 and 3 used by the page
            // listener never occur.
            if (AdConfigManager.isFlowInfoSwitchOn()) {
                fragments.add(new KsWrapFragment());
                fragments.add(NewsPagerFragment.newInstance(true));
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
    @BindView(R.id.fl_loading)
    FrameLayout mflLoading;


    @Override
    public void onBackPressed() {

        // Fragments on the back stack are popped first, before any exit handling.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                super.onBackPressed();
            } else if (AdConfigManager.getExitAdConfig() != null && AdConfigManager.getExitAdConfig().enabled) {
                showExitAd();
            } else {
                // Example: a press at 10,000 ms shows the toast and stores 10,000; another at
                // 11,200 ms gives 1,200 < 1500 and exits, while one at 12,000 ms gives 2,000 and
                // only shows the toast again.
                if (System.currentTimeMillis() - mLastBackTime < 1500) {
                    super.onBackPressed();
                } else {
                    ToastUtils.showToast("再按一次退出");
                }
                mLastBackTime = System.currentTimeMillis();
            }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first so the sticky AdSlotConfig subscriber and the others can
        // receive events during the rest of setup.
        EventBus.getDefault().register(this);

        // Must exist before handleIntent, which calls it.
        mPaperController = new AutoPermissionHelper(this);

        mMainViewModel = new ViewModelProvider(this).get(JunkScanViewModel.class);
        // The adapter is built now but attached only in showMainPage.
        mPagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        mMainPageManager = DetailFragmentManager.getInstance();
        mMainPageManager.attach(this);

        handleIntent(getIntent());

        preloadAds();
        if (OptNotificationService.isListenerEnabled(this)){
            startService(new Intent(this, OptNotificationService.class));
        }
        // Read from the launching intent only; intents arriving through onNewIntent do not send
        // this event.
        if (getIntent().getBooleanExtra(INTENT_KEY_FROM_SPLASH_HOME, false)) {
            StatEventBuilder.create("enter_main_from_splash_home").send();
            EventBusHelper.postEvent(new EventMessage<>(270));

        }


        if (!AMM.isH(this)){
            ForegroundNotification2.update();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        DetailFragmentManager.getInstance().release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionResult(ValueHolder holder) {
        // Dialogs need a live window, so results delivered while the activity is closing are
        // dropped.
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }

        if (shouldShowFuncGuide()) {
            SharedPrefsWrapper prefs = SharedPrefsWrapper.getInstance("cleaner_cache");

            long lastShowTime = prefs.getLong("sp_key_permission_guide_last_time");

            // Example: last shown at 1,000,000 ms and now 22,600,001 ms gives 21,600,001 >
            // 21,600,000, so the permission dialog shows and the time is stored; one millisecond
            // less shows the function guide instead.
            if (System.currentTimeMillis() - lastShowTime > PERMISSION_GUIDE_INTERVAL) {

                PermissionDialog.show(this);

                prefs.setLong("sp_key_permission_guide_last_time", System.currentTimeMillis());
            } else {
                FuncGuideDialog.show(this, holder.value);
            }
        } else {
            FuncGuideDialog.show(this, holder.value);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractionAdPreloadEvent(EventMessage<?> message) {
        // This subscriber receives every EventMessage; only code 267 triggers the video ad call.
        if (message.getCode() == 267) {
            loadInteractionVideoAd();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNativeAdPreloadEvent(AdSlotConfig config) {
        // Null configs or configs without a scene are ignored; the slot width comes from paddingPx
        // and the height is 0.
        if (config != null && config.adScene != null) {
            AdSlot2 slot = new AdSlot2.Builder().setSlotId(config.adScene.getAdSceneId())
                    .setSceneName(config.adScene.getAdSceneDesc())
                    .setSize(config.paddingPx, 0)
                    .build();

            AdManager.getInstance().closeAd(getApplicationContext(), slot);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private int handleIntent(Intent intent) {
        // A missing extra counts as false.
        mDisablePaper = intent.getBooleanExtra(INTENT_KEY_DISABLE_PAPER, false);
        mPaperController.handleAutoPermission(mDisablePaper);
        MainFragment main = null;
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        // Scans the attached fragments; if more than one MainFragment were present, the last one
        // wins.
        for (Fragment f : fragments) {
            if (f instanceof MainFragment) {
                main = (MainFragment) f;
            }
        }

        int splashFrom = SplashIntents.getSplashFrom(intent);
        if (main != null) {
            // Source 1 only switches to the first page, and other sources go to the fragment. With
            // no MainFragment attached yet, the event built from this source is posted sticky
            // instead, so the fragment receives it when it registers.
            if (splashFrom == 1) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(0);
                }
            } else {
                main.handleAction(splashFrom);
            }
        } else {
            EventBusHelper.postStickyEvent(new EventMessage<>(271, splashFrom));
        }
        // Sources 1 to 5 are counted as a resident notification click, whichever branch above
        // handled them.
        if (splashFrom == 1
                || splashFrom == 2
                || splashFrom == 3
                || splashFrom == 4
                || splashFrom == 5){
            StatEventBuilder.create("resident_notification_click").send();
        }

        // Callers in this class ignore the returned source.
        return splashFrom;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        AdReporter.getInstance().init();
        AdReporter.getInstance().release();
        // Gives the page-change listener in showMainPage its handler.
        mPagePositionHandler = new InterstitialAdManager(this);

    }

    @Override public void attachKeepAlive(com.fanjun.keeplive.void__2 keepLive) {
        int resId = R.drawable.img_wallpaper;
        // On MIUI with API level 27 or 28 the keep-alive uses the top-aligned wallpaper image
        // instead of the default.
        if (RomUtils.isMiui() && (Build.VERSION.SDK_INT == 28 || Build.VERSION.SDK_INT == 27)) {
            resId = R.drawable.img_wallpaper_top;
        }
        KeepLive.continue__7(BaseApplication.getInstance(), resId, keepLive);
    }


}
