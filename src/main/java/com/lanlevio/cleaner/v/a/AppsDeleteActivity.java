/*
 * Lists installed apps for uninstalling, with a loading animation until the first list arrives;
 * AppListViewModel loads the apps and reports changes through LiveData. The list observer builds
 * the adapter once and later swaps in new data, while the clean and removed events refresh the
 * delete button's label from the view model's selected size. Tapping the delete button asks the
 * view model to clear the selection's caches and records statistics events.
 */
package com.lanlevio.cleaner.v.a;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.AppListViewModel;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.view.adapter.AppDeleteAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.finally_.EventBusHelper;
import com.lib.common.finally_.EventMessage;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AppsDeleteActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_delete)
    TextView mTvDelete;

    @BindView(R.id.header_view)
    CommonHeaderView mCommonHeaderView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.lottie_loading)
    LottieAnimationView mLottieLoading;

    AppListViewModel viewModel;
    AppDeleteAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apps_delete;
    }

    /**
     * Shows "卸载" alone when the selected size is 0 or less, otherwise the same word plus the size
     * from FileUtils.formatFileSize, so the label follows the current selection.
     */
    private void updateDeleteButton() {
        long selectedSize = viewModel.getSelectedSize();
        if (selectedSize > 0) {
            mTvDelete.setText("卸载 " + FileUtils.formatFileSize(selectedSize));
        } else {
            mTvDelete.setText("卸载");
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        StatusBarUtil.continue__9(this, mCommonHeaderView);
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                super.onLeftClick(view);
                finish();
            }
        });

        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The view model acts first; the statistics event and the click tracking follow.
                viewModel.clearSelectedCaches();
                StatEventBuilder.create("click_software_delete_btn").send();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The animation runs until the first app list reaches the observer below.
        mLottieLoading.playAnimation();
        // The view model is scoped to this activity; loadApps starts the load whose result arrives
        // through appList.
        viewModel = new ViewModelProvider(this).get(AppListViewModel.class);
        viewModel.loadApps();
        viewModel.appList.observe(this, apps -> {
            // The null check covers the bound view having been cleared by unbind.
            if (mLottieLoading != null) {
                mLottieLoading.cancelAnimation();
                mLottieLoading.setVisibility(View.GONE);
            }
            // The first emission creates the adapter, which also gets the view model; later
            // emissions reuse it and redraw every row.
            if (adapter == null) {
                adapter = new AppDeleteAdapter(this, viewModel, R.layout.item_apps_delete, apps);
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.setData(apps);
                adapter.notifyDataSetChanged();
            }
            // The title is HTML formatted, with the list size as its argument: 12 apps fill 12
            // into apps_installed_count.
            mTvTitle.setText(Html.fromHtml(getString(R.string.apps_installed_count, apps.size())));
        });
        viewModel.cleanEvent.observe(this, obj -> {
            updateDeleteButton();
        });
        // A removal refreshes the label like a clean does, then posts an EventMessage with code
        // 262 through EventBusHelper.
        viewModel.removedEvent.observe(this, obj -> {
            updateDeleteButton();
            EventBusHelper.postEvent(new EventMessage<>(262));
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        StatEventBuilder.create("show_software_manage_list").send();
    }

}
