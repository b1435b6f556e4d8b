/*
 * Shows a single web page with a title bar whose back and close buttons both end the screen.
 * launch or start packs the URL, title and zoom flag into the Intent extras, and onCreate reads
 * them back with the same private keys. onCreate then configures the WebView and loads the URL.
 * Link taps stay inside this WebView, and clicks are also reported to the Sensors Data analytics
 * helper.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.jaeger.library.StatusBarUtil;
import com.to.tosdk.R;

public class WebViewActivity extends Activity {
    private WebView webView;

    private static final String titleKey = "key_title";
    public static final String urlKey = "key_url";
    private static final String supportZoomKey = "key_support_zoom";

    /**
     * Shared by the back and close buttons. Because of the id check, any other view given this
     * listener would only be tracked, not closed.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v.getId() == R.id.iv_back || v.getId() == R.id.iv_close) {
                finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Convenience entry that always disables zoom.
     */
    public static void start(Context context, String url, String title) {
        launch(context, url, title, false);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_to_web_view);
        StatusBarUtil.void__4(this, 0, 0);
        StatusBarUtil.final__7(this);
        webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        // When the extra is missing this defaults to false, so pages opened through start cannot
        // zoom.
        boolean supportZoom = getIntent().getBooleanExtra(supportZoomKey, false);
        //允许JavaScript执行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Added only on API 17 and later, where the WebView exposes to page scripts just the
            // methods marked @JavascriptInterface.
            webView.addJavascriptInterface(this, "javatojs");
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 1048576 bytes is 1 MiB (1024 × 1024).
        webSettings.setAppCacheMaxSize(1048576L);
        webSettings.setDatabasePath(WebViewActivity.this.getDir("cache", Context.MODE_PRIVATE).getPath());
        //是否支持缩放
        webSettings.setSupportZoom(supportZoom);
        //是否显示缩放按钮
        webSettings.setBuiltInZoomControls(supportZoom);
        // With zoom on, pinch gestures work but the on-screen zoom buttons stay hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportMultipleWindows(true); // 多窗口
        webSettings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //在5.0以上系统，webview默认不允许https请求中访问http内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Returning false for every URL makes the WebView load links itself rather than handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        String url = getIntent().getStringExtra(urlKey);
        // An empty or missing URL leaves the page blank while the title is still shown. Otherwise
        // the same URL is also passed to the analytics helper after loading starts.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        }
        // A missing title gives null, which the TextView shows as empty text.
        String title = getIntent().getStringExtra(titleKey);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(closeClickListener);
        findViewById(R.id.iv_close).setOnClickListener(closeClickListener);
    }

    /**
     * Returns without starting anything when the URL is null or empty. FLAG_ACTIVITY_NEW_TASK lets
     * the caller pass a non-Activity context, such as an application or service context, which
     * Android otherwise rejects when starting an activity.
     */
    public static void launch(Context context, String url, String title, boolean supportZoom) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(urlKey, url);
        intent.putExtra(titleKey, title);
        intent.putExtra(supportZoomKey, supportZoom);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
