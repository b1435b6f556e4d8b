/*
 * Splits dialog setup between two lifecycle points. onCreateView removes the title, can block
 * back, inflates getLayoutId() and binds fields. onStart then applies the window width, gravity,
 * animation and outside-touch rule from the overridable hooks. The Unbinder from onCreateView is
 * released in onDestroyView, so the bindings do not outlive the view.
 */
package com.lib.common.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Dialog base: inflates getLayoutId() into a title-less dialog with a transparent background,
 * binds the ButterKnife fields and calls initView. The window hooks are applied in onStart.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is shown inside a layout rather than as a dialog;
        // window setup is then skipped.
        if (dialog != null) {
            // Must run before DialogFragment sets the content, which happens after onCreateView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (isBackKeyBlocked()) {
                // Consumes the back key so it cannot close the dialog.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                        // Returns true for back on both key down and key up, so neither reaches
                        // the dialog. Other keys return false and behave as usual.
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
            }
        }
        // attachToRoot is false because DialogFragment adds the returned view itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, root);
        initView(root);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // After super.onStart, so these override what the window got when it was shown.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent, so only the layout's own background shows.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getWindowWidth();
            // Height always wraps content; only width, gravity and animation are hooks.
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = getGravity();
            window.setAttributes(lp);
            // 0 leaves the window's default animation.
            if (getAnimStyle() != 0) {
                window.setWindowAnimations(getAnimStyle());
            }
        }
        // Applied on every onStart, so a changed hook value takes effect the next time the dialog
        // starts.
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Adds the dialog with its class name as tag. The commit allows state loss, so showing after
     * the host saved its state does not throw, but the dialog is then not restored.
     */
    public void show(FragmentManager manager) {
        // Nothing checks for a dialog already added with this tag, so two calls add two dialogs.
        manager.beginTransaction().add(this, getClass().getSimpleName()).commitAllowingStateLoss();
    }

    protected abstract int getLayoutId();

    /**
     * Hook called from onCreateView once the views are bound.
     */
    protected void initView(View root) {
    }

    protected int getWindowWidth() {
        // The default wraps content; subclasses return MATCH_PARENT or a pixel width.
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Window animation style resource; 0 keeps the default animation.
     */
    protected int getAnimStyle() {
        return 0;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    protected boolean isBackKeyBlocked() {
        return false;
    }
}
