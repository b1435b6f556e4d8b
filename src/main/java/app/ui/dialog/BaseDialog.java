/*
 * Abstract base for plain Android dialogs. onCreate sets the subclass layout, then applies window
 * width, height, dim, gravity and animations from overridable hooks. After that it sets
 * touch-outside cancelling and, if asked, a listener that swallows the back key. Subclasses must
 * supply getLayoutRes and override only the defaults they want to change.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public abstract class BaseDialog extends Dialog {
    private static final float DIM_AMOUNT = 0.6f;
    /**
     * Kept only so getActivity can cast it. The dialog never changes it.
     */
    private Context context;

    public BaseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());

        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own drawable show in place of the
            // default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // The attributes must be changed after setContentView, on the same params object, and
            // then written back with setAttributes for them to take effect.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getWidth();
            lp.height = getHeight();
            lp.dimAmount = getDimAmount();
            lp.gravity = getGravity();
            window.setAttributes(lp);
            // Only a positive style id is applied. The default 0 leaves the theme's own animation
            // in place.
            if (getWindowAnimations() > 0) {
                window.setWindowAnimations(getWindowAnimations());
            }
        }

        setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
        if (shouldHandleBackKey()) {
            // Consume the back key so it cannot dismiss the dialog
            setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returns true only for the back key's down event, which consumes it before
                    // the dialog's own key handling. Every other key and action falls through.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
    }

    public Activity getActivity() {
        // Throws ClassCastException if the dialog was built with a non-Activity context, such as
        // the application context.
        return (Activity) context;
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    protected boolean shouldCancelOnTouchOutside() {
        return true;
    }

    protected int getWindowAnimations() {
        return 0;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected boolean shouldHandleBackKey() {
        return false;
    }

    protected float getDimAmount() {
        return DIM_AMOUNT;
    }

    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
