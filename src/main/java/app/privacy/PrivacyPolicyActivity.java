/*
 * Shows a privacy policy page in a PrivacyPolicyView and reports to the static listener. The URL
 * comes from the stored request config, or a default page when none is set. The view's callbacks
 * control whether back can leave, signal that the page is ready, and on finish pass the level on,
 * clear the listener and close.
 */
package app.privacy;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.anythink.core.activity.component.PrivacyPolicyView;
import com.anythink.core.common.void_.protected_;

import ad.model.PrivacyCallback;
import ad.sdk.core.config.AdConfigManager;
import ad.sdk.core.config.AdRequestConfig;

public class PrivacyPolicyActivity extends Activity {

    /**
     * Static, so a caller sets it before launching; clearing it after onFinished means each
     * assignment gets at most one finish result.
     */
    public static PrivacyCallback listener;
    PrivacyPolicyView policyView;
    String policyUrl;
    boolean allowExit = false;

    @Override
    public void onBackPressed() {
        // Back is only honoured once the policy page has finished loading
        if (allowExit) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdRequestConfig requestConfig = AdConfigManager.getInstance(getApplicationContext()).getConfig(
                protected_.break__2().case__2());
        // A missing config leaves policyUrl null, and the empty check below then replaces it.
        if (requestConfig != null) {
            policyUrl = requestConfig.getPrivacyPolicyUrl();
        }
        if (TextUtils.isEmpty(policyUrl)) {
            policyUrl = "https://img.anythinktech.com/gdpr/PrivacyPolicySetting.html";
        }
        // Keeps the orientation the activity started in, while the sensor may still flip it within
        // that orientation.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        try {
            policyView = new PrivacyPolicyView(this);
            policyView.setResultCallbackListener(new PrivacyPolicyView.final__2() {
                @Override
                public final void continue__6(int level) {
                    if (listener != null) {
                        listener.onFinished(level);
                        listener = null;
                    }
                    finish();
                }

                @Override
                public final void void__4() {
                    allowExit = false;
                }

                @Override
                public final void continue__5() {
                    allowExit = true;
                    if (listener != null) {
                        listener.onPageReady();
                    }
                }
            });
            setContentView(policyView);
            policyView.continue__5(policyUrl);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (policyView != null) {
            policyView.continue__6();
        }
        // Dropping the static reference keeps it from outliving this activity.
        listener = null;
        super.onDestroy();
    }
}
