/*
 * Static helpers take a trace info, and in one case also a container, return early on null
 * arguments, and compare the trace's ad source with a fixed code.
 */
package void_.short_.void_.utils;

import android.view.ViewGroup;

import ads.model.AdTraceInfo;

public class SplashUtils {

    public static void verifyAdContainer(String tag, final AdTraceInfo traceInfo, ViewGroup container) {
        if (traceInfo == null || container == null) {
            return;
        }
        // 比较结果未使用
        "22".equals(traceInfo.getAdSource());
    }

    public static void verifyAd(String tag, final AdTraceInfo traceInfo) {
        if (traceInfo == null) {
            return;
        }
        // 比较结果未使用
        "22".equals(traceInfo.getAdSource());
    }
}
