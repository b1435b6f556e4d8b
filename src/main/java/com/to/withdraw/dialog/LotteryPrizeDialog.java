/*
 * Full-screen dialog that shows one lottery result, either a won prize or a miss. show puts the
 * LotteryPrizeConfigBean into the fragment arguments as a Parcelable. onViewCreated reads it back,
 * dismisses at once if it is absent, and then picks the background, image and text from the bean's
 * prize type and result status. Taps on the root layout or the receive button both go to onClick,
 * which only dismisses.
 */
package com.to.withdraw.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.to.base.common.ImageLoader;
import com.to.base.common.ScreenUtils;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.tosdk.R;

import app.ui.dialog.BaseDialogFragment;

public class LotteryPrizeDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String ARG_PRIZE_CONFIG_BEAN = "args_prize_config_bean";
    private LotteryPrizeConfigBean prizeConfig;

    /**
     * 展示对话框
     */
    public static void show(FragmentManager manager, LotteryPrizeConfigBean prizeConfig) {
        // The bean travels in arguments rather than a field, so the FragmentManager can restore it
        // when it recreates the fragment.
        LotteryPrizeDialog dialog = new LotteryPrizeDialog();
        final Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_PRIZE_CONFIG_BEAN, prizeConfig);
        dialog.setArguments(bundle);
        dialog.show(manager);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.to_dialog_lottery_prize;
    }

    @Override
    protected int getHeight() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    ViewGroup rootLayout;
    ImageView prizeImage;
    TextView contentView;

    @Override
    public void onClick(View v) {
        // The root layout and the receive button both register this listener, and either one
        // closes the dialog.
        dismiss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments or a bean nothing can be drawn, so the dialog closes before any view
        // lookups.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        prizeConfig = getArguments().getParcelable(ARG_PRIZE_CONFIG_BEAN);
        if (prizeConfig == null) {
            dismiss();
            return;
        }

        rootLayout = view.findViewById(R.id.rl_root);
        prizeImage = view.findViewById(R.id.iv_prize_pic);
        contentView = view.findViewById(R.id.tv_prize_content);
        int bg;
        // Prize type 2 is checked first and wins the background choice. For example, prizeType 2
        // with resultStatus 2 gets the to_lt_img_pupup_2 background but still shows the miss image
        // and text below.
        if(prizeConfig.getPrizeType()==2){
            bg = R.drawable.to_lt_img_pupup_2;
        }else if(prizeConfig.getResultStatus()==2){
            bg = R.drawable.to_lt_img_popup_3;
        }else{
            bg = R.drawable.to_lt_img_popup_1;
        }
        rootLayout.setBackgroundResource(bg);
        rootLayout.setOnClickListener(this);
        // Result status 2 means no prize. Any other value counts as a win and loads the picture
        // from the bean's URL.
        if (prizeConfig.getResultStatus() == 2) {
            //未中奖
            prizeImage.setImageResource(R.drawable.to_lt_img_popup_miss);
            contentView.setText(R.string.to_wd_lottery_miss);
        } else {
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.displayImage(prizeImage, prizeConfig.getPicUrl());
            // The amount goes through String.valueOf and fills the second placeholder of the
            // format string, with the prize name in the first.
            String content = getString(R.string.to_wd_lottery_prize_content, prizeConfig.getPrizeName(), String.valueOf(prizeConfig.getPrizeAmount()));
            contentView.setText(content);
        }
        view.findViewById(R.id.btn_receive).setOnClickListener(this);
    }
}
