/*
 * Stand-in for the TopOn (AnyThink) SDK's HTTP request base, under the obfuscated name the app's
 * callers use: what a tracking request of the SDK supplies. The stand-in sends nothing; it keeps the
 * hooks its subclasses implement and the gzip helper they build their bodies with.
 * final__4 = body, void__6 = url, volatile__4 = headers, continue__11 = method (1 POST, 2 GET),
 * continue__12 = parse a response, continue__13 = the request failed, void__5 = the response was
 * an error; case__2 / native__2 / instanceof__3 / static__2 / synchronized__2 / this__3 = the
 * context, app id, app key, api version, extra log data and the retry switch of the request;
 * protected__3 = a text for the failure log, none by default.
 * void__4 = gzip a string (UTF-8).
 */
package com.anythink.core.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import ad.model.AdError2;

public abstract class finally$volatile {

    protected abstract byte[] final__4();

    protected abstract String void__6();

    protected abstract Map<String, String> volatile__4();

    protected abstract int continue__11();

    protected abstract Object continue__12(String response);

    protected abstract void continue__13(AdError2 adError);

    protected abstract void void__5(AdError2 adError);

    protected abstract Context case__2();

    protected abstract String native__2();

    protected abstract String instanceof__3();

    protected abstract String static__2();

    protected abstract Map<String, Object> synchronized__2();

    protected abstract boolean this__3();

    protected String protected__3() {
        return "";
    }

    protected static byte[] void__4(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        }
        return out.toByteArray();
    }
}
