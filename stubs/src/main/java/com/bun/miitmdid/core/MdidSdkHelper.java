/*
 * Stand-in for com.bun.miitmdid.core.MdidSdkHelper of the MSA (China Mobile Security Alliance)
 * OAID SDK, which asks the phone maker's identifier service for the OAID.
 * No such service exists here, so this stand-in behaves like the SDK on a device without OAID
 * support: it reports "not supported" with no supplier and returns the SDK's error code for an
 * unsupported device.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    /**
     * The SDK's ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT.
     */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
