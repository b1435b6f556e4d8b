/*
 * Shows one category and sub type page of the chat cleaner: either an empty layout, or a tabbed
 * pager with a selected-count bar, a check-all toggle and a delete button. Selection state lives
 * in two activity-scoped view models, so sibling pages and the clean screen share it. Each value
 * posted to SortViewModel.isLoading makes this page rescan its category and sub type, and the scan
 * callback refreshes the count, the delete button and the check-all icon. Deleting goes through a
 * confirm dialog, which then adds a SingleSubTypeCleanFragment to the activity's container.
 */
package com.lanlevio.cleaner.v.fragment.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.chat.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.chat.SortViewModel;
import com.lanlevio.cleaner.function.splash.SplashIntents;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.model.chat.IndexedValue;
import com.lanlevio.cleaner.view.adapter.ChatCleanPagerAdapter;
import com.lanlevio.cleaner.v.dialog.AlertDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lib.common.base.BaseBitmapFragment;
import com.lib.common.utils.ClickLimiter;
import com.lib.common.utils.FileUtils;

public class ChatCleanDetailItemFragment extends BaseBitmapFragment {

    private static final String CATEGORY_TYPE_KEY = "CATEGORY_TYPE";
    private static final String SUB_TYPE_KEY = "SUB_TYPE";

    @BindView(R.id.lay_content)
    ViewGroup mContentLay;
    @BindView(R.id.lay_empty)
    ViewGroup mEmptyLay;

    @BindView(R.id.tv_clean_tips)
    TextView mCleanTips;
    @BindView(R.id.tab_head)
    TabLayout mHeadTab;
    @BindView(R.id.vp2_content)
    ViewPager2 mContentVp2;
    @BindView(R.id.tv_selected_count)
    TextView mSelectedCountTv;
    @BindView(R.id.tv_delete)
    TextView mDeleteTv;
    @BindView(R.id.iv_check_all)
    ImageView mCheckIv;
    @BindView(R.id.tv_check_all)
    TextView mCheckTv;

    private SortViewModel mTabViewModel;

    private int mCategoryType;
    private int mSubType;
    private ChatCleanPagerAdapter mPagerAdapter;
    /**
     * Last check-all state, set either by a tap or by the scan callback; a tap on the check-all
     * row sends its inverse.
     */
    private boolean mCheckAll;
    /**
     * Formatted size of the current selection, or null when the last scan reported no selected
     * items; the delete dialog opens only while this is non-empty.
     */
    private String mSelectedSize;

    private ChatCleanerViewModel mSelectionViewModel;

