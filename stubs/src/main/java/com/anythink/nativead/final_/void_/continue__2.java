/*
 * Stand-in for the TopOn (AnyThink) SDK's CustomNativeAd (unitgroup.api), under the obfuscated name
 * the app's callers use: the material of one loaded native ad. The stand-in source serves
 * self-rendered ads whose texts and image urls are built from the unit id; the nested
 * continue__3 is ExtraInfo and continue__3.continue__4 its Builder (continue__5 = setCloseView,
 * continue__8 = build).
 */
package com.anythink.nativead.final_.void_;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class continue__2 {

    private static final int LOGO_WIDTH = 48;
    private static final int LOGO_HEIGHT = 24;
    private static final int MEDIA_MIN_HEIGHT_DP = 120;

    private final String unitId;
    private final int width;
    private final int height;
    private continue__3 extraInfo;
    private Bitmap adLogo;

    /**
     * width and height are the requested size in pixels (0 when not given).
     */
    public continue__2(String unitId, int width, int height) {
        this.unitId = unitId;
        this.width = width;
        this.height = height;
    }

    /**
     * Self-rendered: the app's own templates draw the texts and images below.
     */
    public boolean isNativeExpress() {
        return false;
    }

    public String getTitle() {
        return "stand-in ad " + unitId;
    }

    public String getDescriptionText() {
        return "广告 · stand-in ad " + unitId;
    }

    public String getCallToActionText() {
        return "查看详情";
    }

    public String getIconImageUrl() {
        return "stand-in://ad/" + unitId + "/icon.png";
    }

    public String getMainImageUrl() {
        return "stand-in://ad/" + unitId + "/main.png";
    }

    /**
     * The stand-in source has no AdChoices icon (only some overseas networks supply one).
     */
    public String getAdChoiceIconUrl() {
        return null;
    }

    /**
     * The icon comes as a url (getIconImageUrl), not as a network view.
     */
    public View getAdIconView() {
        return null;
    }

    public String getAdFrom() {
        return "stand-in";
    }

    /**
     * A small "广告" badge, drawn once.
     */
    public Bitmap getAdLogo() {
        if (adLogo == null) {
            adLogo = Bitmap.createBitmap(LOGO_WIDTH, LOGO_HEIGHT, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(adLogo);
            canvas.drawColor(Color.GRAY);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(LOGO_HEIGHT * 0.6f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("广告", LOGO_WIDTH / 2f, LOGO_HEIGHT * 0.75f, paint);
        }
        return adLogo;
    }

    /**
     * The media area: a plain coloured label with the title, sized from the given width (or the
     * requested size) and filling the parent when neither is known.
     */
    public View getAdMediaView(View parent, int width) {
        TextView media = new TextView(parent.getContext());
        media.setText("广告 · " + getTitle());
        media.setTextColor(Color.DKGRAY);
        media.setBackgroundColor(Color.rgb(0xE3, 0xF2, 0xFD));
        media.setGravity(Gravity.CENTER);
        media.setMinHeight((int) (MEDIA_MIN_HEIGHT_DP * parent.getResources().getDisplayMetrics().density));
        int w = width > 0 ? width : (this.width > 0 ? this.width : ViewGroup.LayoutParams.MATCH_PARENT);
        int h = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        media.setLayoutParams(new ViewGroup.LayoutParams(w, h));
        return media;
    }

    public void setExtraInfo(continue__3 extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Read by the native ad when it binds the close view.
     */
    public continue__3 getExtraInfo() {
        return extraInfo;
    }

    /**
     * ExtraInfo: views the app hands to the ad; closeView closes the ad through the dislike listener.
     */
    public static class continue__3 {

        private final View closeView;

        continue__3(View closeView) {
            this.closeView = closeView;
        }

        public View getCloseView() {
            return closeView;
        }

        /**
         * ExtraInfo.Builder.
         */
        public static class continue__4 {

            private View closeView;

            public continue__4 continue__5(View closeView) {
                this.closeView = closeView;
                return this;
            }

            public continue__3 continue__8() {
                return new continue__3(closeView);
            }
        }
    }
}
