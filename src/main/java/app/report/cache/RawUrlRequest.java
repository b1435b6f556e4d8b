/*
 * Wraps a fixed URL whose {req_id} placeholder is filled once at construction. void__6 returns
 * that URL unchanged, no byte content or headers are given, and the error callbacks do nothing.
 * continue__11 returns 2, as BeaconRequest does.
 */
package app.report.cache;

import android.content.Context;

import com.anythink.core.common.finally$volatile;

import java.util.Map;

import ad.model.AdError2;

public final class RawUrlRequest extends finally$volatile {


    /**
     * The final URL after substitution; String.replace fills every {req_id}, so x?r={req_id} with
     * 42 becomes x?r=42.
     */
    String url;


    public RawUrlRequest(String url, String reqId) {
        // A null reqId removes the placeholder, and a null url throws NullPointerException.
        this.url = url.replace("{req_id}", reqId == null ? "" : reqId);
    }

    @Override
    protected final byte[] final__4() {
        return new byte[0];
    }

    @Override
    protected final String void__6() {
        return this.url;
    }

    @Override
    protected final Map<String, String> volatile__4() {
        // Returns null rather than an empty map, so this request has no headers at all.
        return null;
    }

    @Override
    protected final String instanceof__3() {
        return null;
    }

    @Override
    protected final Context case__2() {
        return null;
    }

    @Override
    protected final String protected__3() {
        // Returns an empty string, where most of the other string overrides return null.
        return "";
    }

    @Override
    protected final void void__5(AdError2 adError2) {

    }

    @Override
    protected final int continue__11() {
        return 2;
    }

    @Override
    protected final void continue__13(AdError2 adError) {

    }

    @Override
    protected final Object continue__12(String str) {
        return null;
    }

    @Override
    protected final String static__2() {
        return null;
    }

    @Override
    protected final boolean this__3() {
        return false;
    }

    @Override
    protected final Map<String, Object> synchronized__2() {   return null; }

    @Override
    protected final String native__2() {
        return null;
    }

}
