package com.tencent.mm.plugin.base.stub;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

/**
 * Stands in for WeChat's app on this machine: the activity that the WeChat SDK's sendReq starts
 * (com.tencent.mm/com.tencent.mm.plugin.base.stub.WXEntryActivity). WeChat's app is not rebuilt.
 * It answers a sign-in request (SendAuth) as WeChat's app does: it asks the user, then sends the
 * answer through the SDK's own channel (MMessageActV2) to the caller's
 * &lt;package&gt;.wxapi.WXEntryActivity, whose IWXAPI.handleIntent reads it. "允许" answers with an
 * authorization code, "拒绝" with ERR_AUTH_DENIED, and backing out with ERR_USER_CANCEL. A code
 * names the WeChat account signed in here; WeChat's sign-in service (on the server stand-in,
 * stubs/server) turns it into the account's openid and unionid.
 */
public class WXEntryActivity extends Activity implements View.OnClickListener {

    /** The WeChat account signed in on this machine. */
    public static final String ACCOUNT = "wxid_local";

    private SendAuth.Req req;
    private String caller;
    private String appId;
    private Button allowButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        req = new SendAuth.Req(getIntent().getExtras());
        caller = getIntent().getStringExtra("_mmessage_appPackage");
        appId = Uri.parse(String.valueOf(getIntent().getStringExtra("_mmessage_content"))).getQueryParameter("appid");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        TextView title = new TextView(this);
        title.setText("微信登录");
        title.setTextSize(20);
        layout.addView(title);
        TextView ask = new TextView(this);
        ask.setText(callerLabel() + " 申请获得你的公开信息（昵称、头像）");
        layout.addView(ask);
        allowButton = new Button(this);
        allowButton.setText("允许");
        allowButton.setOnClickListener(this);
        layout.addView(allowButton);
        Button denyButton = new Button(this);
        denyButton.setText("拒绝");
        denyButton.setOnClickListener(this);
        layout.addView(denyButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        answer(v == allowButton ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_AUTH_DENIED);
    }

    @Override
    public void onBackPressed() {
        answer(BaseResp.ErrCode.ERR_USER_CANCEL);
    }

    private String callerLabel() {
        try {
            PackageManager pm = getPackageManager();
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(caller, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            return caller;
        }
    }

    /** Sends the answer to the caller's entry activity and closes, as WeChat's app does. */
    private void answer(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.transaction = req.transaction;
        resp.state = req.state;
        // Language and country are fixed here, where WeChat's app reports those of its signed-in
        // user.
        resp.lang = "zh_CN";
        resp.country = "CN";
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            resp.code = ACCOUNT + "." + UUID.randomUUID().toString().replace("-", "");
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = caller;
        args.content = "weixin://sendresp?appid=" + appId;
        args.bundle = bundle;
        MMessageActV2.send(this, args);
        finish();
    }
}
