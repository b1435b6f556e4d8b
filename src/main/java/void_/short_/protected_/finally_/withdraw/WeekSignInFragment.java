/*
 * Shows the user's sign-in progress toward 15 days. It inflates its own layout, writes the bonus
 * point count into the sign-in text and sets the progress bar to that count out of 15. The
 * check-in button and the lifecycle overrides only report to the Sensors Data analytics helper.
 */
package void_.short_.protected_.finally_.withdraw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;
import com.to.withdraw.widget.ProgressView;

import app.user.UserInfoManager;

public class WeekSignInFragment extends Fragment implements View.OnClickListener {
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_content_after_week, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bonus point count serves as the day count in both the text and the progress bar.
        int bonusPoints = UserInfoManager.getInstance().getBonusPoints();
        ((TextView) view.findViewById(R.id.tv_sign_in_day)).setText(getString(R.string.to_wd2_sign_in_15_days, bonusPoints));
        ProgressView progressView = view.findViewById(R.id.progress_view);
        // Counts of 15 or more fill the bar: 6 gives 6/15 = 0.4, and 20 gives 1.0.
        if (bonusPoints >= 15) {
            progressView.setCurrentPercent(1.0F);
        } else {
            // The cast comes before the division, so the division is done in float; int division
            // would give 0 for any count below 15.
            progressView.setCurrentPercent((float) bonusPoints / 15);
        }
        // The fragment handles the check-in click itself, and that click is only recorded.
        view.findViewById(R.id.btn_check_in).setOnClickListener(this);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
