/*
 * Shows a full-width guide dialog that promotes one feature, picked through FunctionGuideHelper
 * from the keys not yet shown. show decides whether to display and stores the chosen key in the
 * arguments. initView reads the key into entryType and fills the title, description, banner and
 * action text from it. onResume records and reports the show once per instance. The three click
 * handlers report the outcome and dismiss, and two of them also post an event with code 269
 * carrying the key.
 */
package com.lanlevio.cleaner.v.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lib.common.base.BaseDialogFragment;
import com.lib.common.finally_.EventBusHelper;
import com.lib.common.finally_.EventMessage;
import com.to.base.common.LogUtils;

public class FuncGuideDialog extends BaseDialogFragment {

    private static final String ARGS_ENTRY_TYPE = "args_entry_type";
    private String entryType;
    @BindView(R.id.iv_banner)ImageView mIvBanner;
    @BindView(R.id.tv_title)TextView mTvTitle;
    @BindView(R.id.tv_desc)TextView mTvDesc;
    @BindView(R.id.tv_action)TextView mTvAction;
    /**
     * Guards onResume so that a dialog resumed several times is recorded and reported as shown
     * only once.
     */
    boolean hasReported = false;
    public static void show(AppCompatActivity context, String entryType) {
        // Nothing is added when the helper says guides are off, or when it has no unshown key left
        // for this entry.
        if(!FunctionGuideHelper.shouldShowGuide()) return;
        String next = FunctionGuideHelper.nextUnshownKey(entryType);
        if(next == null) return;
        LogUtils.debug("FuncGuideDialog", "展示功能引导弹窗："+next);
        Bundle arguments = new Bundle();
        // The stored key is the helper's next unshown key, which can differ from the entryType
        // passed in.
        arguments.putString(ARGS_ENTRY_TYPE, next);
        FuncGuideDialog dialog = new FuncGuideDialog();
        dialog.setArguments(arguments);
        // Committing with state loss avoids an exception when this is called after the activity
        // saved its state, at the cost that the add can be lost.
        context.getSupportFragmentManager().beginTransaction()
                .add(dialog, "functions_dialog")
                .commitAllowingStateLoss();
    }

    /**
     * Works as a two-step lookup: the key picks an index, and the index picks the content.
     * Example: "key_main_entry_cooling" gives 4, which selects the cooldown banner and its texts.
     * A key not listed keeps -1, so no case matches and the layout's own content stays.
     */
    private void bindEntryContent() {
        // map the entry key to the content shown below
        int provideOrder = -1;
        switch (entryType) {
            case "key_main_entry_speedup":
                provideOrder = 1;
                break;
            case "key_main_entry_we_chat":
                provideOrder = 2;
                break;
            case "key_main_entry_short_video":
                provideOrder = 3;
                break;
            case "key_main_entry_cooling":
                provideOrder = 4;
                break;
            case "key_entry_main_clean":
                provideOrder = 0;
                break;
        }
        switch (provideOrder) {
            case 0: {
                mTvTitle.setText("垃圾清理");
                mTvDesc.setText("大量垃圾文件会造成手机卡顿，请立即清理！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_clean);
                mTvAction.setText("立即清理");
            }
            break;
            case 1: {
                mTvTitle.setText("手机加速");
                mTvDesc.setText("大量应用同时运行会造成手机卡顿，请立即优化");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_speedup);
                mTvAction.setText("立即加速");
            }
            break;
            case 2: {
                mTvTitle.setText("微信专清");
                mTvDesc.setText("微信垃圾文件定时清理，聊天更顺畅！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_wechat);
                mTvAction.setText("立即清理");
            }
            break;
            case 3: {
                mTvTitle.setText("短视屏专清");
                mTvDesc.setText("视频垃圾文件定时清理，刷视频更轻松！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_videos);
                mTvAction.setText("立即清理");
            }
            break;
            case 4: {
                mTvTitle.setText("手机降温");
                mTvDesc.setText("手机温度过高会导致耗电变快，请立即优化！");
                mIvBanner.setImageResource(R.drawable.img_popup_recommend_cooldown);
                mTvAction.setText("立即优化");
            }
            break;
        }
    }

    @OnClick(R.id.tv_action)
    public void onAction() {
        // The false flag marks this as an action-button click, as opposed to a root-area click.
        // Both kinds post the same event.
        FunctionGuideHelper.reportFunctionGuideClick(entryType, false);
        EventBusHelper.postEvent(new EventMessage<String>(269, entryType));
        dismissAllowingStateLoss();
    }

    @OnClick({R.id.root})
    public void onMisClick(){
        // A click on the root view is reported with the flag true, yet it still posts the same
        // event as the action button.
        FunctionGuideHelper.reportFunctionGuideClick(entryType, true);
        EventBusHelper.postEvent(new EventMessage<String>(269, entryType));
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.v_close)
    public void onClose() {
        // Closing reports only the close and posts no event.
        FunctionGuideHelper.reportFunctionGuideClose(entryType);
        dismissAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_functions_guide;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // With outside touches refused and isBackKeyBlocked returning true, the action, root and
        // close clicks are the ways this dialog dismisses itself.
        return false;
    }

    @Override
    protected boolean isBackKeyBlocked() {
        return true;
    }

    @Override
    protected int getWindowWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hasReported) {
            hasReported = true;
            FunctionGuideHelper.recordGuideShown(entryType);
            FunctionGuideHelper.reportFunctionGuideShow(entryType);
        }
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        Bundle bundle = getArguments();
        // entryType must be set before bindEntryContent and before any click handler reports it.
        entryType = bundle.getString(ARGS_ENTRY_TYPE);
        bindEntryContent();
    }

}
