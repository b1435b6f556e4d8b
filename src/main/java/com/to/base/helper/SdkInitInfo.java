/*
 * Holds the SDK identity values and the persisted time of the first init, which isFirstDay
 * compares with the current time.
 */
package com.to.base.helper;

import com.to.base.common.SharedPrefsWrapper;
import com.to.tosdk.AdSlotParams;

/**
 * SDK初始化信息
 */
public class SdkInitInfo {

    public static String sdkVersion;
    public static String sdkChannel;
    public static String sdkName;

    private static String sdkKey;
    private static long firstInitTime;


    public static void init(AdSlotParams adSlotParams) {
        sdkKey = adSlotParams.adsKey;
        firstInitTime = SharedPrefsWrapper.getInstance("sp_name_sdk").getLong("sp_key_first_init_time");
        // A stored value of zero or less means none was saved. The current time is then saved once
        // and kept across launches.
        if (firstInitTime<=0) {
            firstInitTime =System.currentTimeMillis();
            SharedPrefsWrapper.getInstance("sp_name_sdk").setLong("sp_key_first_init_time", firstInitTime);
        }
    }

    public static long getFirstInitTime() {
        return firstInitTime;
    }


    public static boolean isFirstDay(){
        // 86,400,000 ms is 24 hours. Before init runs, firstInitTime is 0 and this returns false.
        return System.currentTimeMillis()-firstInitTime< 86400000L;
    }


    public static String getSdkKey() {
        return sdkKey;
    }
}
