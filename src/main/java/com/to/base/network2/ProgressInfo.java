/*
 * Parses the current and target progress values from a JSON object into two doubles; empty or
 * malformed JSON yields null.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressInfo {
    private double curProgress;
    private double targetProgress;

    public double getCurProgress() {
        return curProgress;
    }

    public double getTargetProgress() {
        return targetProgress;
    }

    public void setCurProgress(double curProgress) {
        this.curProgress = curProgress;
    }

    public void setTargetProgress(double targetProgress) {
        this.targetProgress = targetProgress;
    }

    public static ProgressInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(json);
            ProgressInfo info = new ProgressInfo();

            // Without a fallback, Android's optDouble returns NaN for a missing or non-numeric
            // key. So {"curProgressValue":3} gives a current progress of 3.0 and a target of NaN.
            info.curProgress = object.optDouble("curProgressValue");
            info.targetProgress = object.optDouble("targetProgressValue");

            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
