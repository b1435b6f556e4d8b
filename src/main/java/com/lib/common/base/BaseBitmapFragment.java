package com.lib.common.base;

/**
 * The fragment base the feature pages extend. It has the same contract as BaseFragment:
 * getLayoutId(), initView(View), lazyLoad() and isFragmentActive().
 */
public abstract class BaseBitmapFragment extends BaseFragment {
}
