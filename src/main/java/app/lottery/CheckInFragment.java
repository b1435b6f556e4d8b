/*
 * Shows a seven-day check-in strip inside the lottery screen and lets the user claim the next
 * unclaimed day. onViewCreated collects the seven day icons and labels in order, takes the
 * activity config from the host when it is a LotteryActivity, then calls loadCheckInStatus. That
 * call fetches the check-in list, caches it in checkInInfo and paints each day and the button. A
 * click uses the cached list to submit the first unchecked day. On success it shows the prize
 * dialog, reloads the status and asks the host to refresh its prize progress. Clicks do nothing
 * until a load has succeeded.
 */
package app.lottery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.to.base.common.ImageLoader;
import com.to.base.network2.Callback2;
import com.to.base.network2.CheckInList;
import com.to.base.network2.CheckInItem;
import com.to.base.network2.EventParams;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;
import com.to.withdraw.dialog.LotteryPrizeDialog;

import java.util.ArrayList;
import java.util.List;

public class CheckInFragment extends Fragment implements View.OnClickListener {

    private LotteryActivityConfig config;
    private List<ImageView> ivDays = new ArrayList<>();
    private List<TextView> tvDays = new ArrayList<>();
    private ImageView ivCheckIn;
    private CheckInList checkInInfo;

    @Override
    public void onClick(View v) {
        // checkInInfo is only ever set inside loadCheckInStatus, which runs only when config is
        // non-null, so config is also non-null past this check.
        if (checkInInfo != null && checkInInfo.checkIns != null) {
            // first day that has not been checked in yet
            CheckInItem checkInItem = null;
            // Takes the first unchecked entry in list order; with days 1 to 3 checked, day 4's
            // item is the one submitted.
            for (CheckInItem item : checkInInfo.checkIns) {
                if (!item.isChecked()) {
                    checkInItem = item;
                    break;
                }
            }
            if (checkInItem != null) {
                // Read before the request so the dialog shows the prize of the day that was
                // actually submitted.
                final LotteryPrizeConfigBean prizeConfig = checkInItem.getPrizeConfig();
                SdkApi.doDrawCheckIn(config.getActivityId(), checkInItem.getId(), new Callback2<String>() {
                    @Override
                    public void onSuccess2(int code, String result) {
                        LotteryPrizeDialog.show(getFragmentManager(), prizeConfig);
                        // Reloading replaces checkInInfo, so the next click picks the following
                        // unchecked day instead of resubmitting this one.
                        loadCheckInStatus();
                        if (getContext() instanceof LotteryActivity) {
                            ((LotteryActivity) getContext()).loadPrizeProgress();
                        }
                    }

                    // A failed draw leaves the cached list and the button unchanged.
                    @Override
                    public void onFailure3(int code, String message) {

                    }
                });
            }
            // Reported on every click once a list has loaded, even when every day is checked and
            // no draw request is sent.
            EventParams params = new EventParams.EventParamsBuilder()
                    .setEventId("9000000069")
                    .build();
            SdkApi.reportDotAction("", params, null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.to_layout_lottery_check_in, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Add order matters: index i here is painted from checkIns.get(i), so day 1 must be at
        // index 0.
        ivDays.add((ImageView) view.findViewById(R.id.iv_day_1));
        ivDays.add((ImageView) view.findViewById(R.id.iv_day_2));
        ivDays.add((ImageView) view.findViewById(R.id.iv_day_3));
        ivDays.add((ImageView) view.findViewById(R.id.iv_day_4));
        ivDays.add((ImageView) view.findViewById(R.id.iv_day_5));
        ivDays.add((ImageView) view.findViewById(R.id.iv_day_6));
        ivDays.add((ImageView) view.findViewById(R.id.iv_day_7));
        tvDays.add((TextView) view.findViewById(R.id.tv_day_1));
        tvDays.add((TextView) view.findViewById(R.id.tv_day_2));
        tvDays.add((TextView) view.findViewById(R.id.tv_day_3));
        tvDays.add((TextView) view.findViewById(R.id.tv_day_4));
        tvDays.add((TextView) view.findViewById(R.id.tv_day_5));
        tvDays.add((TextView) view.findViewById(R.id.tv_day_6));
        tvDays.add((TextView) view.findViewById(R.id.tv_day_7));
        ivCheckIn = (ImageView) view.findViewById(R.id.btn_check_in);
        ivCheckIn.setOnClickListener(this);

        // Under any other host config stays null, so no status is loaded and the button never does
        // anything.
        if (getContext() instanceof LotteryActivity) {
            config = ((LotteryActivity) getContext()).getConfig();
        }
        loadCheckInStatus();
    }

    private void loadCheckInStatus() {
        if (config != null) {
            SdkApi.getCheckInConfig(config.getActivityId(), new Callback2<String>() {
                @Override
                public void onSuccess2(int code, String data) {
                    // The cache is replaced before painting; a null parse returns early and leaves
                    // the views as they were.
                    checkInInfo = CheckInList.parse(data);
                    if (checkInInfo == null) {
                        return;
                    }
                    boolean allDone = true;
                    // The loop is sized by the seven views, so checkIns must hold at least seven
                    // entries or get(i) throws.
                    for (int i = 0; i < ivDays.size(); i++) {
                        ImageView ivDay = ivDays.get(i);
                        TextView tvDay = tvDays.get(i);
                        CheckInItem item = checkInInfo.checkIns.get(i);
                        final boolean isChecked = item.isChecked();
                        final LotteryPrizeConfigBean prizeConfig = item.getPrizeConfig();
                        if (isChecked) {
                            ivDay.setImageResource(R.drawable.to_lt_img_checkin_done);
                        } else {
                            allDone = false;
                            // An unchecked day shows its prize image when a URL is present,
                            // otherwise a generic placeholder.
                            if (prizeConfig != null && !TextUtils.isEmpty(prizeConfig.getImageUrl())) {
                                ImageLoader imageLoader = new ImageLoader();
                                imageLoader.displayImage(ivDay, prizeConfig.getImageUrl());
                            } else {
                                ivDay.setImageResource(R.drawable.to_lt_img_checkin_none);
                            }
                        }
                        // Without a prize config the label keeps its previous text; a piece count
                        // of 5 shows "碎片*5".
                        if (prizeConfig != null) {
                            tvDay.setText("碎片*" + prizeConfig.getPieceCount());
                        }
                    }

                    // With all seven checked the button is disabled for good; otherwise it is
                    // enabled only while today has not been claimed, and its image says to come
                    // back tomorrow once it has.
                    if (allDone) {
                        ivCheckIn.setImageResource(R.drawable.to_lt_btn_cheatin_all);
                        ivCheckIn.setEnabled(false);
                    } else {
                        ivCheckIn.setImageResource(checkInInfo.todayCheckedIn
                                ? R.drawable.to_lt_btn_check_in_tomorrow
                                : R.drawable.to_lt_btn_cheatin);
                        ivCheckIn.setEnabled(!checkInInfo.todayCheckedIn);
                    }
                }

                @Override
                public void onFailure3(int code, String msg) {

                }
            });
        }
    }

}
