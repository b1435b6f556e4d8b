/*
 * Reads the app's packaging channel through ChannelReaderUtil using the application instance, and
 * falls back to a fixed default when none is found. Each is* check reads the channel again on
 * every call and tests whether it contains a fixed label as a substring.
 */
package com.lib.common.utils;

import android.text.TextUtils;

import com.leon.channel.helper.ChannelReaderUtil;
import com.lib.common.base.BaseApplication;

/**
 * 获取渠道
 */
public class ChannelUtils {
  private static final String DEFAULT_CHANNEL = "topone";
  private static final String CHANNEL_QUTT = "qutt";
  private static final String CHANNEL_YYB = "yyb";
  private static final String CHANNEL_GDT = "gdt";
  private static final String CHANNEL_KSHOU = "kshou";


  public static String getChannel() {
    String channel = ChannelReaderUtil.getChannel(BaseApplication.getInstance());
    // A null or empty channel becomes the default, so callers and the contains checks below never
    // see null here.
    return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
  }

  public static boolean isQutt() {
    return containsChannel(CHANNEL_QUTT);
  }

  public static boolean isYyb() {
    return containsChannel(CHANNEL_YYB);
  }

  public static boolean isGdt() {
    return containsChannel(CHANNEL_GDT);
  }

  public static boolean isKshou() {
    return containsChannel(CHANNEL_KSHOU);
  }

  private static boolean containsChannel(String label) {
    String currentChannel = getChannel();
    // This is a substring test, not equality, so a channel such as "yyb_02" still makes isYyb
    // true.
    return !TextUtils.isEmpty(label) && currentChannel.contains(label);
  }
}
