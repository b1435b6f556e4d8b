/*
 * Stand-in for the Baidu content (CPU) SDK's com.baidu.mobads.sdk.api.CpuLpFontSize: the font size
 * of the content landing page. Only the size the callers use is listed.
 */
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize {
    REGULAR
}
