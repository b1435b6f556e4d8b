/*
 * Turns the result of a WeChat authorization into a logged-in app user. onCreate hands the
 * launching intent to the WeChat SDK, which calls back onResp. On success the authorization code
 * goes through two chained HTTP calls, first for the access token and then for the profile, and
 * the parsed profile goes to SdkApi.bindUser with this activity as the Callback2, so the bind
 * result lands in onSuccess2 or onFailure3. Every failure path dismisses the spinner, finishes the
 * activity and reports a dot action, and most also notify and clear the shared
 * WithdrawManager.rewardListener.
 */
package login.wechat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.LogUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network.HttpRequester;
import com.to.base.network.ResultCallback;
import com.to.base.network2.Callback2;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserInfo;

import sdk.core.action.AdReporter;
import com.to.base.helper.SdkInitInfo;
import app.user.UserInfoManager;
import app.withdraw.WithdrawEventAdapter;
import app.withdraw.WithdrawManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信授权登录入口
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, Callback2<String> {

    /**
     * Tags sent as param1 of the reported event, so the reports show which stage of the login
     * failed.
     */
    private static final String ERR_USER_DENY = "err_user_deny";
    private static final String ERR_DO_BIND_USER = "err_do_bind_user";
    private static final String ERR_USER_CANCEL = "err_user_cancel";
    private static final String ERR_GET_ACCESS_TOKEN = "err_get_access_token";
    private static final String ERR_GET_USER_INFO = "err_get_user_info";
    private IWXAPI wxApi;//微信api
    /**
     * Set only by requestUserInfo's success callback and read right after by loginWithUserInfo;
     * null until then or when parsing fails.
     */
    private WxUserInfo userInfo;//微信用户信息
    /**
     * Created only on the ERR_OK path, so it stays null when the activity finishes on cancel or
     * denial.
     */
    private ProgressDialog progressDialog;

    /**
     * Cancel and outside-touch are both off, so the dialog stays up until one of the result paths
     * calls dismissProgressDialog.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("登录中，请稍后");
        progressDialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before the SDK call, so the window is configured before any
        // callback runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, SdkInitInfo.sdkVersion, false);
        // handleIntent reads the WeChat result carried by the launching intent and calls onResp or
        // onReq on this handler.
        wxApi.handleIntent(getIntent(), this);
        LogUtils.debug("ToSdk","ToWithdrawManager","ToWXEntryActivity onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug("ToSdk","ToWithdrawManager","ToWXEntryActivity onDestroy");
    }

    /**
     * The null check covers paths that finish without the dialog ever having been created.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 登录成功回调
     * @param code code码
     * @param result 结果
     */
    @Override
    public void onSuccess2(int code, String result) {
        // When parsing yields null the stored user is left as it was, but the login is still
        // reported and broadcast below.
        UserInfo userInfo = UserInfo.parse(result);
        if(userInfo!=null) {
            UserInfoManager.getInstance().setUserInfo(userInfo);
        }
        dismissProgressDialog();
        // finish only schedules the activity's teardown, so the report and broadcast after it
        // still run.
        finish();
        AdReporter.getInstance().reportLogin();
        //发送登录成功广播
        LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(new Intent("action_wx_login"));
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.debug("ToSdk","ToWithdrawManager","errCode = " + resp.errCode, "errStr = " + resp.errStr);
        // Stays null for ERR_OK and for the default branch, so only cancel and denial are reported
        // here; failures after ERR_OK are reported by the later steps.
        String errCode = null;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: {
                // Treats the response as a SendAuth.Resp; code is the one-time authorization code
                // that requestAccessToken exchanges.
                String code = ((SendAuth.Resp) resp).code;
                LogUtils.debug("ToSdk","ToWithdrawManager","code = " + code);
                // The spinner goes up before the asynchronous chain starts and is dismissed by
                // whichever callback ends the chain.
                showProgressDialog();
                requestAccessToken(code);
                break;
            }
            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                finish();
                errCode = ERR_USER_CANCEL;
                break;
            }
            case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                finish();
                errCode = ERR_USER_DENY;
                break;
            }
            default: {
                finish();
                break;
            }
        }
        if (errCode != null) {
            EventParams eventParams = new EventParams.EventParamsBuilder().setEventId("1000000044").setParam1(errCode).setParam2(resp.errStr).build();
            SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams, null);
        }
    }

    /**
     * WeChat's OAuth host. The system property cleaner.wechat.api (for example
     * http://127.0.0.1:8080/) points the two calls elsewhere, such as at the local stand-in server.
     */
    private static String apiHost() {
        String host = System.getProperty("cleaner.wechat.api");
        return TextUtils.isEmpty(host) ? "https://api.weixin.qq.com/" : host;
    }

    /**
     * 获取access token
     * @param code authorization code
     */
    private void requestAccessToken(String code) {
        LogUtils.debug("ToSdk","ToWithdrawManager","getAccessToken code = " + code);
        // Values are concatenated without URL encoding; appid comes from SdkInitInfo.sdkVersion,
        // secret from SdkInitInfo.sdkChannel, and code from the WeChat response.
        String tokenUrl = new StringBuilder()
                .append(apiHost()).append("sns/oauth2/access_token")
                .append("?appid=")
                .append(SdkInitInfo.sdkVersion)
                .append("&secret=")
                .append(SdkInitInfo.sdkChannel)
                .append("&code=")
                .append(code)
                .append("&grant_type=authorization_code")
                .toString();
        //日志中隐藏secret
        LogUtils.debug("ToSdk","ToWithdrawManager","tokenUrl = " + tokenUrl.replace("&secret=" + SdkInitInfo.sdkChannel, "&secret=***"));
        HttpRequester.get(tokenUrl, new ResultCallback<String>() {
            @Override
            public void onSuccess(String string) {
                //返回内容含token，不写入日志
                LogUtils.debug("ToSdk","ToWithdrawManager","getAccessToken success");
                // If the body is not JSON both stay null and are appended as "null" to the next
                // URL; if a key is absent, optString yields "".
                String access_token = null;
                String openid = null;
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    access_token = jsonObject.optString("access_token");
                    openid = jsonObject.optString("openid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called even after a parse failure; a bad token then shows up as an HTTP failure
                // or as an empty openid in loginWithUserInfo.
                requestUserInfo(access_token, openid);
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.debug("ToSdk","ToWithdrawManager","getAccessToken fail = "+ msg);
                dismissProgressDialog();
                finish();
                ToastUtils.show("获取微信access token失败！");
                // The listener is a static shared with the withdraw flow; it is notified once and
                // then cleared, so a later failure does not reach it again.
                WithdrawEventAdapter listener = WithdrawManager.rewardListener;
                if(listener != null) {
                    listener.onMessage("获取微信access token失败！");
                    WithdrawManager.rewardListener = null;
                }
                // Same event id as the other WeChat failures, told apart only by the
                // ERR_GET_ACCESS_TOKEN tag and the failure message.
                EventParams eventParams = new EventParams.EventParamsBuilder().setEventId("1000000044").setParam1(ERR_GET_ACCESS_TOKEN).setParam2(msg).build();
                SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams, null);
            }
        });
    }

    /**
     * 获取微信用户信息
     */
    private void requestUserInfo(String access_token, String openid) {
        // Only openid is logged in plain text; the token appears only in the masked URL below.
        LogUtils.debug("ToSdk","ToWithdrawManager","getUserInfo", "openId = " + openid);
        String userInfoUrl = new StringBuilder()
                .append(apiHost()).append("sns/userinfo")
                .append("?access_token=")
                .append(access_token)
                .append("&openid=")
                .append(openid)
                .toString();
        //日志中隐藏access token
        LogUtils.debug("ToSdk","ToWithdrawManager","userInfoUrl = " + userInfoUrl.replace("?access_token=" + access_token, "?access_token=***"));
        HttpRequester.get(userInfoUrl, new ResultCallback<String>() {
            @Override
            public void onSuccess(String string) {
                LogUtils.debug("ToSdk","ToWithdrawManager","getUserInfo success = " + string);
                // WxUserInfo.parse returns null for an empty or non-JSON body; loginWithUserInfo
                // handles that case.
                userInfo = WxUserInfo.parse(string);
                loginWithUserInfo();
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.debug("ToSdk","ToWithdrawManager","getUserInfo fail = " + msg);
                dismissProgressDialog();
                finish();
                ToastUtils.show("获取微信用户信息失败！");
                WithdrawEventAdapter listener = WithdrawManager.rewardListener;
                if(listener != null) {
                    listener.onMessage("获取微信用户信息失败！");
                    WithdrawManager.rewardListener = null;
                }
                EventParams eventParams = new EventParams.EventParamsBuilder().setEventId("1000000044").setParam1(ERR_GET_USER_INFO).setParam2(msg).build();
                SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams, null);
            }
        });
    }

    /**
     * 绑定用户
     */
    private void loginWithUserInfo() {
        // Both openid and unionid must be present because bindUser sends them; parse turns a
        // missing key into "", which TextUtils.isEmpty catches.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getOpenId()) || TextUtils.isEmpty(userInfo.getUnionId())) {
            dismissProgressDialog();
            finish();
            ToastUtils.show("微信授权失败，请重试");
            //提现失败回调
            WithdrawEventAdapter listener = WithdrawManager.rewardListener;
            if(listener != null) {
                listener.onMessage("微信授权失败！");
                WithdrawManager.rewardListener = null;
            }
            // Reuses the ERR_GET_USER_INFO tag, told apart from an HTTP failure by the fixed
            // param2 text.
            EventParams eventParams = new EventParams.EventParamsBuilder().setEventId("1000000044").setParam1(ERR_GET_USER_INFO).setParam2("用户信息为空或OpenId为空或UnionId为空").build();
            SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams, null);
            return;
        }
        // Token and status come from the currently stored user; the server's answer arrives in
        // onSuccess2 or onFailure3 because this activity is the Callback2.
        SdkApi.bindUser(UserInfoManager.getInstance().getToken(), String.valueOf(UserInfoManager.getInstance().getStatus()),userInfo.getHeadImgUrl(),userInfo.getNickname(),userInfo.getOpenId(), userInfo.getUnionId(),userInfo.getSex(),this);
    }

    @Override
    public void onFailure3(int code, String msg) {
        dismissProgressDialog();
        finish();
        ToastUtils.show(msg);
        // Default event id for a bind failure; only codes 10040 and 100004 switch it, to
        // "1000000032" and "1000000033" respectively, and every other code keeps "1000000044".
        String eventId = "1000000044";
        if(10040 == code){
            eventId = "1000000032";
        }else if(100004 == code){
            eventId = "1000000033";
        }
        EventParams eventParams = new EventParams.EventParamsBuilder().setEventId(eventId).setParam1(ERR_DO_BIND_USER).setParam2(msg).build();
        SdkApi.reportDotAction(UserInfoManager.getInstance().getUserId(), eventParams, null);
        //提现失败回调
        WithdrawEventAdapter listener = WithdrawManager.rewardListener;
        if(listener != null) {
            // The server message shown in the toast is also passed on unchanged to the withdraw
            // listener.
            listener.onMessage(msg);
            WithdrawManager.rewardListener = null;
        }
    }

    /**
     * Left empty: the activity only handles responses to its own authorization request, never
     * requests sent from WeChat.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 微信用户信息
     */
    private static class WxUserInfo {

        //用户的openid
        private String openId;
        //用户的unionid
        private String unionId;
        //用户昵称
        private String nickname;
        //用户性别
        private int sex;
        //用户填写的语言
        private String language;
        //省份
        private String province;
        //城市
        private String city;
        //国家
        private String country;
        //用户头像地址
        private String headImgUrl;
        //用户特权信息
        private ArrayList<String> privileges;

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public ArrayList<String> getPrivileges() {
            return privileges;
        }

        public void setPrivileges(ArrayList<String> privileges) {
            this.privileges = privileges;
        }

        /**
         * Returns null for an empty string or invalid JSON; otherwise missing keys become "" and a
         * missing sex becomes 0 through optString and optInt, so a non-null result can still lack
         * openid or unionid, and privileges is never filled.
         */
        public static WxUserInfo parse(String data) {
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                WxUserInfo wxUserInfo = new WxUserInfo();
                wxUserInfo.setOpenId(jsonObject.optString("openid"));
                wxUserInfo.setNickname(jsonObject.optString("nickname"));
                wxUserInfo.setSex(jsonObject.optInt("sex"));
                wxUserInfo.setLanguage(jsonObject.optString("language"));
                wxUserInfo.setCity(jsonObject.optString("city"));
                wxUserInfo.setProvince(jsonObject.optString("province"));
                wxUserInfo.setCountry(jsonObject.optString("country"));
                wxUserInfo.setHeadImgUrl(jsonObject.optString("headimgurl"));
                wxUserInfo.setUnionId(jsonObject.optString("unionid"));
                return wxUserInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
