/*
 * Single callback that hands over a loaded UserInfo.
 */
package app.withdraw;

public interface UserInfoCallback {
    void onLoaded(UserInfo usrInfo);
}
