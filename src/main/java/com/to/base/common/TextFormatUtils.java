/*
 * Formats text for display by rendering HTML markup into spans and shortening large counts with
 * the 万 unit. The helpers are stateless.
 */
package com.to.base.common;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.Locale;

public class TextFormatUtils {

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Renders simple HTML markup (such as the font tags in string resources). Null gives an empty
     * text.
     */
    public static Spanned toSpanned(String html) {
        if (html == null) {
            html = "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The overload with a mode flag exists from API 24; older devices use the one-argument
            // form.
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Counts below 10000 are shown as they are; larger ones in units of 万 with one decimal, for
     * example 12345 gives "1.2万" and 20000 gives "2万".
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Integer division truncates and never rounds. For example, 19999 / 1000 gives 19, shown
        // as "1.9万". Negative counts are always below 10000, so they are shown unchanged.
        int tenths = count / 1000;
        if (tenths % 10 == 0) {
            // A whole number of 万 drops the ".0", so 30000 gives 30 tenths and then "3万".
            return String.format(Locale.US, "%d万", tenths / 10);
        }
        return String.format(Locale.US, "%d.%d万", tenths / 10, tenths % 10);
    }
}
