/*
 * Single entry point for the withdraw, card reward and red packet features. Methods that open a
 * screen first save their listener and source in public static fields, then start WithdrawActivity
 * or WithdrawCardDialog, so each call replaces the values left by the previous one. The fetch
 * methods call SdkApi and store any parsed result in UserInfoManager. They then answer from that
 * cache, so the figures reported match what the rest of the app reads.
 */
package app.withdraw2;

import android.app.Activity;

import app.withdraw.UserInfoListener;
import app.user.UserInfoManager;
import app.withdraw.dialog.WithdrawCardDialog;
import void_.short_.protected_.finally_.withdraw.WithdrawActivity;

import com.to.base.common.LogUtils;
import com.to.base.common.DeviceUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.CheckinInfo;
import com.to.base.network2.SdkApi;
import com.to.base.network2.UserInfo;

public class WithdrawManager {

    private static final String LOG_TAG= "ToWithdraw2Manager";

    /**
     * Holder-class singleton: the instance is built on the first getInstance call, and class
     * initialisation guards it against concurrent creation.
     */
    private static class SingletonHolder {
        private static final WithdrawManager INSTANCE = new WithdrawManager();
    }

    public static WithdrawManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Overwritten by every showCardReward call that passes the availability check.
     */
    public static RewardListener rewardListener;
    public static int sourceType;
    public static WithdrawListener withdrawListener;

    /**
     * The source and listener are saved before the activity starts, so they are already set when
     * the page opens.
     */
    public void showWithdrawPage(Activity activity, int source, WithdrawListener listener) {
        LogUtils.debug("ToSdk",LOG_TAG,"showWithdrawPage");
        sourceType=source;
        withdrawListener=listener;
        WithdrawActivity.start(activity);
    }

    private WithdrawManager(){}

    /**
     * Reports UserInfoManager's asset value as a float.
     */
    public void fetchRedPacketBalance(BalanceCallback callback){
        LogUtils.debug("ToSdk",LOG_TAG,"getRedPacketBalance");
        SdkApi.getSysUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int requestCode, String result) {
                UserInfo userInfo = UserInfo.parse(result);
                // A response that fails to parse leaves the cached user info in place. The
                // callback still fires, with the previously cached value rather than an error.
                if(userInfo != null){
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if(callback != null){
                    callback.onSuccess((float)UserInfoManager.getInstance().getAssetValue());
                }
            }

            @Override
            public void onFailure3(int requestCode, String errorMessage) {
                if(callback != null){
                    callback.onError(errorMessage);
                }
            }
        });
    }

    /**
     * Available only while total income is below 95.0: 94.99 passes, 95.0 does not.
     */
    public boolean isCardRewardAvailable() {
        double max = 95.0;
        double curAmount = UserInfoManager.getInstance().getTotalIncome();
        return curAmount < max;
    }

    public void showCardReward(Activity activity,RewardListener listener){
        LogUtils.debug("ToSdk",LOG_TAG,"showCardReward");
        // When unavailable, the listener gets onError and the stored rewardListener keeps its
        // earlier value.
        if(!isCardRewardAvailable()){
            LogUtils.debug("ToSdk","card reward is not available");
            if(listener != null){
                listener.onError("card reward is not available");
            }
            return;
        }
        rewardListener = listener;
        WithdrawCardDialog.showDialog(activity);
    }

    /**
     * Same flow as fetchRedPacketBalance, but it reports total income, the figure
     * isCardRewardAvailable compares to 95.0.
     */
    public void fetchCardBalance(BalanceCallback callback){
        LogUtils.debug("ToSdk",LOG_TAG,"getCardBalance");
        SdkApi.getSysUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int requestCode, String result) {
                UserInfo userInfo = UserInfo.parse(result);
                if(userInfo != null){
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                }
                if(callback != null){
                    callback.onSuccess((float)UserInfoManager.getInstance().getTotalIncome());
                }
            }

            @Override
            public void onFailure3(int requestCode, String errorMessage) {
                if(callback != null){
                    callback.onError(errorMessage);
                }
            }
        });
    }

    /**
     * Asks the server to award a red packet to the cached user id and reports the amount together
     * with the updated asset total.
     */
    public void fetchRedPacketReward(RewardCallback callback){
        LogUtils.debug("ToSdk",LOG_TAG,"getRedPacketReward");
        SdkApi.awardRedPacketByThere(UserInfoManager.getInstance().getUserId(), new Callback2<String>() {
            @Override
            public void onSuccess2(int requestCode, String result) {
                CheckinInfo info = CheckinInfo.fromJson(result);
                // When the response does not parse, neither onProgress nor onError is called, so
                // the caller gets no result.
                if(info != null){
                    UserInfoManager.getInstance().updateUserInfo(info);
                    if(callback != null){
                        // The asset total is read after updateUserInfo, so it already includes the
                        // new award.
                        callback.onProgress(DeviceUtils.toFloat(info.getCurrentRedpacket()),(float)UserInfoManager.getInstance().getAssetValue());
                    }
                }
            }

            @Override
            public void onFailure3(int requestCode, String errorMessage) {
                if(callback != null){
                    callback.onError(errorMessage);
                }
            }
        });
    }

    /**
     * Delegates to the WithdrawManager in app.withdraw, which has the same simple name, hence the
     * fully qualified call.
     */
    public void fetchUserInfo(UserInfoListener listener){
        LogUtils.debug("ToSdk",LOG_TAG,"getToUserInfo");
        app.withdraw.WithdrawManager.getInstance().fetchWithdrawInfo(listener);
    }
}
