/*
 * Shows the first-run statement dialog: a title with the app's label, a line whose agreement and
 * privacy words open a web page, a detail text, and agree and disagree buttons. Every callback
 * goes through the static listener, which AppStatementHelper installs before display. Building the
 * view fires onShow. Agree reports onResult(true) and clears the listener. Disagree reports
 * onDisagree and replaces this dialog with RetainStatementDialog, which reads the same static
 * listener.
 */
package com.to.tosdk.statement;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.tosdk.R;

import app.ui.dialog.BaseDialogFragment;
import app.webview.WebViewActivity;

public class AppStatementDialog extends BaseDialogFragment implements View.OnClickListener {

    public static void display(FragmentManager fm) {
        new AppStatementDialog().show(fm);
    }

    @Override
    protected int getLayoutRes() {
        // A positive layoutRes copied from AdSlotParams in AppStatementHelper.init replaces the
        // default layout, while zero or less keeps it; a custom layout must still hold every id
        // looked up in onViewCreated.
        return AppStatementHelper.layoutRes > 0 ? AppStatementHelper.layoutRes : R.layout.to_dialog_app_statement;
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        // Outside taps never dismiss the dialog, so the user has to choose one of the buttons.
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
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A repeated tap inside the double-click window is still reported to the auto-track helper
        // but returns early, so the listener is not called twice.
        if (DeviceUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.btn_agree) {
            StatementListener listener = AppStatementDialog.listener;
            if (listener != null) {
                listener.onResult(true);
                // Clearing the shared listener after the agree result keeps any later tap, here or
                // in the retain dialog, from reporting a second time.
                AppStatementDialog.listener = null;
            }
            this.dismiss();
        } else if (v.getId() == R.id.btn_disagree) {
            // The listener is left set on disagree so the retain dialog shown next can still
            // deliver onResult or onClose to it.
            StatementListener listener = AppStatementDialog.listener;
            if (listener != null) {
                listener.onDisagree();
            }
            // The retain dialog is shown on this dialog's fragment manager before this one is
            // dismissed.
            RetainStatementDialog.display(getFragmentManager());
            this.dismiss();
        }
        // Reached for every tap that is not a fast repeat, including taps on views other than the
        // two buttons.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatementListener listener = AppStatementDialog.listener;
        if (listener != null) {
            listener.onShow();
        }
        view.findViewById(R.id.btn_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_disagree).setOnClickListener(this);
        TextView titleTv = view.findViewById(R.id.tv_title);
        // labelRes is 0 when the manifest label is a literal string rather than a resource, so the
        // title then gets an empty app name.
        int labelId = activity.getApplicationInfo().labelRes;
        String appName = labelId != 0 ? getString(labelId) : "";
        titleTv.setText(getString(R.string.to_app_statement_title, appName));
        TextView jumpTv = view.findViewById(R.id.tv_statement_jump);
        String wdStatementJump = getString(R.string.to_wd_statement_jump);
        SpannableString spannableString = new SpannableString(wdStatementJump);
        String userAgreementStr = getString(R.string.to_user_agreement);
        String privacyPolicyStr = getString(R.string.to_privacy_policy);
        // Both labels must occur in the jump text, because indexOf gives -1 otherwise and setSpan
        // rejects a negative start; only the first occurrence of each label becomes clickable.
        int userAgreementStart = wdStatementJump.indexOf(userAgreementStr);
        int privacyPolicyStart = wdStatementJump.indexOf(privacyPolicyStr);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                // The URL is resolved at tap time, so a config that loads after the dialog opened
                // is still used.
                openStatementPage(AppStatementHelper.getUserAgreement(), getString(R.string.to_user_agreement));
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Only the color is set and super is not called, so the default underline of
                // ClickableSpan is not drawn.
                ds.setColor(0xFF188BFF);
            }
        }, userAgreementStart, userAgreementStart + userAgreementStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                openStatementPage(AppStatementHelper.getPrivacyPolicy(), getString(R.string.to_privacy_policy));
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xFF188BFF);
            }
        }, privacyPolicyStart, privacyPolicyStart + privacyPolicyStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        jumpTv.setText(spannableString);
        // The transparent highlight hides the press background over a tapped link, and
        // LinkMovementMethod is what delivers taps to the spans at all.
        jumpTv.setHighlightColor(0x0);
        jumpTv.setMovementMethod(LinkMovementMethod.getInstance());
        TextView detailTv = view.findViewById(R.id.tv_detail);
        String detail = AppStatementHelper.getDetail();
        // Detail text comes from remote config first, then AdSlotParams.statementDetail; when both
        // are empty a formatted resource containing the app name is shown.
        detailTv.setText(TextUtils.isEmpty(detail) ? getString(R.string.to_wd_statement_full, appName) : detail);
    }

    /**
     * Static and shared with RetainStatementDialog, so it outlives single dialog instances and
     * must be set before display for any callback to arrive.
     */
    public static StatementListener listener;

    public static void setListener(StatementListener listener) {
        AppStatementDialog.listener = listener;
    }

    /**
     * Opens the URL in WebViewActivity with the link label as the page title.
     */
    private void openStatementPage(String url, String title) {
        WebViewActivity.launch(this.activity, url, title, true);
    }
}
