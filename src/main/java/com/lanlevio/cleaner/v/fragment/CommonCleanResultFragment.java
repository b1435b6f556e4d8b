/*
 * Shows the result screen after a cleaning or speed-up task: a header with title and subtitle, a
 * native ad placed inside the collapsing app bar, and an endlessly paged news feed below it.
 * initView reads the arguments from newInstance first, and those fields then drive the header
 * text, the ad scene and which show event is reported. Feed pages come from NativeCPUManager, and
 * one native ad entry is inserted into each page; the adapter binds feed items to NativeCPUView
 * and ad entries to views loaded through AdManager. The flags isLoading and isRefreshing are
 * shared by the scroll listener, the refresh button and the loader callbacks, and decide whether a
 * page is requested and whether it is appended or replaces the list. Lifecycle callbacks are
 * forwarded to the header ad's presenter, and onDestroy posts a sticky ad slot config on the
 * EventBus.
 */
package com.lanlevio.cleaner.v.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.adscene.AdSceneClickListener;
import com.lanlevio.cleaner.function.model.AdSlotConfig;
import com.lanlevio.cleaner.function.newsfeed.NativeAdData;
import com.lanlevio.cleaner.function.newsfeed.NewsFeedCpuAdListener;
import com.lanlevio.cleaner.function.newsfeed.NewsFeedReporter;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.function.startup.FirstShowManager;
import com.lanlevio.cleaner.v.fragment.news.NewsPagerFragment;
import com.lanlevio.cleaner.v.widget.RecommendTitleDecoration;
import com.lanlevio.cleaner.v.widget.baidu.NativeCPUView;
import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.google.android.material.appbar.AppBarLayout;
import com.lib.common.base.BaseBitmapFragment;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.BaseViewHolder;
import com.to.base.ui.widget.adapter.OnItemViewClickListener;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SharedPrefsWrapper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.config.AdConfigManager;
import ads.model.AdError2;
import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import void_.short_.void_.nativead.NativeAdPresenter;
import sdk.query.ViewQuery;

/**
 * 清理结果页
 */
public class CommonCleanResultFragment extends BaseBitmapFragment {

    /**
     * Bundle key for the result source code; readArguments falls back to 0 when it is absent, and
     * 0 matches no case in reportResultShow.
     */
    public static final String ARG_RESULT_FROM = "args_result_from";

