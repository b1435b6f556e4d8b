/*
 * Stand-in for the TopOn (AnyThink) SDK's win notice sender, under the obfuscated name the app's
 * callers use: continue__5 = getInstance, continue__6 = tell the bid server a bid won (context, bid
 * id, notice url). The stand-in contacts no server: it logs the notice.
 */
package com.anythink.core.common;

import android.content.Context;
import android.util.Log;

public final class continue$void {

    private static final continue$void INSTANCE = new continue$void();

    private continue$void() {
    }

    public static continue$void continue__5() {
        return INSTANCE;
    }

    public static void continue__6(Context context, String bidId, String noticeUrl) {
        Log.i("WinNotice", "bid " + bidId + " won, notice " + noticeUrl);
    }
}
