/*
 * Butter Knife binding for NotificationSettingActivity. The constructor looks up the toolbar and
 * the switch by id, stores them in the activity's fields and routes switch clicks to its onClick;
 * unbind clears those fields and the listener. The binding must be made after the layout is set,
 * and unbound only once.
 */
package com.lanlevio.cleaner.v.a;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;

/**
 * Binds NotificationSettingActivity's header and switch, and the switch's click handler; unbind
 * releases them.
 */
public class NotificationSettingActivity_ViewBinding implements Unbinder {
    private NotificationSettingActivity target;

    private View switchView;

    @UiThread
    public NotificationSettingActivity_ViewBinding(NotificationSettingActivity target) {
        // Searches the whole window from the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotificationSettingActivity_ViewBinding(final NotificationSettingActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups throw IllegalStateException naming the field when the id is missing
        // or has the wrong type, rather than leaving the field null.
        target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mHeaderView'", CommonHeaderView.class);
        view = Utils.findRequiredView(source, R.id.btn_switch, "field 'mBtnSwitch' and method 'onClick'");
        target.mBtnSwitch = Utils.castView(view, R.id.btn_switch, "field 'mBtnSwitch'", ImageView.class);
        // Kept only so unbind can remove the listener set below.
        switchView = view;
        // Debounced, so a click that arrives while an earlier one is still being handled is
        // dropped before it reaches onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationSettingActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeaderView = null;
        target.mBtnSwitch = null;

        switchView.setOnClickListener(null);
        switchView = null;
    }
}
