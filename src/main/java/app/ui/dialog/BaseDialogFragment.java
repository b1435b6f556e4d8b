/*
 * Base DialogFragment that shows at most one dialog at a time for each FragmentManager. show()
 * adds the dialog straight away unless another recorded dialog is still added on the same manager.
 * In that case the new dialog joins a FIFO queue instead. onDismiss clears the showing entry and
 * shows the next queued dialog. Two static maps keyed by the manager's hashCode hold this state,
 * shared by every subclass. The window layout comes from overridable hooks in onStart, and
 * lifecycle callbacks are forwarded to the Sensors Data tracker.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Used as the fragment tag. Two instances of the same subclass therefore share a tag, and
     * showInternal returns the one already added rather than adding a second.
     */
    public final String TAG = this.getClass().getSimpleName();
    /**
     * Holds per-manager queues of dialogs that show() held back. Entries leave only through poll
     * in onDismiss or remove in dismiss.
     */
    private static HashMap<Integer, LinkedList<BaseDialogFragment>> waitingDialogs = new HashMap<>();
    /**
     * Holds the last dialog added for each manager hash. A later add overwrites it, and onDismiss
     * removes it.
     */
    private static HashMap<Integer, BaseDialogFragment> showingDialogs = new HashMap<>();
    public static final float DEFAULT_DIM_AMOUNT = 0.6f;
    /**
     * Set in showInternal. It stays 0 until then, so dismiss or onDismiss before any show look up
     * key 0.
     */
    private int managerHash;
    /**
     * Null unless the host context is an Activity.
     */
    public Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title bar. This must happen before the view returned here is set as the
        // dialog's content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // attachToRoot is false because DialogFragment installs the returned view into the dialog
        // itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        if (shouldHandleBackKey()) {
            // Consume the back key so it cannot dismiss the dialog
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }
        return view;
    }

    @Override
    public void dismiss() {
        // A dialog still waiting in the queue is only removed from it, since it was never added.
        LinkedList<BaseDialogFragment> dialogs = waitingDialogs.get(managerHash);
        // A queued dialog is not yet added. For example, if A is showing and B is queued,
        // B.dismiss() only takes B out of the queue, and B is never shown.
        if (!isAdded() && dialogs != null && dialogs.remove(this)) {
            return;
        }
        // Routes every other dismiss through the state-loss variant, so dismissing after
        // onSaveInstanceState does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removes whatever entry this manager hash has, without checking that it is this dialog.
        showingDialogs.remove(managerHash);
        // Show the next dialog queued on the same fragment manager
        LinkedList<BaseDialogFragment> dialogs = waitingDialogs.get(managerHash);
        if (dialogs != null && !dialogs.isEmpty()) {
            // poll takes the head, so queued dialogs show in the order show() was called.
            BaseDialogFragment dialogFragment = dialogs.poll();
            if (dialogFragment != null) {
                // holdingMode false skips the queue check, and showInternal still records this
                // dialog as the one showing.
                dialogFragment.showInternal(getFragmentManager(), false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the window layout is set again each time the dialog comes back
        // to the foreground.
        applyWindowLayout();
    }

    private void applyWindowLayout() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = getWidth();
                lp.height = getHeight();
                lp.dimAmount = getDimAmount();
                lp.gravity = getGravity();
                window.setAttributes(lp);
                if (getWindowAnimations() > 0) {
                    window.setWindowAnimations(getWindowAnimations());
                }
            }
            // Set here, after the window attributes, from the isCancelableOnTouchOutside hook.
            dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        }
    }

    protected abstract int getLayoutRes();

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    protected int getWindowAnimations() {
        return 0;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected boolean shouldHandleBackKey() {
        return false;
    }

    protected float getDimAmount() {
        return DEFAULT_DIM_AMOUNT;
    }

    protected int getWidth() {
        // Delegates, so a subclass can override either getWidth or getDialogWidth.
        return getDialogWidth();
    }

    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public BaseDialogFragment show(FragmentManager manager) {
        return showInternal(manager, true);
    }

    /**
     * Stores the manager's hash first, because dismiss and onDismiss later use it to find this
     * dialog's queue. executePendingTransactions flushes earlier commits so that findFragmentByTag
     * can see a dialog added just before. Any exception is printed and swallowed. The method
     * returns this in every case, even when the dialog was queued and is not yet visible.
     */
    public BaseDialogFragment showInternal(FragmentManager manager, boolean holdingMode) {
        try {
            managerHash = manager.hashCode();
            manager.executePendingTransactions();
            Fragment fragment = manager.findFragmentByTag(TAG);
            if (fragment != null && fragment.isAdded()) {
                return (BaseDialogFragment) fragment;
            }
            boolean show = true;
            if (holdingMode) {
                // Queue behind the dialog already showing on this manager
                BaseDialogFragment baseDialogFragment = showingDialogs.get(managerHash);
                if (baseDialogFragment != null) {
                    // If the recorded dialog is no longer added, this one shows immediately rather
                    // than waiting behind it.
                    if (baseDialogFragment.isAdded()) {
                        show = false;
                        LinkedList<BaseDialogFragment> dialogs = waitingDialogs.get(managerHash);
                        if (dialogs == null) {
                            dialogs = new LinkedList<>();
                            waitingDialogs.put(managerHash, dialogs);
                        }
                        dialogs.add(this);
                    }
                }
            }
            if (show) {
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.add(this, TAG);
                // Allowing state loss keeps show from throwing after onSaveInstanceState, but such
                // an add is not kept in saved state.
                fragmentTransaction.commitAllowingStateLoss();
                // Recorded as soon as the commit is scheduled, before the fragment is actually
                // added.
                showingDialogs.put(managerHash, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
