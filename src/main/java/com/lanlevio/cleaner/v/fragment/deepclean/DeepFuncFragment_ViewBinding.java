/*
 * Finds the view with id recycler_view2 in the fragment's layout and stores it in mRecyclerView,
 * failing if it is missing or not a RecyclerView. unbind clears that field again.
 */
package com.lanlevio.cleaner.v.fragment.deepclean;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanlevio.cleaner.R;

public class DeepFuncFragment_ViewBinding implements Unbinder {

    private DeepFuncFragment target;

    @UiThread
    public DeepFuncFragment_ViewBinding(DeepFuncFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view2, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeepFuncFragment target = this.target;
        // Nulling target first makes unbind single-use: a second call throws instead of silently
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }

}