    // 加速
    public static final int RESULT_FROM_SPEED_UP = 1;
    /**
     * Of these codes, only those handled in reportResultShow produce a show event; 2, 4, 5 and 10
     * send nothing.
     */
    public static final int RESULT_FROM_2 = 2;
    public static final int RESULT_FROM_COOL = 3;
    public static final int RESULT_FROM_4 = 4;
    public static final int RESULT_FROM_5 = 5;
    public static final int RESULT_FROM_VIDEO_CLEAN = 6;
    public static final int RESULT_FROM_WECHAT_CLEAN = 7;
    public static final int RESULT_FROM_QQ_CLEAN = 8;
    public static final int RESULT_FROM_RUBBISH_CLEAN = 9;
    public static final int RESULT_FROM_10 = 10;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_subtitle)
    TextView mTvSubtitle;

    @BindView(R.id.ad_layout)
    ViewGroup mAdLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.coordinator)
    CoordinatorLayout mCoordinatorLayout;

    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;

    @BindView(R.id.fl_refresh)
    FrameLayout mFlRefresh;

    @BindView(R.id.ll_refreshing)
    View mRefreshingView;


    /**
     * Only the scene's description is stored under ARG_AD_SCENE, not the AdScene object itself.
     */
    private static final String ARG_TITLE = "args_title";
    private static final String ARG_SUBTITLE = "args_subtitle";
    private static final String ARG_AD_SCENE = "args_ad_scene";

    private CharSequence title;
    private CharSequence subtitle;
    /**
     * Rebuilt from the stored description by AdScene.createAdScene in readArguments.
     */
    private AdScene adScene;
    private int resultFrom;

    /**
     * Set once the header ad is ready and null until then, so each lifecycle forward checks it
     * first.
     */
    private NativeAdPresenter adPresenter;

    /**
     * Created only in initFeeds, after the flow-info switch check passes.
     */
    private NativeCPUManager cpuManager;

    /**
     * Page number passed to the feed loader; it starts at 1 and is pre-incremented before every
     * later request, including a refresh.
     */
    private int page = 1;

    private int channelId = NewsPagerFragment.CHANNELS[0].typeCode;

    /**
     * True from loadFeeds until the loader reports success or error; it stops the scroll listener
     * from firing duplicate page requests.
     */
    private boolean isLoading;
    /**
     * While true, the next loaded page replaces the adapter data instead of being appended.
     */
    private boolean isRefreshing;

    private ViewQuery renderer;
    private BaseRecyclerAdapter<IBasicCPUData> feedAdapter;

    /**
     * Source tag passed to every NewsFeedReporter call made from this screen.
     */
    private String reportSource = "result";

    /**
     * Loads the header native ad, up to 6 per request, and places the rendered view in mAdLayout;
     * it returns early when the scene has no id or the fragment has no activity.
     */
    private void loadResultAd() {
        if (TextUtils.isEmpty(adScene.getAdSceneId())) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        // Width is in pixels, the screen width minus 32dp, and height 0; for example a 1080px
        // screen at density 3 gives 1080 - 96 = 984.
        AdSlot2 adSlot = new AdSlot2.Builder()
                .setSlotId(adScene.getAdSceneId())
                .setSceneName(adScene.getAdSceneDesc())
                .setSize(ScreenUtils.screenWidth - ScreenUtils.dp2px(32f), 0)
                .setMaxCount(6)
                .build();

        AdManager.getInstance().loadNativeAd(getActivity(), adSlot, new AdSceneClickListener(adScene) {

            @Override
            public void onAdError(AdError2 error) {
            }

            @Override
            public void onAdReady(NativeAdPresenter adPresenter, AdTraceInfo adTraceInfo, boolean fromCache) {
                // Keeping the presenter lets onResume, onPause and onDestroy forward to it.
                CommonCleanResultFragment.this.adPresenter = adPresenter;
                adPresenter.show(getActivity());
            }

            @Override
            public void onAdRendered(View view) {
                super.onAdRendered(view);
                // mAdLayout is nulled by unbind, so a render that arrives after the views are
                // released is not attached.
                if (mAdLayout != null) {
                    mAdLayout.removeAllViews();
                    mAdLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    mAdLayout.setVisibility(View.VISIBLE);
                    // Asks the app bar to redraw now that the ad view has been added to it.
                    mAppBarLayout.postInvalidate();
                }
                // Runs even when the view could not be attached.
                FirstShowManager.getInstance().markSpeedupInfoAdShown();
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked(View view) {
            }

        });

    }

    /**
     * Maps resultFrom to a statistics event name and sends it once.
     */
    private void reportResultShow() {
        String eventName = null;
        switch (resultFrom) {
            case RESULT_FROM_SPEED_UP:
                eventName = "show_phone_speed_result";
                break;
            case RESULT_FROM_COOL:
                // This case sends its event directly and leaves eventName null, so the check below
                // does not send it a second time.
                StatEventBuilder.create("show_phone_cool_result").send();
                break;
            case RESULT_FROM_VIDEO_CLEAN:
                eventName = "show_video_clean_result";
                break;
            case RESULT_FROM_WECHAT_CLEAN:
                eventName = "show_wechat_clean_result";
                break;
            case RESULT_FROM_QQ_CLEAN:
                eventName = "show_qq_clean_result";
                break;
            case RESULT_FROM_RUBBISH_CLEAN:
                eventName = "show_rubbish_clean_result";
                break;
        }

        if (!TextUtils.isEmpty(eventName)) {
            StatEventBuilder.create(eventName).send();
        }
    }


    /**
     * Packs the screen's inputs into the fragment arguments; adScene must be non-null because its
     * description is read here.
     */
    public static CommonCleanResultFragment newInstance(CharSequence title, CharSequence subtitle, AdScene adScene, int resultFrom) {
        CommonCleanResultFragment fragment = new CommonCleanResultFragment();

        Bundle args = new Bundle();
        args.putCharSequence(ARG_TITLE, title);
        args.putCharSequence(ARG_SUBTITLE, subtitle);
        args.putString(ARG_AD_SCENE, adScene.getAdSceneDesc());
        args.putInt(ARG_RESULT_FROM, resultFrom);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_clean_result;
    }

    @Override
    protected void initView(View rootView) {
        // readArguments must run first, because initHeader, loadResultAd and reportResultShow all
        // use the fields it fills.
        super.initView(rootView);

        readArguments();

        initHeader();

        loadResultAd();

        reportResultShow();

        initFeeds();

        FirstShowManager.getInstance().markSpeedupResultShown();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adPresenter != null) {
            adPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adPresenter != null) {
            adPresenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adPresenter != null) {
            adPresenter.onDestroy();
        }
        // Publishes the same 32dp-inset width used by the header ad as a sticky event, so a
        // subscriber that registers later still receives it.
        EventBus.getDefault().postSticky(new AdSlotConfig(adScene, ScreenUtils.screenWidth - ScreenUtils.dp2px(32f)));
    }

    /**
     * Sets up the feed list, its load-more and refresh paths, and the loader, and then requests
     * page 1; it does nothing when the flow-info switch is off.
     */
    private void initFeeds() {
        if (!AdConfigManager.isFlowInfoSwitchOn()) {
            return;
        }

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // offset is the app bar's visible height; with a 600px bar and 48px maxMargin,
                // verticalOffset -580 gives offset 20 and margin 48 - 28 = 20, fully collapsed
                // gives 0, and anything at 48 or above gives 48.
                int offset = appBarLayout.getHeight() + verticalOffset;
                int maxMargin = ScreenUtils.dp2px(16f);
                int margin = maxMargin - Math.max(maxMargin - offset, 0);

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRecyclerView.getLayoutParams();
                // Only calls requestLayout when the margins actually change, because this listener
                // fires on every scroll step.
                if (params.leftMargin != margin || params.rightMargin != margin) {
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    mRecyclerView.requestLayout();
                }

                // The refresh button is shown only while the app bar is fully collapsed.
                mFlRefresh.setVisibility(offset != 0 ? View.GONE : View.VISIBLE);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) being false means the list is at its bottom; the
                // isLoading check keeps it to one outstanding request.
                if (!recyclerView.canScrollVertically(1) && !CommonCleanResultFragment.this.isLoading) {
                    loadFeeds(++page);
                }
            }

        });

        renderer = new ViewQuery(getContext());
        // Items are either feed entries from the loader or NativeAdData placeholders inserted into
        // each page.
        feedAdapter = new BaseRecyclerAdapter<IBasicCPUData>(getContext(),
                R.layout.item_feeds,
                new ArrayList<IBasicCPUData>()) {

            @Override
            public void convert(BaseViewHolder holder, IBasicCPUData item, int position) {
                FrameLayout container = (FrameLayout) holder.getView(R.id.container);
                // Tags the recycled container with its current item, so an ad that renders late
                // can check whether the container still shows that item.
                container.setTag(R.id.container, item);

                if (item instanceof NativeAdData) {
                    bindNativeAd(container, (NativeAdData) item);
                } else {
                    bindFeedItem(renderer, container, item);
                }
            }
        };

        feedAdapter.setOnItemViewClickListener(new OnItemViewClickListener<IBasicCPUData>() {
            @Override
            public void onItemViewClick(View view, int position, IBasicCPUData item) {
                item.handleClick(view);
                // The click is counted as a news card when NewsFeedReporter.isBlankType is false,
                // and as a feed ad otherwise.
                if (!NewsFeedReporter.isBlankType(item)) {
                    NewsFeedReporter.reportNewsCardClick(reportSource);
                } else  {
                    NewsFeedReporter.reportNewsFeedAdClick(reportSource);
                }
            }
        });

        mRecyclerView.setAdapter(feedAdapter);

        // 信息流用户标识,首次生成后缓存复用
        SharedPrefsWrapper prefsHelper = SharedPrefsWrapper.getInstance("cleaner_cache");
        // A 16-character id is made from the first half of a random UUID's 32 hex digits with
        // hyphens removed, and is saved so later sessions reuse it.
        String uuid = prefsHelper.getStringOr("SP_KEY_BAI_DU_FEEDS_UUID", "");
        if(TextUtils.isEmpty(uuid)){
            uuid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefsHelper.setString("SP_KEY_BAI_DU_FEEDS_UUID", uuid);
        }

        cpuManager = new NativeCPUManager(getActivity(), "YOUR_BAIDU_CPU_APP_ID", new NewsFeedCpuAdListener() {
            @Override
            public void onAdLoaded(List<IBasicCPUData> ads) {
                // The list is revealed on the first successful load.
                mRecyclerView.setVisibility(View.VISIBLE);
                isLoading = false;
                NewsFeedReporter.reportNewsFeedShow(reportSource);

                // 在列表中插入一条原生广告
                ads.add(Math.min(3, ads.size()), new NativeAdData(AdScene.NATIVE_INTERNAL_FEEDS));
                if (isRefreshing) {
                    feedAdapter.setData(ads);
                    CommonCleanResultFragment.this.updateRefreshing(false);
                } else {
                    feedAdapter.addData(ads);
                }
            }

            @Override
            public void onAdError(String s, int i) {
                super.onAdError(s, i);
                // Failure also clears isLoading and stops the refresh spinner, so the next scroll
                // to the bottom or refresh tap can request again.
                isLoading = false;
                updateRefreshing(false);
            }
        });

        cpuManager.setLpFontSize(CpuLpFontSize.REGULAR);
        cpuManager.setLpDarkMode(false);
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();

        builder.setDownloadAppConfirmPolicy(1);
        builder.setCustomUserId(uuid);

        cpuManager.setRequestParameter(builder.build());
        // Requests time out after 10 seconds and ask for 20 items per page.
        cpuManager.setRequestTimeoutMillis(10000);
        cpuManager.setPageSize(20);

        // Removing the item animator stops change animations when pages are added or replaced.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAnimation(null);

        // The footer stays after all loaded items.
        feedAdapter.addFooter(R.layout.item_feeds_footer);

        loadFeeds(page);
        mIvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh scrolls to the top, turns on replace mode and then loads the next page
                // number, so the new page replaces the current list.
                mRecyclerView.scrollToPosition(0);

                updateRefreshing(true);
                loadFeeds(++page);

                StatEventBuilder.create("click_result_feeds_refresh").send();
            }
        });
    }

    private void initHeader() {
        mTvTitle.setText(title);
        mTvSubtitle.setText(subtitle);

        // A null outline provider removes the app bar's elevation shadow.
        mAppBarLayout.setOutlineProvider(null);

        mRecyclerView.addItemDecoration(new RecommendTitleDecoration());
    }

    /**
     * Starts or stops the refresh spinner and overlay, and sets the flag onAdLoaded checks to pick
     * replace or append.
     */
    private void updateRefreshing(boolean refreshing) {
        if (refreshing) {
            // Spins around the icon's centre, one turn every 888 ms, and a repeat count of -1
            // keeps it turning until clearAnimation is called.
            RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(888);
            anim.setRepeatCount(-1);

            mIvRefresh.startAnimation(anim);
        } else {
            mIvRefresh.clearAnimation();
        }

        isRefreshing = refreshing;
        mRefreshingView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    private void readArguments() {
        // When there are no arguments, every field keeps its default: null values and resultFrom
        // 0.
        if (getArguments() != null) {
            Bundle args = getArguments();
            title = args.getCharSequence(ARG_TITLE);
            subtitle = args.getCharSequence(ARG_SUBTITLE);
            adScene = AdScene.createAdScene(args.getString(ARG_AD_SCENE));
            resultFrom = args.getInt(ARG_RESULT_FROM, 0);
        }
    }

    /**
     * Marks a request as in flight and asks the loader for the given page of the current channel;
     * results arrive in the listener set up in initFeeds.
     */
    private void loadFeeds(int page) {
        NewsFeedReporter.reportNewsFeedRequest(reportSource);
        isLoading = true;
        cpuManager.loadAd(page, channelId, true);
    }

    private void bindFeedItem(ViewQuery renderer,
                              FrameLayout container,
                              IBasicCPUData newsFeedData) {

        // A recycled container keeps its NativeCPUView and only rebinds it; any other child, such
        // as an ad view from an earlier binding, is replaced.
        if(container.getChildCount() > 0){
            View childView = container.getChildAt(0);

            NativeCPUView nativeView;
            if (childView instanceof NativeCPUView){
                nativeView = (NativeCPUView)childView;
            } else {
                container.removeAllViews();
                nativeView = new NativeCPUView(getContext());
                container.addView(nativeView);
            }
            nativeView.bind(newsFeedData, renderer);

        } else {
            NativeCPUView nativeView = new NativeCPUView(getContext());
            nativeView.bind(newsFeedData, renderer);
            container.addView(nativeView);
        }

        // Impression and show reporting run on every bind, so scrolling an item back into view
        // reports it again.
        newsFeedData.onImpression(container);
        if (!NewsFeedReporter.isBlankType(newsFeedData)) {
            NewsFeedReporter.reportNewsCardShow(reportSource);
        } else {
            NewsFeedReporter.reportNewsFeedAdShow(reportSource);
        }
    }

    /**
     * Reuses an ad view already rendered for this entry, or loads one and caches it on the entry.
     */
    private void bindNativeAd(FrameLayout container, NativeAdData adData) {
        if (adData.view != null) {
            container.removeAllViews();
            // A view can have only one parent, so it is detached from any earlier container before
            // it is added here.
            if (adData.view.getParent() != null) {
                ((ViewGroup) adData.view.getParent()).removeView(adData.view);
            }
            container.addView(adData.view);
        } else {
            AdScene addScene = adData.getAdScene();
            // The requested width is the screen width minus 24dp, converted back to dp, with up to
            // 7 ads per request.
            AdSlot2 adSlot = new AdSlot2.Builder()
                    .setSlotId(addScene.getAdSceneId())
                    .setSceneName(addScene.getAdSceneDesc())
                    .setSize(ScreenUtils.px2dp(ScreenUtils.screenWidth - ScreenUtils.dp2px(24f)), 0)
                    .setMaxCount(7)
                    .build();

            AdManager.getInstance().loadNativeAd(getContext(), adSlot, new AdSceneClickListener(AdScene.NATIVE_EXTERNAL) {

                @Override
                public void onAdError(AdError2 error) {
                }

                @Override
                public void onAdReady(NativeAdPresenter adPresenter, AdTraceInfo adTraceInfo, boolean fromCache) {
                    adPresenter.show((Activity) getContext());
                }

                @Override
                public void onAdRendered(View view) {
                    super.onAdRendered(view);
                    // Caching the view on the entry lets later binds reuse it without loading
                    // again.
                    adData.view = view;
                    // If the container has since been recycled for another item, the view is only
                    // cached and not shown there.
                    if (container.getTag(R.id.container) != adData) {
                        return;
                    }
                    container.removeAllViews();
                    container.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.anim_native_ad_layout_animation));
                    container.addView(view);
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdClicked(View view) {
                }

            });
        }
    }

}
