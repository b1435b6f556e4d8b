/*
 * Shows a notice dialog whose text comes from the remote config's notice field, rendered from
 * HTML. With no config or an empty notice, the layout's own text stays. No button or listener is
 * wired here.
 */
package com.to.tosdk.statement;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.to.base.network2.AppInfo;
import com.to.tosdk.R;

import app.ui.dialog.BaseDialogFragment;
import com.to.base.helper.SdkConfigLoader;

public class ServiceSuspensionDialog extends BaseDialogFragment {

    public static void display(FragmentManager fm) {
        new ServiceSuspensionDialog().showInternal(fm, false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.to_dialog_service_suspension;
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected boolean shouldHandleBackKey() {
        return true;
    }

    @Override
    protected int getDialogWidth() {
        return -1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView noticeTv = view.findViewById(R.id.tv_notice);
        // Read when the view is built, so the notice reflects whatever config SdkConfigLoader
        // holds when the dialog opens.
        final AppInfo appConfig = SdkConfigLoader.appConfig;
        String noticeText = appConfig != null ? appConfig.getNoticeText() : null;
        if (!TextUtils.isEmpty(noticeText)) {
            // Tags in the notice become styled text instead of being shown literally.
            noticeTv.setText(Html.fromHtml(noticeText));
        }
    }

}
