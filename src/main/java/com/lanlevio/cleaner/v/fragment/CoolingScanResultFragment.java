/*
 * Shows the installed apps delivered by an activity-scoped InstalledAppsViewModel in a vertical
 * list, and runs a cooling sequence from a button. The sequence starts when the button is tapped,
 * or automatically after a pulse animation when the auto-cooling argument is set. Every attached
 * row then slides off to the left in a staggered animation, after which the list is emptied and
 * the view model's installed count is set to zero. A tag on the button view means the sequence
 * runs once per button. onDestroy removes a queued pulse task and cancels the pulse animation.
 */
package com.lanlevio.cleaner.v.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.chat.InstalledAppsViewModel;
import com.lanlevio.cleaner.function.splash.SplashIntents;
import com.lanlevio.cleaner.model.InstalledApp;
import com.lanlevio.cleaner.view.adapter.AppListAdapter;
import com.lib.common.base.BaseBitmapFragment;

import java.util.ArrayList;
import java.util.List;

public class CoolingScanResultFragment extends BaseBitmapFragment {

    /**
     * Each row's slide lasts this long, and STAGGER_DELAY_MS is added to the start delay of each
     * following row.
     */
    private static final long ANIMATION_DURATION_MS = 250;
    private static final long STAGGER_DELAY_MS = 50;
    /**
     * Boolean argument key read in initView; when true, every list emission queues the pulse that
     * ends by calling onClick.
     */
    public static final String ARG_AUTO_COOLING = "args_auto_cooling";

    @BindView(R.id.btn_cooling)
    TextView mBtnCooling;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private List<InstalledApp> mScanResults = new ArrayList<>();
    private AppListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private InstalledAppsViewModel mViewModel;
    private boolean mAutoCooling;
    private AnimatorSet mAnimatorSet;

    @OnClick(R.id.btn_cooling)
    public void onClick(View v) {
        // the tag marks that the cooling animation has already been started
        if (v.getTag() != null) {
            return;
        }

        // The tag is set before any animation is built, so a second tap or the automatic call from
        // the pulse task returns at the check above.
        v.setTag(1);

        AnimatorSet set = new AnimatorSet();
        List<Animator> alphaUp = new ArrayList<>();
        long delay = 0;
        // getChildAt returns only rows currently attached to the RecyclerView, so off-screen items
        // get no animator, and an index past the child count gives null, which is skipped.
        for (int i = 0; i <= mScanResults.size(); i++) {
            View view = mLayoutManager.getChildAt(i);
            if (view != null) {
                ObjectAnimator alpha;
                // Despite the variable name, this animates horizontal translation from 0 to minus
                // the list width, which moves the row fully out to the left.
                alpha = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, new float[]
                    {
                        0, -mLayoutManager.getWidth()
                    });
                alpha.setDuration(ANIMATION_DURATION_MS);
                alpha.setStartDelay(delay);
                // Example: three attached rows start at 0, 50 and 100 ms and each runs 250 ms, so
                // the whole set ends at 350 ms.
                delay += STAGGER_DELAY_MS;
                alphaUp.add(alpha);
            }
        }

        set.playTogether(alphaUp);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                super.onAnimationEnd(anim);
                // This runs only after all row slides finish; mScanResults holds the list object
                // last delivered by installedApps, so clear() empties that object itself.
                mScanResults.clear();
                mAdapter.notifyDataSetChanged();
                // Publishes zero through the shared view model, so other observers of
                // installedCount in the activity see the emptied state.
                mViewModel.installedCount.postValue(0);
            }
        });
        set.start();
        // The report is sent only when the launching activity's intent passes isFromSource15; the
        // animation has already started either way.
        boolean fromSource15 = SplashIntents.isFromSource15(getActivity().getIntent());
        if (fromSource15) {
            FunctionGuideHelper.reportFunctionDetailClick("key_main_entry_cooling");
        }
    }

    /**
     * Pulses the cooling button (scale 1 to 0.7 and back over 400 ms, after a 2000 ms delay) and
     * then calls onClick on it, so automatic cooling begins about 2.4 s after the task runs. Each
     * run replaces mAnimatorSet, so onDestroy can cancel only the most recent pulse.
     */
    private Runnable mStartAnimationTask = new Runnable() {
        @Override
        public void run() {
            mAnimatorSet = new AnimatorSet();
            ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(mBtnCooling, "scaleX", 1f, 0.7f, 1f);
            ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(mBtnCooling, "scaleY", 1f, 0.7f, 1f);
            mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // mBtnCooling is nulled when the view bindings are released, so a pulse that
                    // ends after that does not trigger cooling.
                    if (mBtnCooling != null) {
                        onClick(mBtnCooling);
                    }
                }
            });
            mAnimatorSet.playTogether(scaleAnimX, scaleAnimY);
            mAnimatorSet.setStartDelay(2000);
            mAnimatorSet.setDuration(400);
            mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            mAnimatorSet.start();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBtnCooling != null) {
            // Drops a pulse task that was posted but has not run yet.
            mBtnCooling.removeCallbacks(mStartAnimationTask);
        }
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
            // Removing the listeners leaves the set without the callback that calls back into this
            // fragment's onClick.
            mAnimatorSet.removeAllListeners();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cooling_scan_result;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // getArguments must be non-null here; a missing key gives false, which means no automatic
        // cooling.
        mAutoCooling = getArguments().getBoolean(ARG_AUTO_COOLING, false);

        // Scoped to the activity, so this fragment shares installedApps and installedCount with
        // any other user of that activity's view model.
        mViewModel = ViewModelProviders.of(requireActivity()).get(InstalledAppsViewModel.class);
        // Each emission replaces mScanResults and, with auto cooling on, posts another pulse task;
        // because of the tag check in onClick, only the first pulse to end starts cooling.
        mViewModel.installedApps.observe(this, results -> {
            mScanResults = results;
            mAdapter.setData(results);
            if (mAutoCooling) {
                mBtnCooling.post(mStartAnimationTask);
            }
        });
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts with the initial empty list; later emissions replace its data through
        // setData.
        mAdapter = new AppListAdapter(getContext(), R.layout.item_installed_app, mScanResults, false);
        mRecyclerView.setAdapter(mAdapter);
    }

}