    /**
     * Both values are read back in initView and default to 0 when the arguments lack them.
     */
    public static ChatCleanDetailItemFragment newInstance(int categoryType, int subType) {
        ChatCleanDetailItemFragment fragment = new ChatCleanDetailItemFragment();
        Bundle args = new Bundle();
        args.putInt(CATEGORY_TYPE_KEY, categoryType);
        args.putInt(SUB_TYPE_KEY, subType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clean_detail;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        mCategoryType = getArguments().getInt(CATEGORY_TYPE_KEY, 0);
        mSubType = getArguments().getInt(SUB_TYPE_KEY, 0);
        // Both view models are scoped to the activity rather than this fragment, so every page and
        // the clean fragments get the same instances.
        mSelectionViewModel = ViewModelProviders.of(requireActivity()).get(ChatCleanerViewModel.class);
        mTabViewModel = ViewModelProviders.of(requireActivity()).get(SortViewModel.class);
        showContentOrEmpty();
    }

    /**
     * Only the content branch registers the isLoading observer and builds the tabs, so a page
     * showing the empty layout never scans or updates its bar.
     */
    private void showContentOrEmpty() {
        if (mSelectionViewModel.isCheckable(mCategoryType, mSubType)) {
            mEmptyLay.setVisibility(View.VISIBLE);
            mContentLay.setVisibility(View.GONE);
        } else {
            mEmptyLay.setVisibility(View.GONE);
            mContentLay.setVisibility(View.VISIBLE);
            // The observer is registered before setupTabs posts false, so that first post triggers
            // the initial scan once it is delivered.
            observeSelection();
            setupTabs();
        }
    }

    private void setupTabs() {
        // Any value, true or false, makes the observer rescan; false here only starts the first
        // scan.
        mTabViewModel.isLoading.postValue(false);
        mCleanTips.setText(mSelectionViewModel.getTipText(mCategoryType, mSubType));
        mPagerAdapter = new ChatCleanPagerAdapter(requireActivity(), mCategoryType, mSubType);
        mContentVp2.setAdapter(mPagerAdapter);
        // Tab titles come from the sort view model by pager position, so tab 0 shows sort option
        // 0, tab 1 shows option 1, and so on.
        new TabLayoutMediator(mHeadTab, mContentVp2,
                (tab, position) -> tab.setText(mTabViewModel.getSortOptionName(position))).attach();
    }

    private void observeSelection() {
        // The posted boolean is ignored; only the emission itself matters.
        mTabViewModel.isLoading.observe(this, aBoolean -> {
            mSelectionViewModel.scanType(mCategoryType, mSubType,
                    (count, size, checkAll) -> {
                        // Example: a callback with count 2 and size 3145728 stores FileUtils'
                        // formatted size in mSelectedSize and enables the button at full opacity;
                        // count 0 clears mSelectedSize and dims the disabled button to 40%.
                        if (count > 0) {
                            mDeleteTv.setText(getString(R.string.cleaner_delete_size, mSelectedSize = FileUtils.formatFileSize(size)));
                            mDeleteTv.setEnabled(true);
                            mDeleteTv.setAlpha(1f);
                        } else {
                            mSelectedSize = null;
                            mDeleteTv.setText(R.string.cleaner_delete);
                            mDeleteTv.setEnabled(false);
                            mDeleteTv.setAlpha(0.4f);
                        }
                        mSelectedCountTv.setText(getString(R.string.cleaner_selected_count, count));
                        // The scan's check-all result overwrites whatever state a tap set earlier.
                        setCheckAll(checkAll);
                    });
        });
    }

    @OnClick({R.id.lay_check_all, R.id.tv_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_check_all:
                // Toggles from the last known state, so a page whose scan reported all checked
                // unchecks everything.
                selectAll(!mCheckAll);
                break;
            case R.id.tv_delete:
                showDeleteConfirmDialog();
                break;
        }
    }

    private void showDeleteConfirmDialog() {
        // The ClickLimiter gate is checked here and again on confirm, so each step returns early
        // when it reports not ready.
        if (!ClickLimiter.getInstance().isReady()) {
            return;
        }
        // Nothing selected means no dialog; the button is also disabled in that case.
        if (TextUtils.isEmpty(mSelectedSize)) {
            return;
        }
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder()
                .setTitle(getString(R.string.cleaner_delete_confirm_title))
                .setMessage(getString(R.string.cleaner_delete_confirm_tips))
                .setPositiveText(getString(R.string.cleaner_delete_size, mSelectedSize));
        AlertDialogFragment.showBuilder(getChildFragmentManager(), builder,
                new AlertDialogFragment.Callback2() {
                    @Override
                    public void onConfirm() {
                        super.onConfirm();
                        if (!ClickLimiter.getInstance().isReady()) {
                            return;
                        }
                        // The clean fragment is added to the activity's R.id.fragment_clean
                        // container with state loss allowed, so a confirm arriving after state is
                        // saved does not throw.
                        requireActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .add(R.id.fragment_clean, SingleSubTypeCleanFragment
                                        .newInstance(mSubType))
                                .commitAllowingStateLoss();
                        trackCategoryClean();
                    }
                });
        // This report fires when the dialog is shown, not on confirm, and only when isFromSource15
        // accepts the activity intent and the clean type is 1.
        if (SplashIntents.isFromSource15(getActivity().getIntent())
                && mSelectionViewModel.getCleanType() == 1) {
            FunctionGuideHelper.reportFunctionDetailClick("key_main_entry_we_chat");
        }
    }

    private void setCheckAll(boolean checkAll) {
        mCheckAll = checkAll;
        mCheckIv.setImageResource(mCheckAll ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect);
    }

    /**
     * Updates the icon at once, applies the selection in the view model, then posts the sub type
     * and check state to dialogState and a value to isLoading; that post triggers a rescan whose
     * callback refreshes the count and may reset the icon.
     */
    private void selectAll(boolean check) {
        setCheckAll(check);
        mSelectionViewModel.applyFilter(mCategoryType, mSubType, check);
        mTabViewModel.dialogState.postValue(new IndexedValue<>(mSubType, check));
        mTabViewModel.isLoading.postValue(check);
    }

    private void trackCategoryClean() {
        String event;
        // Group modes 1 and 2 map to the two category-clean events; any other mode sends nothing.
        // The category goes out as its decimal string, so 3 becomes "3".
        switch (mTabViewModel.getGroupMode()) {
            case 1:
                event = "click_wechat_category_clean";
                break;
            case 2:
                event = "click_qq_category_clean";
                break;
            default:
                event = null;
                break;
        }
        if (event != null) {
            StatEventBuilder.create(event)
                    .put("category", String.valueOf(mCategoryType))
                    .send();
        }
    }
}
