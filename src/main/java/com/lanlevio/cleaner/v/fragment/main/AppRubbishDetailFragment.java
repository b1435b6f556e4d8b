/*
 * Shows the junk categories held by the activity-scoped JunkScanViewModel as a sectioned list and
 * lets the user start a full cleanup from it. initView styles the status bar, obtains the view
 * model and observes categories. The first emission builds the adapter and the section decoration,
 * and later emissions only refresh the adapter. The clean button sends a stat event, opens
 * CleanAllFragment through DetailFragmentManager and reports a guide click when the screen came
 * from the function guide. The header's back icon removes this detail fragment.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.chat.JunkScanViewModel;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.model.junk.RubbishSummary;
import com.lanlevio.cleaner.view.adapter.AppRubbishAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lanlevio.cleaner.v.widget.SectionDecoration;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseBitmapFragment;

import java.util.List;

public class AppRubbishDetailFragment extends BaseBitmapFragment {
    private static final String ARG_FROM_FUNC_GUIDE = "args_from_func_guide";

    @BindView(R.id.tool_bar)
    CommonHeaderView mCommonHeaderView;

    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_clean)
    TextView mTvClean;

    /**
     * Set from the arguments in initView, so onClean sees the right value only after initView has
     * run.
     */
    private boolean fromFuncGuide = false;

    @OnClick(R.id.tv_clean)
    public void onClean() {
        StatEventBuilder.create("click_rubbish_clean_btn").send();
        // Passes false here, whereas MainCleanerFragment's one-key path passes true.
        DetailFragmentManager.getInstance().showDetailFragment(CleanAllFragment.newInstance(false), false);
        if (fromFuncGuide) {
            FunctionGuideHelper.reportFunctionDetailClick("key_entry_main_clean");
        }
    }

    private AppRubbishAdapter adapter;
    JunkScanViewModel viewModel;

    /**
     * The flag goes into the arguments so that initView can read it back.
     */
    public static AppRubbishDetailFragment newInstance(boolean fromFuncGuide) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_FROM_FUNC_GUIDE, fromFuncGuide);
        AppRubbishDetailFragment fragment = new AppRubbishDetailFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_rubbish_detail;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        StatusBarUtil.void__8(getActivity(), Color.TRANSPARENT, mCommonHeaderView);
        // Scoped to the activity, so this shares the instance that MainCleanerFragment scans with.
        viewModel = ViewModelProviders.of(getActivity()).get(JunkScanViewModel.class);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        mRecyclerView.setItemAnimator(null);
        // The activity is the lifecycle owner here, so the observer can fire after this fragment's
        // views are unbound. That is why mRecyclerView is null-checked.
        viewModel.categories.observe(getActivity(), new Observer<List<RubbishSummary>>() {
            @Override
            public void onChanged(List<RubbishSummary> rubbishSummaries) {
                // Only the first emission creates the adapter and decoration from its list. Later
                // emissions call notifyDataSetChanged on that same adapter and do not pass it the
                // new list.
                if (adapter == null) {
                    if (mRecyclerView != null) {
                        mRecyclerView.addItemDecoration(new SectionDecoration(rubbishSummaries));
                        adapter = new AppRubbishAdapter(getContext(), rubbishSummaries);
                        mRecyclerView.setAdapter(adapter);
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mCommonHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                DetailFragmentManager.getInstance().removeDetailFragment();
            }
        });
        StatEventBuilder.create("show_rubbish_clean_detail").send();
        // Without arguments the flag keeps its default of false.
        if (getArguments() != null) {
            fromFuncGuide = getArguments().getBoolean(ARG_FROM_FUNC_GUIDE, false);
        }
        // A guide "show" report is sent once per initView when opened from the guide, and onClean
        // pairs it with the click report.
        if (fromFuncGuide) {
            FunctionGuideHelper.reportFunctionDetailShow("key_entry_main_clean");
        }
    }

}
