/*
 * Callbacks that deliver a title string or a full UserInfo.
 */
package app.withdraw;

public interface UserInfoListener {
    void onTitle(String usr);

    void onUserInfo(UserInfo info);
}
