/*
 * Inflates the card layout and lines it up under the host activity's top background image. Neither
 * size is known before layout, so the work is posted to that background view. The posted task then
 * moves both the content container and the after-week container down to the same top margin. The
 * other overrides report lifecycle and visibility changes to the Sensors analytics helper after
 * calling super.
 */
package void_.short_.protected_.finally_.withdraw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

public class CardWithdrawFragment2 extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_card, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This reads the view from the host activity, not from this fragment's layout.
        View topBgView = getActivity().findViewById(R.id.iv_top_bg);
        // post queues the measurement on the UI thread after the pending layout pass. Called
        // directly in onViewCreated, getHeight and the screen position would still be 0.
        topBgView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // The margin puts the container 12dp below the background's height, measured from
                // the top of the screen and offset by this fragment's own screen y. For example, a
                // height of 600px, 12dp = 36px at 3x density, and a fragment top at y 300 give 600
                // + 36 − 300 = 336px. The margin goes negative if the fragment starts lower than
                // that point.
                int topMargin = topBgView.getHeight() + ScreenUtils.dp2px(12.0F) - location[1];

                ViewGroup contentView = view.findViewById(R.id.fragment_content);
                // The cast requires fragment_content to sit directly inside a RelativeLayout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                lp.topMargin = topMargin;
                contentView.setLayoutParams(lp);

                // The after-week container gets the same margin, so whichever of the two is shown
                // starts at the same height.
                ViewGroup weekView = view.findViewById(R.id.fragment_after_week);
                lp = (RelativeLayout.LayoutParams) weekView.getLayoutParams();
                lp.topMargin = topMargin;
                weekView.setLayoutParams(lp);
            }
        });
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
