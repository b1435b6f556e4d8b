/*
 * Holds fallback constants for other code; PolicyUrls returns defaultMessage and defaultLabel when
 * a channel has no policy link of its own.
 */
package com.lanlevio.cleaner.constant;

import com.lib.common.codec.StringDecoder;

/**
 * @description 默认值
 */
public interface DefaultValues {

    String defaultName = "";
    String defaultTag = "";
    boolean defaultFlag = true;
    String defaultKey = "";
    String defaultUrl = "";
    long defaultTimestamp = 5059003068L;
    String defaultTitle = "";
    String defaultSummary = "";
    String defaultLabel = StringDecoder.decode("");
    String defaultMessage = StringDecoder.decode("");
}
