/*
 * Base for the loaders in this package. It puts one constant app key on their reports and adds
 * AdExtras fields to load reports. It turns optional AdExtras into an AdTraceInfo through
 * AtAdLoader's shared instance, using this loader's source, unit id and slot id. Subclasses call
 * createResult when no ad info exists yet, as at request time or on failure, and buildResult when
 * an event carries ad info.
 */
package com.to.adsdk.loader2;

import android.content.Context;

import com.to.adsdk.AdConfig;
import com.to.adsdk.ad.cache.CachedAdWrapper;
import com.to.adsdk.loader.AtAdLoader;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.adsdk.protected_.listener.BaseAdLoader;
import com.to.tosdk.SdkConfig2;

import ad.model.AdExtras;
import ads.model.AdTraceInfo;

/**
 * @description 广告加载器基类
 */
public abstract class BaseATAdLoader<T extends CachedAdWrapper> extends BaseAdLoader<T> {

    public BaseATAdLoader(Context context, AdConfig config, AdLoadCallback callback) {
        super(context, config, callback);
    }

    @Override
    protected void fillReport(SdkConfig2.Builder reportBuilder) {
        reportBuilder.setAppKey("2");
    }

    protected AdTraceInfo createResult() {
        return buildResult(null);
    }

    /**
     * 构建结果对象
     */
    protected AdTraceInfo buildResult(AdExtras atAdInfo) {
        return AtAdLoader.getInstance().buildReport(getAdSource(), getAdUnitId(), getAdSlotId(), atAdInfo);
    }

    @Override
    protected void onLoadReport(SdkConfig2.Builder builder, AdTraceInfo adTraceInfo) {
        // Region, url, version code and retry count are added only when the trace carries
        // AdExtras; otherwise the builder is left as it is. The retry count is narrowed to int by
        // the cast.
        if (adTraceInfo != null) {
            final AdExtras atAdInfo = adTraceInfo.getAtAdInfo();
            if (atAdInfo != null) {
                builder.setRegion(String.valueOf(atAdInfo.getRegion())).setUrl(atAdInfo.getUrl())
                        .setVersionCode(atAdInfo.getVersionCode()).setRetryCount((int) atAdInfo.getRetryCount());
            }
        }
    }

}
