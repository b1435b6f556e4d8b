/*
 * Feed item that fills IBasicCPUData with fixed values, so an ad row can sit in the same list as
 * Baidu content. Only the type and the title carry meaning, the title being the scene's
 * description; every other field is empty, zero or false.
 */
package com.lanlevio.cleaner.function.newsfeed;

import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.lanlevio.cleaner.constant.AdScene;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the news feed that holds one of the app's own native ads instead of feed content. The
 * ad is loaded for the scene when the row is first bound, and its rendered view is kept in view
 * so a rebound row shows it again. The ad view takes its own clicks and impressions, so the feed
 * calls do nothing here.
 */
public class NativeAdData implements IBasicCPUData {

    /**
     * The rendered ad, null until the first load has rendered.
     */
    public View view;

    /**
     * Set once at construction. It picks which ad is loaded and names the row through getTitle.
     */
    private final AdScene adScene;

    public NativeAdData(AdScene adScene) {
        this.adScene = adScene;
    }

    public AdScene getAdScene() {
        return adScene;
    }

    @Override
    public String getType() {
        // Matches the "ad" that NewsFeedReporter.isBlankType checks, so this row is counted as an
        // ad, not a content card.
        return "ad";
    }

    @Override
    public String getTitle() {
        return adScene.getAdSceneDesc();
    }

    @Override
    public String getAuthor() {
        return "";
    }

    @Override
    public String getUpdateTime() {
        return "";
    }

    @Override
    public int getPlayCounts() {
        return 0;
    }

    @Override
    public List<String> getImageUrls() {
        // A new empty list on each call, never null, so callers can iterate without a null check.
        return new ArrayList<>();
    }

    @Override
    public List<String> getSmallImageUrls() {
        return new ArrayList<>();
    }

    @Override
    public String getThumbUrl() {
        return "";
    }

    @Override
    public String getBrandName() {
        return "";
    }

    @Override
    public boolean isNeedDownloadApp() {
        // No download prompt, which is why the app fields below are all empty.
        return false;
    }

    @Override
    public String getAppVersion() {
        return "";
    }

    @Override
    public String getAppPublisher() {
        return "";
    }

    @Override
    public String getAppPrivacyUrl() {
        return "";
    }

    @Override
    public String getAppPermissionUrl() {
        return "";
    }

    @Override
    public void handleClick(View clicked) {
        // the rendered ad view reports its own clicks
    }

    @Override
    public void onImpression(View shown) {
        // the rendered ad view reports its own impressions
    }
}
