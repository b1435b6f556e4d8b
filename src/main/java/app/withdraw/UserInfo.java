/*
 * Builds a user profile snapshot from a WeChat-bound flag and an optional network user record. It
 * copies the user ID, WeChat nickname, avatar, check-in, login and newbie-withdraw state. All
 * fields are fixed at construction except the numeric ID, which getSubUserId derives lazily from
 * the user ID and caches. isNewUser and isNewbieCashClaimed read outside state on every call.
 * toString triggers the lazy ID computation.
 */
package app.withdraw;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.user.UserInfoManager;

import com.to.base.common.LogUtils;
import com.to.base.network2.HttpClient;
import com.to.base.network2.SdkApi;

/**
 * 用户信息.
 */

public class UserInfo {
    /**
     * 是否绑定微信.
     */
    private boolean bindWeixin;

    private String userId;
    /**
     * 用户Id(数字id).
     */
    private String subUserId;
    private String nickname = "";
    private String avatarUrl = "";
    /**
     * 今天是否已经签到.
     */
    private boolean signedToday;
    /**
     * 已签到天数.
     */
    private int signDays;
    /**
     * 是否完成新手提现.
     */
    private boolean newbieWithdrawDone;

    private int loginDays;

    /**
     * With a null record, only the user ID is filled, from SdkApi. Nickname and avatar keep their
     * empty-string defaults, and the counters stay false or 0. A record without red-packet info
     * leaves those check-in fields at their defaults too.
     */
    public UserInfo(boolean bindWeixin, com.to.base.network2.UserInfo userInfo) {
        this.bindWeixin = bindWeixin;

        if (userInfo != null) {
            setUserId(userInfo.getAppUserId());
            nickname = userInfo.getWechatNickname();
            avatarUrl = userInfo.getWechatHeadImgurl();

            if (userInfo.getRedpacketInfo() != null) {
                // The server flags are ints, and only the value 1 reads as true.
                signedToday = userInfo.getRedpacketInfo().getTodayCheckin() == 1;
                signDays = userInfo.getRedpacketInfo().getContinuousCheckinDays();
                newbieWithdrawDone = userInfo.getRedpacketInfo().getNewUserWithdraw() == 1;
                loginDays = userInfo.getRedpacketInfo().getTotalLoginDays();
            }
        } else {
            setUserId(SdkApi.getAppUserId());
        }
    }

    private void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 根据用户UID生成，规则如下：
     * 1. 截取UID后8位
     * 2. 将截取得到的字符串按十六进制转换为数字（存在格式化异常的，设为0）
     * 3. 将数字转为7位字符串，不足时在前面补8，超出时取后7位
     * 4. 根据得到的数字对5取余，得到0-4之间的数字，并格式化为1,3,4,7,8
     * 5. 将得到的数字插入到3得到的字符串的第4位作为用户Id
     */
    private void computeSubUserId() {
        // An empty or null userId leaves subUserId null, so getSubUserId returns null and tries
        // again on its next call.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // userId must have at least 8 characters, because the substring starts 8 from the end.
        String idStr = userId.substring(userId.length() - 8);
        LogUtils.debug("tracer", "subUserId", idStr);
        long lidStr = 0;
        try {
            // Eight hex digits always fit in a long, up to 0xffffffff (4294967295). If parsing
            // fails, lidStr stays 0, which pads to 8888880, picks index 0 and gives the ID
            // 88818880.
            lidStr = Long.parseLong(idStr, 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String str = String.valueOf(lidStr);
        int len = str.length();
        // Pads or trims to exactly 7 digits, so the final ID is always 8 characters long. Example:
        // the tail 0000000f parses to 15, which gets five leading 8s and becomes 8888815.
        if (len < 7) {
            for (int i = 0; i < 7 - len; i++) {
                str = '8' + str;
            }
        } else if (len > 7) {
            str = str.substring(len - 7);
        }
        String[] args = new String[]{"1", "3", "4", "7", "8"};
        // The inserted digit comes from the full parsed number, not the trimmed string. For 15, 15
        // % 5 is 0, which picks 1, so 8888815 becomes 88818815. For ffffffff, 4294967295 trims to
        // 4967295 and % 5 is 0, giving 49617295.
        int index = (int) (lidStr % 5);
        StringBuilder strBuild = new StringBuilder(str);
        strBuild.insert(3, args[index]);
        subUserId = strBuild.toString();
    }

    public boolean isNewbieWithdrawDone() {
        return newbieWithdrawDone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getSubUserId() {
        if (TextUtils.isEmpty(subUserId)) {
            computeSubUserId();
        }

        return subUserId;
    }

    /**
     * The result is the static HttpClient.debugEnabled flag, not anything passed to the
     * constructor.
     */
    public boolean isNewUser() {
        return HttpClient.debugEnabled;
    }

    public boolean isSignedToday() {
        return signedToday;
    }

    /**
     * Reads the UserInfoManager singleton's verification state on each call, so the result can
     * change after construction.
     */
    public boolean isNewbieCashClaimed() {
        return UserInfoManager.getInstance().isVerified();
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isBindWeixin() {
        return bindWeixin;
    }

    public int getLoginDays() {
        return loginDays;
    }

    public String getUserId() {
        return userId;
    }

    public int getSignDays() {
        return signDays;
    }

    @NonNull
    @Override
    public String toString() {
        return "用户Id:" + userId
                + "\n用户数字Id:" + getSubUserId()
                + "\n是否新用户:" + isNewUser()
                + "\n是否绑定微信:" + bindWeixin
                + "\n是否领取新人现金红包:" + isNewbieCashClaimed()
                + "\n用户名:" + nickname
                + "\n用户头像:" + avatarUrl
                + "\n今天是否已签到:" + signedToday
                + "\n签到天数:" + signDays
                + "\n是否完成新手提现:" + newbieWithdrawDone
                + "\n登录天数:" + loginDays
                ;
    }
}
