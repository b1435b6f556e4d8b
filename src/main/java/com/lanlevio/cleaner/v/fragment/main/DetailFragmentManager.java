/*
 * Process-wide singleton that shows, pops and removes the detail fragment in MainActivity's
 * fl_fragment_detail container. attach must run first; until then, and once the activity has been
 * collected or released, every operation does nothing. The activity is held only weakly, so the
 * singleton never keeps it alive. Detail fragments carry one fixed tag, which is how
 * removeDetailFragment finds the one currently shown.
 */
package com.lanlevio.cleaner.v.fragment.main;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.MainActivity;

import java.lang.ref.WeakReference;

public class DetailFragmentManager {
    private static final String DETAIL_FRAGMENT_TAG = "main_detail_fragment";
    private WeakReference<MainActivity> activityRef;

    public static DetailFragmentManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void attach(MainActivity activity) {
        // Drops any earlier activity so only the most recently attached one is used.
        if (this.activityRef != null) {
            this.activityRef.clear();
            this.activityRef = null;
        }
        this.activityRef = new WeakReference<>(activity);
    }

    public void removeDetailFragment() {
        if (activityRef != null && activityRef.get() != null) {
            FragmentManager fm = ((AppCompatActivity) activityRef.get()).getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(DETAIL_FRAGMENT_TAG);
            if (fragment != null) {
                // commitAllowingStateLoss lets the removal run even after the activity has saved
                // its state, where commit would throw; the cost is that the change can be lost if
                // that state is restored.
                fm.beginTransaction().setCustomAnimations(R.anim.anim_acc_result_in,R.anim.anim_acc_result_out).remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    private static class InstanceHolder {
        /**
         * Holder idiom: the instance is created lazily and thread-safely when getInstance first
         * loads this class.
         */
        private static final DetailFragmentManager INSTANCE = new DetailFragmentManager();
    }

    private DetailFragmentManager() {
    }

    public void showDetailFragment(Fragment fragment, boolean addToBackStack) {
        if (activityRef != null && activityRef.get() != null) {
            FragmentManager fm = ((AppCompatActivity) activityRef.get()).getSupportFragmentManager();
            // Starting a transaction on a destroyed FragmentManager would throw, so nothing is
            // shown.
            if (fm.isDestroyed()) {
                return;
            }
            // Pops the top back-stack entry before replacing, so a detail shown earlier with
            // addToBackStack does not stay behind as its own back step.
            fm.popBackStack();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.anim_acc_result_in,R.anim.anim_acc_result_out).replace(R.id.fl_fragment_detail, fragment, DETAIL_FRAGMENT_TAG);
            if (addToBackStack) {
                // With this entry, a back press reverses the replace; without it, back skips the
                // detail fragment.
                fragmentTransaction.addToBackStack(null);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public boolean isActivityAlive() {
        return activityRef != null && activityRef.get() != null;
    }

    public void popBackStack() {
        if (activityRef != null && activityRef.get() != null) {
            FragmentManager fm = ((AppCompatActivity) activityRef.get()).getSupportFragmentManager();
            fm.popBackStack();
        }
    }

    public void release() {
        // If the activity has already been collected, the empty reference is left in place;
        // isActivityAlive still reports false for it.
        if (isActivityAlive()){
            activityRef.clear();
            activityRef = null;
        }
    }
}
