/*
 * WeChat sign-in screen for the withdraw flow. On creation it registers a WeChat API client with
 * the id and key held in SdkInitInfo, fetching them from the server first when either is empty,
 * and reports a view event. The login button reports another event and sends a WeChat auth
 * request; the screen closes when a local "action_wx_login" broadcast arrives. The agreement line
 * gets clickable spans that open the privacy policy and user agreement in a web view.
 */
package app.lottery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.LogUtils;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.utils.StatusBarUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.AppInfo;
import com.to.base.network2.Callback2;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;
import com.to.tosdk.statement.AppStatementHelper;
import sdk.lifecycle.ActivityStack;
import com.to.base.helper.SdkInitInfo;
import app.user.UserInfoManager;
import app.webview.WebViewActivity;

public class WithdrawLoginActivity extends WithdrawBaseActivity implements View.OnClickListener {

    private TextView agreementText;

    /**
     * Finishes the screen on the local broadcast; registered in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver loginReceiver;

    /**
     * Null until registration succeeds, which may happen later inside the config callback;
     * loginWithWeChat treats null as a network error.
     */
    private IWXAPI wxApi;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_login);
        View titleBar = findViewById(R.id.fl_title);
        StatusBarUtil.void__8(this, 0, null);
        StatusBarUtils.adjustHeaderPadding(this, titleBar);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_wx_login).setOnClickListener(this);
        agreementText = findViewById(R.id.tv_user_agreement);
        setupAgreementText();

        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        IntentFilter intentFilter = new IntentFilter("action_wx_login");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
        registerWxApi();
        EventParams eventParams = new EventParams.EventParamsBuilder().setEventId("1000000008").build();
        SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    private void registerWxApi() {
        // The key is logged only as "***" or an empty string, never in full.
        LogUtils.debug("ToSdk", "ToWithdrawManager",
                "WX_APP_ID = " + SdkInitInfo.sdkVersion,
                "WX_APP_KEY = " + (TextUtils.isEmpty(SdkInitInfo.sdkChannel) ? "" : "***"));
        // Both fields are needed. With either one empty, the values are fetched and stored back
        // into SdkInitInfo, so later screens can register without a fetch.
        if (!TextUtils.isEmpty(SdkInitInfo.sdkVersion) && !TextUtils.isEmpty(SdkInitInfo.sdkChannel)) {
            wxApi = WXAPIFactory.createWXAPI(this, SdkInitInfo.sdkVersion, false);
            wxApi.registerApp(SdkInitInfo.sdkVersion);
        } else {
            SdkApi.getPayAppConfigInfo(new Callback2<String>() {
                @Override
                public void onSuccess2(int code, String msg) {
                    AppInfo appInfo = AppInfo.fromJson(msg);
                    // A response that does not parse keeps the old values, and the check below
                    // then leaves wxApi null.
                    if (null != appInfo) {
                        SdkInitInfo.sdkVersion = appInfo.getWxAppId();
                        SdkInitInfo.sdkChannel = appInfo.getWxAppKey();
                    }

                    if (!TextUtils.isEmpty(SdkInitInfo.sdkVersion) && !TextUtils.isEmpty(SdkInitInfo.sdkChannel)) {
                        wxApi = WXAPIFactory.createWXAPI(WithdrawLoginActivity.this, SdkInitInfo.sdkVersion, false);
                        wxApi.registerApp(SdkInitInfo.sdkVersion);
                    }
                }

                // A failed fetch leaves wxApi null; tapping login then shows the network error
                // toast.
                @Override
                public void onFailure3(int errCode, String msg) {

                }
            });
        }
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, WithdrawLoginActivity.class);
        activity.startActivity(intent);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_wx_login) {
            loginWithWeChat();
            // The event is reported on every tap, even when loginWithWeChat showed a toast instead
            // of sending a request.
            EventParams eventParams = new EventParams.EventParamsBuilder().setEventId("1000000014").build();
            SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams, null);
        } else if (id == R.id.iv_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setupAgreementText() {
        boolean needUnder = true;
        Context application = ActivityStack.getApplication();
        String privacy = AppStatementHelper.getPrivacyPolicy();
        String statement = AppStatementHelper.getUserAgreement();
        String content = application.getString(R.string.to_wd_login_user_agreement);
        String disclaimerHint = application.getString(R.string.to_wd_user_agreement);
        String privacyHint = application.getString(R.string.to_wd_privacy_policy);
        // If the text lacks either phrase, no spans are set and the layout's own text stays.
        if (!content.contains(privacyHint) || !content.contains(disclaimerHint)) {
            return;
        }
        SpannableString builder = new SpannableString(content);
        // Spans cover the first occurrence of each phrase. Example: in "Read Terms and Privacy"
        // with the privacy phrase "Privacy", the span runs from index 15 to 22.
        int d_indexOf = content.indexOf(privacyHint);

        builder.setSpan(new AgreementSpan(privacy, -1724697805, needUnder), d_indexOf,
                d_indexOf + privacyHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int p_indexOf = content.indexOf(disclaimerHint);
        builder.setSpan(new AgreementSpan(statement, -1724697805, needUnder), p_indexOf,
                p_indexOf + disclaimerHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the spans receive clicks; the transparent highlight
        // hides the tint shown while a span is pressed.
        agreementText.setHighlightColor(Color.TRANSPARENT);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(builder);

    }

    /**
     * Inner class because onClick needs the enclosing activity to start the web view.
     */
    class AgreementSpan extends ClickableSpan {
        private int color;
        private String url;
        private boolean underlined;

        public AgreementSpan(String url, int color, boolean underlined) {
            this.url = url;
            this.color = color;
            this.underlined = underlined;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View widget) {
            WebViewActivity.start(WithdrawLoginActivity.this, url, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(underlined);
        }
    }

    private void loginWithWeChat() {
        if (wxApi == null) {
            ToastUtils.showToast(R.string.to_wd_network_error);
            return;
        }
        // A missing WeChat app gets a toast; otherwise the auth request goes to WeChat, and this
        // screen closes only when the action_wx_login broadcast arrives.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(R.string.to_wd_wx_not_install);
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
        }
    }
}
