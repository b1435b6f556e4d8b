/*
 * Loading indicator dialog with a fixed layout that wraps its content both ways and ignores taps
 * outside. showLoading builds one and shows it through the base class queue.
 */
package app.ui.dialog;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.to.tosdk.R;

public class LoadingDialogFragment extends BaseDialogFragment {

    public static LoadingDialogFragment showLoading(FragmentManager manager) {
        LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
        // If another dialog is added on this manager, the loading dialog waits in the queue. The
        // returned instance may not be visible yet.
        loadingDialog.show(manager);
        return loadingDialog;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.to_dialog_loading_layout;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
