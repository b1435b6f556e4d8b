/*
 * String keys used to name app actions such as WeChat login, user info refresh, withdraw apply
 * success and withdraw exit.
 */
package app.constants;

public interface ActionKeys {
   String WX_LOGIN_ACTION="action_wx_login";
   String REFRESH_USER_INFO_ACTION="action_refresh_user_ino";
   String WD_APPLY_SUCCESS_ACTION="action_wd_apply_success";
   String WD_EXIT_ACTION="action_wd_exit";
}
