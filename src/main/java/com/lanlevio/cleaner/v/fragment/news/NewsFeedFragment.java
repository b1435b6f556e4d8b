/*
 * Loads a paged news feed for one channel from the Baidu content SDK into a BaiduFeedsView.
 * lazyLoad builds a NativeCPUManager and requests the first page. The manager's listener replaces
 * the list while a refresh is shown and appends to it otherwise. The view's load-more and refresh
 * callbacks request further pages through loadAd. The channel id and scene are read from the
 * arguments in initView, and the listener and loadAd use them later, so those fields must be set
 * before lazyLoad runs.
 */
package com.lanlevio.cleaner.v.fragment.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.newsfeed.NativeAdData;
import com.lanlevio.cleaner.function.newsfeed.NewsFeedCpuAdListener;
import com.lanlevio.cleaner.function.newsfeed.NewsFeedReporter;
import com.lanlevio.cleaner.v.widget.baidu.BaiduFeedsView;
import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.lib.common.base.BaseBitmapFragment;
import com.to.base.common.SharedPrefsWrapper;

import java.util.List;
import java.util.UUID;

public class NewsFeedFragment extends BaseBitmapFragment {
    private static final String ARG_FEEDS_SCENE = "ARGS_FEEDS_SCENE";
    private static final String ARG_CHANNEL_ID = "ARGS_CHANNEL_ID";
    private static final String UUID_KEY = "SP_KEY_BAI_DU_FEEDS_UUID";

    @BindView(R.id.feeds)
    BaiduFeedsView mFeedsView;
    /**
     * Created in lazyLoad and used by loadAd, so no page can be requested before lazyLoad has run.
     */
    private NativeCPUManager cpuManager;
    /**
     * Page counter shared by both view callbacks; it starts at 1 for the initial request.
     */
    private int page = 1;
    private int channelId;
    private String feedsScene;

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        SharedPrefsWrapper prefsHelper = SharedPrefsWrapper.getInstance("cleaner_cache");
        // Keeps one per-install user id in the cleaner_cache preferences, so every request carries
        // the same id.
        String uuid = prefsHelper.getStringOr(UUID_KEY, "");
        if (TextUtils.isEmpty(uuid)) {
            // A UUID string has 36 characters; dropping the four dashes leaves 32 hex digits and
            // the first 16 are kept, e.g. 1b4e28ba-2fa1-11d2-883f-0016d3cca427 becomes
            // 1b4e28ba2fa111d2.
            uuid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefsHelper.setString(UUID_KEY, uuid);
        }
        cpuManager = new NativeCPUManager(getActivity(), "YOUR_BAIDU_APP_ID", new NewsFeedCpuAdListener() {
            @Override
            public void onAdError(String s, int i) {
                // The binding nulls this field on unbind, so callbacks that arrive after the view
                // is gone are dropped.
                if (mFeedsView != null) {
                    mFeedsView.finishLoading();
                }
            }

            @Override
            public void onAdLoaded(List<IBasicCPUData> adData) {
                if (mFeedsView != null) {
                    // Insertion needs at least three items so that index 3 is within the list
                    // size; the ad then becomes the fourth entry. The scene "locker" picks the
                    // external ad scene, and any other value, including null, picks the internal
                    // one.
                    if (NewsPagerFragment.CHANNELS[0].typeCode == channelId && adData.size() >= 3) {
                        // only the first channel gets an extra native ad
                        AdScene adScene = "locker".equals(feedsScene) ? AdScene.NATIVE_EXTERNAL_FEEDS : AdScene.NATIVE_INTERNAL_FEEDS;
                        adData.add(3, new NativeAdData(adScene));
                    }
                    // A refresh replaces the list and counts as a feed show for reporting; a
                    // load-more appends without reporting.
                    if (mFeedsView.isRefreshing()) {
                        mFeedsView.getFooterAdapter().setData(adData);
                        NewsFeedReporter.reportNewsFeedShow(feedsScene);
                    } else {
                        mFeedsView.getFooterAdapter().addData(adData);
                    }
                    mFeedsView.finishLoading();
                }
            }

            @Override
            public void onDisLikeAdClick(int i, String s) {
            }
        });
        cpuManager.setLpFontSize(CpuLpFontSize.REGULAR);
        cpuManager.setLpDarkMode(false);
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        builder.setCustomUserId(uuid);
        cpuManager.setRequestParameter(builder.build());
        // 10 * 1000 ms gives a ten-second request timeout.
        cpuManager.setRequestTimeoutMillis(10 * 1000);

        // Both callbacks advance the shared counter before loading, so a refresh also requests the
        // next page number rather than page 1.
        mFeedsView.setLoadAndRefreshListener(new BaiduFeedsView.OnLoadListener() {
            @Override
            public void loadMore() {
                loadAd(++page);
            }

            @Override
            public void onRefresh() {
                loadAd(++page);
            }
        });
        // Marking the view as refreshing first makes the first onAdLoaded replace the list and
        // report a show.
        mFeedsView.setRefreshing(true);
        mFeedsView.setFeedsScene(feedsScene);
        loadAd(page);
        NewsFeedReporter.reportNewsFeedRequest(feedsScene);
    }

    public static NewsFeedFragment newInstance(int typeCode, String feedsScene) {
        Bundle args = new Bundle();
        args.putInt(ARG_CHANNEL_ID, typeCode);
        args.putString(ARG_FEEDS_SCENE, feedsScene);
        NewsFeedFragment fragment = new NewsFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_feed;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // 1022 is the type code of CHANNELS[0], so a missing argument lands in the channel that
        // gets the extra ad; the scene may be null.
        channelId = getArguments().getInt(ARG_CHANNEL_ID, 1022);
        feedsScene = getArguments().getString(ARG_FEEDS_SCENE);
    }

    /**
     * The parameter shadows the field; callers pass the page to fetch for the current channelId.
     */
    private void loadAd(int page) {
        cpuManager.loadAd(page, channelId, true);
    }
}
