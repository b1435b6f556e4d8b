/*
 * Inflates the red-packet layout and pushes its content container below the host activity's top
 * background image. The margin can only be computed once layout has run, so the work is posted to
 * that background view. The remaining overrides call super and then forward lifecycle and
 * visibility events to the Sensors analytics helper.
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

public class RedPacketFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_fragment_withdraw2_red_packet, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View topBgView = getActivity().findViewById(R.id.iv_top_bg);
        // Posting defers the code until after layout, so getHeight and getLocationOnScreen return
        // measured values rather than 0.
        topBgView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup contentView = view.findViewById(R.id.fragment_content);
                // The cast requires the content container's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // The margin equals the background height plus 12dp, minus this fragment's screen
                // y. For example, 500px + 36px − 200px = 336px, so the content starts 12dp below
                // the background's bottom edge, measured from the screen top.
                lp.topMargin = topBgView.getHeight() + ScreenUtils.dp2px(12.0F) - location[1];
                contentView.setLayoutParams(lp);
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
