/*
 * String key constants, one per entry such as cleaning, speedup or WeChat.
 */
package com.lanlevio.cleaner.volatile_.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Members of an annotation type are implicitly public static final, so they are read as
 * EntryKeys.keyQq and so on. SOURCE retention only drops the annotation from class files.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EntryKeys {

    // 主清理
    String keyMainClean = "key_entry_main_clean";
    // 加速
    String keySpeedup = "key_main_entry_speedup";
    // 短视频垃圾
    String keyShortVideo = "key_main_entry_short_video";
    // 深度清理
    String keyDeepClean = "key_main_entry_deep_clean";
    // 应用管理
    String keyAppManager = "key_main_entry_app_manager";
    // 其他
    String keyOther = "key_entry_main_other";
    // 桌面插件
    String keyWidget = "key_main_entry_widget";
    // 手机降温
    String keyCooling = "key_main_entry_cooling";
    // 网络
    String keyNetwork = "key_main_entry_network";
    // 微信
    String keyWeChat = "key_main_entry_we_chat";
    // QQ
    String keyQq = "key_main_entry_qq";
}
