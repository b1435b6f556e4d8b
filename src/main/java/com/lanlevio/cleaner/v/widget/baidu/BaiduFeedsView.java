/*
 * Shows a pull-to-refresh, endlessly scrolling feed that mixes content cards and native ad views
 * in one RecyclerView. A pull gesture and reaching the bottom of the list are both forwarded to an
 * OnLoadListener. The caller fills the adapter from getFooterAdapter and must call finishLoading
 * after each load, which stops the spinner and re-arms the next loadMore. During binding,
 * NativeAdData items get an ad view loaded once through AdManager and cached on the item, while
 * every other item is drawn by a NativeCPUView. Each bind and each click is reported with the
 * scene string set by setFeedsScene.
 */
package com.lanlevio.cleaner.v.widget.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.adscene.AdSceneClickListener;
import com.lanlevio.cleaner.function.newsfeed.NativeAdData;
import com.lanlevio.cleaner.function.newsfeed.NewsFeedReporter;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.to.base.ui.widget.adapter.BaseRecyclerAdapter;
import com.to.base.ui.widget.adapter.OnItemViewClickListener;
import com.to.base.ui.widget.adapter.BaseViewHolder;
import com.to.base.common.ScreenUtils;

import java.util.ArrayList;

import ads.model.AdError2;
import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import void_.short_.void_.nativead.NativeAdPresenter;
import sdk.query.ViewQuery;

public class BaiduFeedsView extends SwipeRefreshLayout {

    private RecyclerView recyclerView;
    /**
     * Holds the feed items with one footer layout added, and is exposed so the caller can add rows
     * to it.
     */
    private BaseRecyclerAdapter<IBasicCPUData> footerAdapter;
    private OnLoadListener loadListener;
    private String feedsScene;
    /**
     * Set when loadMore fires and cleared only in finishLoading, so at most one loadMore is
     * outstanding; if finishLoading is never called, no further loadMore is issued.
     */
    private boolean loading = false;

    public BaiduFeedsView(@NonNull Context context) {
        this(context, null);
    }

