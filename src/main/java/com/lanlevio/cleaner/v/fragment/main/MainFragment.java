/*
 * Hosts the home screen. It shows how many days the app has been installed, refreshes the header's
 * permission icon on a ReservedB event, and hides the loading overlay when event code 265 arrives.
 * On lazy load it adds the cleaner, entry and tools child fragments in a posted transaction.
 * handleAction passes actions on to the entry child once that child exists.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.AppListViewModel;
import com.lanlevio.cleaner.function.model.ReservedB;
import com.lanlevio.cleaner.v.widget.MainHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseBitmapFragment;
import com.lib.common.finally_.EventBusHelper;
import com.lib.common.finally_.EventMessage;
import com.lib.common.utils.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseBitmapFragment {

    @BindView(R.id.tool_bar)
    MainHeaderView mHeaderView;
    @BindView(R.id.tv_protect)
    TextView mTvProtect;
    @BindView(R.id.fl_loading)
    FrameLayout mFlLoading;


    /**
     * Reaches the header view directly, so it assumes the event arrives while the bound views are
     * still set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllPermissionAllow(ReservedB allow) {
        mHeaderView.updatePermissionIcon();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with registerIfNotRegistered in initView. Plain EventBus register throws if the
        // subscriber is already registered.
        EventBusHelper.unregisterIfRegistered(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentCreated(EventMessage message) {
        // Only code 265 hides the overlay; other codes are ignored here.
        if (message.getCode() == 265) {
            mFlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Posting defers the child transaction to a later main-thread message. The fragment may no
        // longer be active by then, so isFragmentActive is checked first. commitAllowingStateLoss
        // avoids a throw if state has already been saved.
        mTvProtect.post(new Runnable() {
            @Override
            public void run() {
                if (isFragmentActive()) {
                    FragmentTransaction transaction = getChildFragmentManager()
                            .beginTransaction()
                            .add(R.id.fragment_cleaner, new MainCleanerFragment())
                            .add(R.id.fragment_entries, new MainEntryFragment())
                            .add(R.id.fragment_tools, new MainToolsFragment())
                            .setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out);
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        EventBusHelper.registerIfNotRegistered(this);
        StatusBarUtil.void__8(getActivity(), 0, mHeaderView);
        long installTime = AppUtils.getInstallTime(requireContext());
        long gap = System.currentTimeMillis() - installTime;
        // whole days since install
        int days = (int) (gap / 86400000L);
        // Shows a count that starts at 1. For example, 30 hours after install the gap is
        // 108,000,000 ms, which divides to 1 whole day, so the text shows 2.
        mTvProtect.setText(Html.fromHtml(getString(R.string.main_protect_days, days + 1)));

        // This ViewModel is scoped to this fragment, not to the activity, so it is dropped with
        // the fragment.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        AppListViewModel viewModel = viewModelProvider.get(AppListViewModel.class);
        viewModel.loadApps();
    }

    public void handleAction(int action) {
        // This is null until the posted transaction in lazyLoad has run, and in that case the
        // action is dropped. The cast expects the fragment_entries container to hold a
        // MainEntryFragment, which lazyLoad puts there.
        MainEntryFragment entryFragment = (MainEntryFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_entries);
        if (entryFragment != null) {
            entryFragment.handleAction(action);
        }
    }
}
