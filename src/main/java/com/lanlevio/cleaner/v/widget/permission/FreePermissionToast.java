/*
 * Shows a tip whose text embeds a countdown starting at 3, formatted through a string resource and
 * rendered as HTML. Construction inflates the layout, draws the first value and starts
 * tickRunnable on the tips view.
 */
package com.lanlevio.cleaner.v.widget.permission;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;

public class FreePermissionToast extends FrameLayout {
    private TextView tipsView;
    private int countdown = 3;
    /**
     * Lowers the count, redraws the tip, then re-posts itself for the next tick while the count is above zero.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            countdown -= 1;
            updateTips();
            if (countdown > 0) {
                tipsView.postDelayed(this, 900);
            }
        }
    };

    public FreePermissionToast(@NonNull Context context) {
        this(context, null);
    }

    public FreePermissionToast(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_free_permission_toast, this);
        tipsView = findViewById(R.id.tv_tips);
        updateTips();
        // The first tick lands 900 ms after construction. Starting from 3, the tip shows 3, 2, 1
        // and finally 0, and then the ticking stops.
        tipsView.postDelayed(tickRunnable, 900);
    }

    private void updateTips() {
        tipsView.setText(Html.fromHtml(getContext().getString(R.string.free_guide_toast_tips, countdown)));
    }
}
