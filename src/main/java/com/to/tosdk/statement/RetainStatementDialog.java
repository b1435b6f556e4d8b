/*
 * Offers a second chance after the user declines the statement. It repeats the agreement and
 * privacy links inside a retain message and offers agree or close buttons. It has no listener of
 * its own and uses AppStatementDialog.listener, which the disagree path leaves set. Agree reports
 * onResult(true); close reports onClose, dismisses the dialog and finishes the hosting activity.
 */
package com.to.tosdk.statement;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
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

public class RetainStatementDialog extends BaseDialogFragment implements View.OnClickListener {

    public static void display(FragmentManager fm) {
        new RetainStatementDialog().show(fm);
    }

    @Override
    protected int getLayoutRes() {
        // A positive retainLayoutRes from AdSlotParams overrides the default layout, and a custom
        // layout needs the btn_agree, btn_close and tv_statement_jump ids.
        return AppStatementHelper.retainLayoutRes > 0 ? AppStatementHelper.retainLayoutRes : R.layout.to_dialog_app_statement_retain;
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
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat tap is tracked but ignored, so a result or close is never sent twice.
        if (DeviceUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.btn_agree) {
            StatementListener listener = AppStatementDialog.listener;
            if (listener != null) {
                listener.onResult(true);
                // Clearing the shared listener ends the flow, and no further events reach it.
                AppStatementDialog.listener = null;
            }
            this.dismiss();
        } else if (v.getId() == R.id.btn_close) {
            StatementListener listener = AppStatementDialog.listener;
            if (listener != null) {
                listener.onClose();
                // Cleared after onClose so nothing else is reported once the user has closed the
                // dialog.
                AppStatementDialog.listener = null;
            }
            this.dismiss();
            if (activity != null) {
                // Finishing the host activity ends the screen that asked for the statement, and
                // the null check skips this when the fragment holds no activity.
                activity.finish();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Unlike AppStatementDialog, building this view sends no onShow callback.
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        TextView jumpTv = view.findViewById(R.id.tv_statement_jump);
        String wdStatementJump = getString(R.string.to_wd_statement_retain);
        SpannableString spannableString = new SpannableString(wdStatementJump);
        String userAgreementStr = getString(R.string.to_user_agreement);
        String privacyPolicyStr = getString(R.string.to_privacy_policy);
        // Both labels must occur in the retain text, because a -1 from indexOf makes setSpan
        // throw; only the first occurrence of each becomes a link.
        int userAgreementStart = wdStatementJump.indexOf(userAgreementStr);
        int privacyPolicyStart = wdStatementJump.indexOf(privacyPolicyStr);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                // The URL is resolved when tapped, so it follows the current remote config or the
                // AdSlotParams fallback.
                openStatementPage(AppStatementHelper.getUserAgreement(), getString(R.string.to_user_agreement));
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Setting only the color without calling super drops the default link underline.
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
        // A transparent highlight hides the tap background, and LinkMovementMethod routes touches
        // to the spans.
        jumpTv.setHighlightColor(0x0);
        jumpTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openStatementPage(String url, String title) {
        // Same page launch as in AppStatementDialog, titled with the tapped label.
        WebViewActivity.launch(this.activity, url, title, true);
    }
}
