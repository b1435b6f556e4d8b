/*
 * Inflates a shared withdraw content layout and binds its title, list and check-in button for
 * subclasses to fill in. The order in onViewCreated matters: the three fields are set first, then
 * the subclass's initViews, then its loadData, so both hooks can use the bound views. The
 * lifecycle overrides only call super and then report the event to the Sensors analytics helper.
 */
package void_.short_.protected_.finally_.withdraw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;

public abstract class BaseWithdrawFragment extends Fragment {
    protected TextView titleView;
    protected RecyclerView recyclerView;
    protected ImageView checkInButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves the view detached, because the fragment manager
        // adds the returned view to the container itself.
        return inflater.inflate(R.layout.to_fragment_withdraw2_content, container, false);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These lookups run before initViews, so subclasses can use the fields there. A field is
        // null if the layout has no view with that id.
        titleView = view.findViewById(R.id.tv_title);
        recyclerView = view.findViewById(R.id.recycler_view);
        checkInButton = view.findViewById(R.id.btn_check_in);
        // initViews must come before loadData: SignInWithdrawFragment creates its adapter in
        // initViews, and its loadData callback calls that adapter.
        initViews();
        loadData();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public abstract void initViews();

    public abstract void loadData();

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