    public BaiduFeedsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.feeds_theme_color));

        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loadListener != null) {
                    loadListener.onRefresh();
                }
            }
        });

        recyclerView = new RecyclerView(getContext());
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A direction of 1 means downward, so false means the bottom is reached. This is
                // checked on every scroll state change, so a list too short to scroll triggers
                // loadMore on any scroll gesture.
                if (!recyclerView.canScrollVertically(1)) {
                    if (loadListener != null && !loading) {
                        loading = true;
                        loadListener.loadMore();
                    }
                }
            }
        });

        (footerAdapter = new BaseRecyclerAdapter<IBasicCPUData>(getContext(), R.layout.item_feeds, new ArrayList<>()) {
            // One ViewQuery is shared by all content cards this adapter binds.
            ViewQuery aQuery = new ViewQuery(BaiduFeedsView.this.getContext());

            @Override
            public void convert(BaseViewHolder holder, IBasicCPUData item, int position) {
                FrameLayout container = (FrameLayout) holder.getView(R.id.container);
                // Records which item the recycled container currently shows; bindAdView's
                // asynchronous callback compares against this tag to drop ad views that arrive
                // after the container was rebound.
                container.setTag(R.id.container, item);
                if (item instanceof NativeAdData) {
                    bindAdView(container, (NativeAdData) item);
                } else {
                    bindNativeAd(aQuery, container, item);
                }
            }

        }).setOnItemViewClickListener(new OnItemViewClickListener<IBasicCPUData>() {
            @Override
            public void onItemViewClick(View v, int position, IBasicCPUData item) {
                // The item handles its own click first; the report then picks the ad or card event
                // by the same isBlankType test used when showing.
                item.handleClick(v);
                if (NewsFeedReporter.isBlankType(item)) {
                    NewsFeedReporter.reportNewsFeedAdClick(feedsScene);
                } else {
                    NewsFeedReporter.reportNewsCardClick(feedsScene);
                }
            }
        });
        recyclerView.setItemAnimator(null);
        recyclerView.setAnimation(null);
        footerAdapter.addFooter(R.layout.item_feeds_footer);
        recyclerView.setAdapter(footerAdapter);
    }

    /**
     * A recycled container keeps its NativeCPUView when the first child is one; anything else,
     * such as an ad view left from a NativeAdData binding, is cleared and replaced. Impression and
     * show reporting run on every bind, so scrolling an item back into view reports it again.
     */
    private void bindNativeAd(ViewQuery aQuery, FrameLayout container, IBasicCPUData item) {
        if (container.getChildCount() > 0) {
            View childView = container.getChildAt(0);
            NativeCPUView nativeCPUView;
            if (childView instanceof NativeCPUView) {
                nativeCPUView = (NativeCPUView) childView;
            } else {
                container.removeAllViews();
                nativeCPUView = new NativeCPUView(getContext());
                container.addView(nativeCPUView);
            }
            nativeCPUView.bind(item, aQuery);
        } else {
            NativeCPUView nativeCPUView = new NativeCPUView(getContext());
            nativeCPUView.bind(item, aQuery);
            container.addView(nativeCPUView);
        }
        item.onImpression(container);

        if (NewsFeedReporter.isBlankType(item)) {
            NewsFeedReporter.reportNewsFeedShow(feedsScene);
        } else {
            NewsFeedReporter.reportNewsCardShow(feedsScene);
        }
    }

    /**
     * Must follow each refresh or loadMore; otherwise the spinner stays and no further loadMore is
     * sent.
     */
    public void finishLoading() {
        setRefreshing(false);
        loading = false;
    }

    public BaseRecyclerAdapter<IBasicCPUData> getFooterAdapter() {
        return footerAdapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setFeedsScene(String feedsScene) {
        this.feedsScene = feedsScene;
    }

    /**
     * A cached ad view is moved into this container, first detaching it from its old parent,
     * because adding a view that already has a parent throws IllegalStateException. Without a
     * cached view, the slot width is the screen width minus 24dp, in dp: on a 1080px screen at
     * density 3, 24dp is 72px, leaving 1008px, or 336dp. The height is 0. The container keeps its
     * old content until the ad renders.
     */
    private void bindAdView(FrameLayout container, NativeAdData item) {
        if (item.view != null) {
            container.removeAllViews();
            if (item.view.getParent() != null) {
                ((ViewGroup) item.view.getParent()).removeView(item.view);
            }
            container.addView(item.view);
        } else {
            AdScene adScene = item.getAdScene();
            AdSlot2 adSlot = new AdSlot2.Builder().setSlotId(adScene.getAdSceneId()).setSceneName(adScene.getAdSceneDesc()).setSize(ScreenUtils.px2dp(ScreenUtils.screenWidth - ScreenUtils.dp2px(24f)), 0).
                    setMaxCount(7).build();
            AdManager.getInstance().loadNativeAd(getContext(), adSlot, new AdSceneClickListener(AdScene.NATIVE_EXTERNAL) {
                @Override
                public void onAdReady(NativeAdPresenter presenter, AdTraceInfo adTraceInfo, boolean isCache) {
                    // Casts the view's context to Activity, so this view must be created with an
                    // Activity context or a ClassCastException is thrown here.
                    presenter.show((Activity) BaiduFeedsView.this.getContext());
                }

                @Override
                public void onAdRendered(View view) {
                    super.onAdRendered(view);
                    // The view is cached on the item before the staleness check, so a later bind
                    // of this item reuses it without loading again.
                    item.view = view;
                    // The container was recycled for another item while loading; the view stays
                    // cached but is not attached here.
                    if (container.getTag(R.id.container) != item) {
                        return;
                    }
                    container.removeAllViews();
                    container.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(BaiduFeedsView.this.getContext(), R.anim.anim_native_ad_layout_animation));
                    container.addView(view);
                }

                @Override
                public void onAdError(AdError2 error) {
                }

                @Override
                public void onAdClicked(View clickedView) {

                }

                @Override
                public void onAdClosed() {
                }

            });
        }

    }

    public void setLoadAndRefreshListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    public interface OnLoadListener {
        void loadMore();

        void onRefresh();
    }


}
