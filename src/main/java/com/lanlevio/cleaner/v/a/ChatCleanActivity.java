/*
 * Scans for removable files of the clean type given at launch and shows the running total, a list
 * of results and overlay fragments; ChatCleanerViewModel does the scanning and reports through
 * LiveData. initData reads the type, registers observers, builds the list, and sets the type and
 * starts the scan only when the view model holds no rows yet, so a recreated screen keeps its
 * state. The observers drive two containers: a detail fragment opens on a count event and closes
 * on a loading event or back press, and the clean container gets a multi-category fragment on a
 * positions event and loses it on completion.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.chat.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.splash.SplashIntents;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.view.adapter.ChatCleanAdapter;
import com.lanlevio.cleaner.v.fragment.chat.ChatCleanDetailFragment;
import com.lanlevio.cleaner.v.fragment.chat.MultiCategoryCleanFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.StatusBarUtils;

public class ChatCleanActivity extends BaseActivity {
    /**
     * Intent extra holding the clean type; initData reads 0 when it is absent.
     */
    private static final String EXTRA_CLEAN_TYPE = "CLEAN_TYPE";

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;

    @BindView(R.id.tv_scan_result)
    TextView mScanResultTv;

    @BindView(R.id.rcv_cleaner)
    RecyclerView mCleanerRcv;

    private ChatCleanAdapter adapter;
    private ChatCleanerViewModel viewModel;
    /**
     * The detail fragment last opened by the count observer; hideDetailFragment removes it.
     */
    private ChatCleanDetailFragment detailFragment;
    /**
     * 1 and 2 select the two events in trackCleanType; 1 also gates the function report in
     * initData.
     */
    private int cleanType;

    /**
     * Sends a show event for types 1 and 2; any other type, the default 0 included, sends nothing.
     */
    private void trackCleanType() {
        String event = null;
        switch (cleanType) {
            case 1:
                event = "show_wechat_rubbish";
                break;
            case 2:
                event = "show_qq_rubbish";
                break;
        }
        if (event != null) {
            StatEventBuilder.create(event).send();
        }
    }

    private void initView() {
        // The header shows the view model's storage path, and the total reads as size 0 until
        // cleanedSizeLiveData emits.
        mHeaderView.setTitle(viewModel.getStoragePath());
        showScanResult(0);
        mCleanerRcv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatCleanAdapter(this);
        mCleanerRcv.setAdapter(adapter);
    }

    /**
     * Returns true only when an attached detail fragment was found and its removal committed,
     * which lets onBackPressed consume the press. Example: with the detail open, the first back
     * closes it and the second leaves the screen.
     */
    private boolean hideDetailFragment() {
        if (detailFragment != null && detailFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.anim.anim_right_out)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .remove(detailFragment)
                    .commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    /**
     * Starts the view model's scan; results reach this screen only through the LiveData observers
     * in initData.
     */
    private void startScan() {
        viewModel.scanInBackground();
    }

    @Override
    public void onBackPressed() {
        if (hideDetailFragment()) {
            return;
        }
        super.onBackPressed();
    }

    public static void start(Activity activity, int clearFileType) {
        Intent intent = new Intent(activity, ChatCleanActivity.class);
        intent.putExtra(EXTRA_CLEAN_TYPE, clearFileType);
        activity.startActivity(intent);
    }

    /**
     * Also records the launch source with SplashIntents, which initData checks through
     * isFromSource15.
     */
    public static void startWithSource(Activity activity, int clearFileType, @SplashIntents.SplashSource int fromSource) {
        Intent intent = new Intent(activity, ChatCleanActivity.class);
        intent.putExtra(EXTRA_CLEAN_TYPE, clearFileType);
        SplashIntents.putSplashFrom(intent, fromSource);
        activity.startActivity(intent);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        cleanType = getIntent().getIntExtra(EXTRA_CLEAN_TYPE, 0);
        StatusBarUtils.adjustHeaderPadding(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }
        });

        viewModel = ViewModelProviders.of(this).get(ChatCleanerViewModel.class);
        // A view model kept across a recreation already holds its cleaner, its scan and its rows.
        boolean restored = !viewModel.getItems().isEmpty();
        if (!restored) {
            viewModel.setCleanType(cleanType);
        }
        viewModel.cleanedSizeLiveData.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                showScanResult(aLong);
            }
        });
        // A finished scan refreshes the adapter; progress and deletion redraw every row.
        viewModel.finishedLiveData.observe(this, integer -> adapter.refresh());
        viewModel.progressLiveData.observe(this, integer -> adapter.notifyDataSetChanged());
        viewModel.deleteLiveData.observe(this, integer -> adapter.notifyDataSetChanged());
        // Completion removes whatever fragment sits in the clean container, if it is attached.
        viewModel.completeLiveData.observe(this, clearFileType -> {
            Fragment cleanFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_clean);
            if (cleanFragment != null && cleanFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(cleanFragment).commitAllowingStateLoss();
            }
        });
        // Each positions list replaces the clean container's fragment with a new
        // MultiCategoryCleanFragment for that list.
        viewModel.positionsLiveData.observe(this, list -> {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_clean, MultiCategoryCleanFragment.newInstance(list))
                    .commitAllowingStateLoss();
        });
        viewModel.countLiveData.observe(this, integer -> {
            // Each count builds a new detail fragment for the current type, replacing any in the
            // detail container; the field is updated so back presses and loading events remove
            // this one.
            detailFragment = ChatCleanDetailFragment.newInstance(cleanType, integer);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.anim_right_in, R.anim.anim_right_out)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(R.id.fragment_detail, detailFragment)
                    .commitAllowingStateLoss();
        });
        // Any loading emission closes the detail fragment; the emitted position is not used.
        viewModel.loadingLiveData.observe(this, position -> {
            hideDetailFragment();
        });
        // initView creates the adapter the observers above call into, and sets up the header title
        // and list before the scan starts.
        initView();
        if (!restored) {
            startScan();
        }
        // The show event goes out on every initData, recreation included.
        trackCleanType();
        // The function detail report is sent only for launches from source 15 with type 1.
        if (SplashIntents.isFromSource15(getIntent())) {
            if (cleanType == 1) {
                FunctionGuideHelper.reportFunctionDetailShow("key_main_entry_we_chat");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_clean;
    }

    private void showScanResult(long size) {
        String text = FileUtils.formatFileSize(size);
        mScanResultTv.setText(text);
    }
}
