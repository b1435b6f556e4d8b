/*
 * Configures Android WebViews for ad display. Cookie acceptance follows CookieConfig: third-party
 * cookies per view and global cookies through syncCookieAcceptance, which also clears stored
 * cookies when cookies are not allowed. Other helpers stop and pause a view and make JavaScript
 * dialogs resolve silently.
 */
package com.anythink.basead.ui.web;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.anythink.core.common.base.CookieConfig;
import com.anythink.core.common.base.SdkManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class WebViewHelper {

    /**
     * Pause the web view, optionally stopping and clearing the page first.
     *
     * @param view                 web view
     * @param hasSensorsDataBridge whether to stop loading and load an empty page first
     */
    private static void stopWebView(WebView view, boolean hasSensorsDataBridge) {
        // Only when the flag is set is the page stopped and replaced by loading an empty URL, both
        // directly and through the SensorsData tracking helper. onPause is called in every case.
        if (hasSensorsDataBridge) {
            view.stopLoading();
            view.loadUrl("");
            SensorsDataAutoTrackHelper.loadUrl2(view, "");
        }
        view.onPause();
    }

    /**
     * Set the cookies of third party.
     *
     * @param view web view
     */
    private static void setThirdPartyCookies(WebView view) {
        CookieManager cookieManager = CookieManager.getInstance();
        // setAcceptThirdPartyCookies exists only from API 21. On older versions this method leaves
        // the cookie settings unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(view, CookieConfig.getInstance(view.getContext()).isCookieAllowed());
        }
    }

    public static void disableJsDialogs(WebView view) {
        // This replaces any WebChromeClient already set on the view. Each handler confirms the
        // result and returns true, so the page's alert, confirm, prompt and beforeunload calls
        // resolve at once and WebView shows no dialog.
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }
        });
    }

    private static void syncCookieAcceptance() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Acceptance is set for both network and file-scheme cookies, so the two never disagree
        // with the configured setting.
        if (CookieConfig.getInstance(SdkManager.getInstance().getConfig()).isCookieAllowed()) {
            cookieManager.setAcceptCookie(true);
            CookieManager.setAcceptFileSchemeCookies(true);
        } else {
            cookieManager.setAcceptCookie(false);
            CookieManager.setAcceptFileSchemeCookies(false);
            if (Build.VERSION.SDK_INT >= 21) {
                // On API 21 and later, the removal calls take callbacks; null means no
                // notification. flush then persists the emptied cookie store. Older versions only
                // have the synchronous removeSessionCookie and removeAllCookie calls.
                cookieManager.removeSessionCookies(null);
                cookieManager.removeAllCookies(null);
                cookieManager.flush();
            } else {
                cookieManager.removeSessionCookie();
                cookieManager.removeAllCookie();
            }
        }
    }
}
