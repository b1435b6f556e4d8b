package com.lanlevio.cleaner.wxapi;

/**
 * The entry WeChat answers: <package>.wxapi.WXEntryActivity. The work is done by
 * login.wechat.WXEntryActivity.
 */
public class WXEntryActivity extends login.wechat.WXEntryActivity {
}
