/*
 * Gives every screen the same creation order: initBeforeCreate, super.onCreate, layout,
 * ButterKnife binding, status bar, then initData. It also gives every screen one subscription
 * container. Subclasses override the hooks and call super first. Anything passed to addDisposable
 * is disposed when the activity is destroyed.
 */
package com.lib.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.lib.common.utils.StatusBarUtils;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Activity base: onCreate sets the layout from getLayoutId(), binds the ButterKnife fields, makes
 * the status bar transparent and then calls initData. Subclasses never call setContentView
 * themselves.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The simple name of the concrete subclass, for example "SettingsActivity".
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Subscriptions handed to addDisposable, disposed in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so it may prepare what getLayoutId() reads.
        initBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binds only after setContentView, so the annotated views exist.
        ButterKnife.bind(this);
        if (isStatusBarEnabled()) {
            setupStatusBar();
        }
        // Last, so initData already has the views and the status bar padding.
        initData(savedInstanceState);
    }

    protected abstract int getLayoutId();

    /**
     * Hook called before super.onCreate and before the layout is set. Nothing is bound yet.
     */
    protected void initBeforeCreate(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Hook called at the end of onCreate, after the layout is set and the views are bound.
     */
    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Subclasses that set up the status bar themselves return false.
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * The view, usually the title bar, that gets the status bar height as extra top padding once
     * the content is drawn behind the status bar. Null pads nothing.
     */
    protected View getStatusBarTarget() {
        return null;
    }

    private void setupStatusBar() {
        // Runs after setContentView, so getStatusBarTarget can find its view.
        StatusBarUtil.void__8(this, 0, null);
        StatusBarUtils.adjustHeaderPadding(this, getStatusBarTarget());
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // clear disposes every subscription while keeping the container usable. It runs before
        // super.onDestroy, so no callback reaches a destroyed screen.
        disposables.clear();
        super.onDestroy();
    }
}
