/*
 * Singleton that holds the current user record and two numbers cached from its red packet info.
 * The whole record is kept as encrypted JSON under one shared-preferences key. The constructor
 * restores the record on the first getInstance call, and every method that changes the record
 * writes the whole JSON back. balance and status mirror the left-redpacket and left-gold strings,
 * while the other getters read the record directly.
 */
package app.user;

import android.text.TextUtils;

import com.to.base.common.LogUtils;
import com.to.base.common.DeviceUtils;
import com.to.base.common.EncryptUtils;
import com.to.base.common.SharedPrefsWrapper;
import com.to.base.network2.CheckinInfo;
import com.to.base.network2.UserInfo;

public class UserInfoManager {
    private static final String TAG = "UserInfoManager";
    /**
     * Null when nothing is stored, when parsing fails, or after logout.
     */
    private UserInfo userInfo;
    /**
     * Seeded from the record's app id at load time. setToken changes memory only and writes
     * nothing.
     */
    private String token;
    /**
     * Parsed from the left-redpacket string, and 0 when there is no red packet info.
     */
    private float balance;
    private int status;

    public static UserInfoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private UserInfoManager() {
        LogUtils.debug("ToSdk", "UserInfoManager init start");
        // Reads and decrypts on whichever thread first calls getInstance.
        String userInfoStr = EncryptUtils.decrypt(SharedPrefsWrapper.getInstance("sp_name_withdraw").getString("sp_key_user_info"));
        LogUtils.debug("ToSdk", TAG, "userInfoStr length = " + (userInfoStr == null ? 0 : userInfoStr.length()));
        // A missing or empty stored value leaves userInfo and token null, and balance and status
        // 0.
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfo = UserInfo.parse(userInfoStr);
            if (userInfo != null) {
                token = userInfo.getAppId();
                if (userInfo.getRedpacketInfo() != null) {
                    balance = DeviceUtils.toFloat(userInfo.getRedpacketInfo().getLeftRedpacket());
                    status = DeviceUtils.toInt(userInfo.getRedpacketInfo().getLeftGold());
                }
            }
        }
        LogUtils.debug("ToSdk", "UserInfoManager init end");
    }

    public void setUserInfo(UserInfo userInfo) {
        // The argument must not be null. If it has no red packet info, balance and status keep
        // their previous values, but the record is still saved.
        this.userInfo = userInfo;
        if (userInfo.getRedpacketInfo() != null) {
            balance = DeviceUtils.toFloat(this.userInfo.getRedpacketInfo().getLeftRedpacket());
            status = DeviceUtils.toInt(this.userInfo.getRedpacketInfo().getLeftGold());
        }
        SharedPrefsWrapper.getInstance("sp_name_withdraw").setString("sp_key_user_info", EncryptUtils.encrypt(this.userInfo.toJson()));
    }

    public void updateUserInfo(CheckinInfo checkinInfo) {
        if (userInfo == null || checkinInfo == null) {
            return;
        }
        // Does nothing until a record exists. The check-in result then replaces the red packet
        // info, and both cached numbers are parsed from it.
        userInfo.setRedpacketInfo(checkinInfo);
        balance = DeviceUtils.toFloat(checkinInfo.getLeftRedpacket());
        status = DeviceUtils.toInt(checkinInfo.getLeftGold());
        SharedPrefsWrapper.getInstance("sp_name_withdraw").setString("sp_key_user_info", EncryptUtils.encrypt(userInfo.toJson()));
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getUserId() {
        // Returns an empty string, not null, when there is no record.
        return userInfo != null ? userInfo.getSysUserId() : "";
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        // Memory is always updated, but the record is written only when it and its red packet info
        // exist. For example, setBalance(1.5f) stores "1.5" as left-redpacket.
        this.balance = balance;
        if (userInfo == null || userInfo.getRedpacketInfo() == null) {
            return;
        }
        userInfo.getRedpacketInfo().setLeftRedpacket(String.valueOf(balance));
        SharedPrefsWrapper.getInstance("sp_name_withdraw").setString("sp_key_user_info", EncryptUtils.encrypt(userInfo.toJson()));
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        if (userInfo == null || userInfo.getRedpacketInfo() == null) {
            return;
        }
        // Writes the int back as a string, so setStatus(3) stores "3" as left-gold before saving.
        userInfo.getRedpacketInfo().setLeftGold(String.valueOf(status));
        SharedPrefsWrapper.getInstance("sp_name_withdraw").setString("sp_key_user_info", EncryptUtils.encrypt(userInfo.toJson()));
    }

    public int getPoints() {
        // Reads the record directly, not a cached field, and returns 0 when there is no record or
        // no red packet info.
        return userInfo != null && userInfo.getRedpacketInfo() != null ? userInfo.getRedpacketInfo().getContinuousCheckinDays() : 0;
    }

    public int getBonusPoints() {
        return userInfo != null && userInfo.getRedpacketInfo() != null ? userInfo.getRedpacketInfo().getTotalLoginDays() : 0;
    }

    public boolean isLoggedIn() {
        // Requires both the system user id and the WeChat union id to be non-empty.
        return userInfo != null && !TextUtils.isEmpty(userInfo.getSysUserId()) && !TextUtils.isEmpty(userInfo.getWechatUnionId());
    }

    public boolean isVerified() {
        return userInfo != null && userInfo.getRedpacketInfo() != null
                && userInfo.getRedpacketInfo().getNewUserRedPacket() == 1;
    }

    public double getAssetValue() {
        return userInfo != null && userInfo.getRedpacketInfo() != null ? DeviceUtils.toDouble(userInfo.getRedpacketInfo().getNewLeftRedpacket()) : 0;
    }

    public double getTotalIncome() {
        return userInfo != null && userInfo.getRedpacketInfo() != null ? userInfo.getRedpacketInfo().getLeftCost() : 0;
    }

    /**
     * Clears memory and the stored key. The token is left as it was.
     */
    public void logout() {
        userInfo = null;
        status = 0;
        balance = 0;
        SharedPrefsWrapper.getInstance("sp_name_withdraw").removeKeys("sp_key_user_info");
    }

    /**
     * Removes nothing. It sets the new-user red packet flag to 1 and saves, after which isVerified
     * returns true.
     */
    public void clearUserInfo() {
        if (userInfo != null && userInfo.getRedpacketInfo() != null) {
            userInfo.getRedpacketInfo().setNewUserRedPacket(1);
            SharedPrefsWrapper.getInstance("sp_name_withdraw").setString("sp_key_user_info", EncryptUtils.encrypt(userInfo.toJson()));
        }
    }

    /**
     * The JVM initialises this holder class once, on the first getInstance call, so the
     * constructor and its preference read run exactly once.
     */
    private static class InstanceHolder {
        private static final UserInfoManager INSTANCE = new UserInfoManager();
    }
}
