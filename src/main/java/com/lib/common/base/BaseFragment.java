/*
 * Every fragment of the app goes through one lifecycle. onCreateView inflates getLayoutId, binds
 * the view fields and calls initView. onResume runs lazyLoad once per created view, and
 * onDestroyView unbinds the fields and resets that flag. Subscriptions given to addDisposable
 * outlive view recreation and are disposed only in onDestroy.
 */
package com.lib.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment base: inflates getLayoutId(), binds the ButterKnife fields and calls initView. The
 * first onResume of each view calls lazyLoad, so a page of a pager that only resumes the current
 * page loads when it is first shown.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView, then unbound and nulled in onDestroyView, so a destroyed view's
     * bindings are not kept.
     */
    private Unbinder unbinder;
    /**
     * False from the creation of each view until its first onResume; onDestroyView sets it back.
     */
    private boolean lazyLoaded;

    /**
     * Subscriptions handed to addDisposable, disposed in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before initView so that the hook can already use the bound fields.
        unbinder = ButterKnife.bind(this, root);
        initView(root);
        return root;
    }

    protected abstract int getLayoutId();

    /**
     * Hook called from onCreateView once the views are bound.
     */
    protected void initView(View root) {
    }

    /**
     * Hook called on the first onResume after the view is created.
     */
    public void lazyLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes of the same view skip lazyLoad until onDestroyView clears the flag.
        if (!lazyLoaded) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    /**
     * True while the fragment is added to a live activity and is not being removed, so callbacks
     * that arrive late can tell whether touching the views is still safe.
     */
    public boolean isFragmentActive() {
        FragmentActivity activity = getActivity();
        return isAdded() && !isRemoving() && !isDetached() && activity != null && !activity.isFinishing();
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view loads again on its first resume.
        lazyLoaded = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        // clear disposes every held subscription but leaves the container open, so a later
        // addDisposable still holds its subscription instead of disposing it at once as a disposed
        // container would.
        disposables.clear();
        super.onDestroy();
    }
}
