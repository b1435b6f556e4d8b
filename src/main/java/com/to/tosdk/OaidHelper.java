/*
 * Gets the device OAID through MdidSdkHelper and keeps the last value in a static field. getOaid
 * hands back a cached value at once and still starts a new query, so with a cache present the
 * callback can fire twice: first with the old value, then with the new one. A null supplier leaves
 * the callback uncalled.
 */
package com.to.tosdk;

import android.app.Application;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.to.base.common.LogUtils;

public class OaidHelper {
    private static final String TAG = "ToOAIDHelper";
    private static String oaid;

    public static void getOaid(Application mContext, final OaidCallback callback) {
        if (!TextUtils.isEmpty(oaid) && callback != null) {
            callback.onGetOaid(oaid);
        }

        MdidSdkHelper.InitSdk(mContext, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                if (idSupplier != null) {
                    // The value is stored as returned, even if empty, and it replaces whatever was
                    // cached before.
                    oaid = idSupplier.getOAID();
                    LogUtils.debug(TAG, "OnSupport", "oaid=" + oaid);
                    if (callback != null) {
                        callback.onGetOaid(oaid);
                    }
                }
            }
        });
    }

    public interface OaidCallback {
        void onGetOaid(String oaid);
    }
}
