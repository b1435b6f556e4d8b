/*
 * Shows a centered, full-width dialog whose action button starts PActivity. It sends stat events
 * for its show, for the action click and for any other way it is dismissed. The actionClicked
 * flag, set by the click handler and read in onDismiss, tells those last two apart.
 */
package com.lanlevio.cleaner.v.dialog;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.v.a.PActivity;
import com.lib.common.base.BaseDialogFragment;

public class PermissionDialog extends BaseDialogFragment {

    public static void show(AppCompatActivity activity) {
        PermissionDialog dialog = new PermissionDialog();
        activity.getSupportFragmentManager().beginTransaction()
                .add(dialog, "permission_dialog")
                .commitAllowingStateLoss();
    }

    /**
     * Set before dismissal so onDismiss can tell an action-button exit from any other.
     */
    private boolean actionClicked = false;

    @OnClick(R.id.tv_action)
    public void onActionClick() {
        // This must come first: dismissing leads to onDismiss, which would otherwise also send the
        // abandon event.
        actionClicked = true;
        PActivity.start(getActivity());
        dismissAllowingStateLoss();
        StatEventBuilder.create("click_permission_detain_open").send();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal that did not come through the action button counts as abandoned.
        if (!actionClicked) {
            StatEventBuilder.create("click_permission_detain_abandon").send();
        }
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        // Sent when the view is set up, so each shown instance is counted once.
        StatEventBuilder.create("permission_detain_show").send();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_permission_guide;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getWindowWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

}
