/*
 * Stand-in for the TopOn (AnyThink) SDK's privacy (GDPR) page view, under the obfuscated names the
 * app's callers use: a WebView with the policy page above two buttons, "同意" (personalised ads,
 * level 0) and "不同意" (non-personalised ads, level 1). continue__5 = load the page url,
 * continue__6 = release the WebView, setResultCallbackListener = the listener (final__2):
 * void__4 = a page starts loading, continue__5 = it finished loading, continue__6 = the user chose
 * a level.
 */
package com.anythink.core.activity.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

public class PrivacyPolicyView extends LinearLayout {

    /** Levels as ATSDK.setGDPRUploadDataLevel takes them. */
    private static final int LEVEL_PERSONALIZED = 0;
    private static final int LEVEL_NONPERSONALIZED = 1;

    public interface final__2 {

        void void__4();

        void continue__5();

        void continue__6(int level);
    }

    private WebView webView;
    private final__2 listener;

    public PrivacyPolicyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.void__4();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.continue__5();
                }
            }
        });
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        buttons.addView(levelButton(context, "不同意", LEVEL_NONPERSONALIZED),
                new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(levelButton(context, "同意", LEVEL_PERSONALIZED),
                new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(buttons, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private Button levelButton(Context context, String text, final int level) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.continue__6(level);
                }
            }
        });
        return button;
    }

    public void setResultCallbackListener(final__2 listener) {
        this.listener = listener;
    }

    public void continue__5(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void continue__6() {
        listener = null;
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
