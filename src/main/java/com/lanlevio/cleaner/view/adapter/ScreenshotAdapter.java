/*
 * Shows up to MAX_COUNT screenshot thumbnails in a row, followed by one add slot while fewer than
 * MAX_COUNT are held. The list of names drives everything. addScreenshot and the delete button
 * change it and issue the matching RecyclerView notifications, and the holder decides per position
 * whether to draw a thumbnail or the add slot. Add and delete clicks reach the outside only
 * through ScreenshotListener; with none set, clicks do nothing.
 */
package com.lanlevio.cleaner.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanlevio.cleaner.R;
import com.lib.common.protected_.ImageLoader;
import com.lib.common.utils.ClickLimiter;
import com.to.base.common.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.ScreenshotHolder> {
    public static final int MAX_COUNT = 3;
    private Context context;
    private List<String> screenshots;
    private ScreenshotListener listener;

    public ScreenshotAdapter(Context context, List<String> screenshots) {
        this.context = context;
        // A null list becomes an empty ArrayList; otherwise the caller's list is kept and changed
        // in place by add and delete.
        this.screenshots = screenshots == null ? new ArrayList<String>() : screenshots;
    }

    @Override
    public int getItemCount() {
        // The extra row is the add slot. Two screenshots give 3 rows, the last being the slot;
        // three give 3 rows and no slot.
        return screenshots.size() < MAX_COUNT ? screenshots.size() + 1 : screenshots.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ScreenshotHolder holder, int position) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Every row but the first gets a 4dp left margin as spacing; the cast needs the parent to
        // supply MarginLayoutParams.
        lp.leftMargin = position == 0 ? 0 : ScreenUtils.dp2px(4.0F);
        holder.itemView.setLayoutParams(lp);
        holder.bind(position);
    }

    @NonNull
    @Override
    public ScreenshotHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_screenshot, parent, false);
        return new ScreenshotHolder(itemView);
    }

    public int getScreenshotCount() {
        return screenshots.size();
    }

    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    public void addScreenshot(String name) {
        screenshots.add(name);
        // Reaching MAX_COUNT turns the old add slot into the new screenshot, so that row is
        // changed rather than inserted: with 2 held, adding makes 3 and row 2 rebinds. Below
        // MAX_COUNT, the new row is inserted before the slot, which moves down.
        if (screenshots.size() == MAX_COUNT) {
            notifyItemChanged(screenshots.size() - 1);
        } else {
            notifyItemInserted(screenshots.size() - 1);
        }
        // 添加按钮的显示问题
        if (screenshots.size() == 1) {
            // When the first screenshot arrives, the add slot, now at row 1, is rebound as well.
            notifyItemChanged(screenshots.size());
        }
    }

    class ScreenshotHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_add)
        ImageView ivAdd;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.iv_screenshot)
        ImageView ivScreenshot;

        public ScreenshotHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            String name = null;
            // A position equal to the list size is the add slot; an empty name is drawn the same
            // way.
            if (position != screenshots.size()) {
                name = screenshots.get(position);
            }
            ivAdd.setOnClickListener(this);
            ivDelete.setOnClickListener(this);
            if (TextUtils.isEmpty(name)) {
                ivScreenshot.setVisibility(View.INVISIBLE);
                ivAdd.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.INVISIBLE);
            } else {
                ImageLoader.getInstance().loadIntoView(context, name, null, ivScreenshot);
                ivScreenshot.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.INVISIBLE);
                ivDelete.setVisibility(View.VISIBLE);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Every exit path calls trackViewOnClick, including the early returns for a throttled
            // click or a missing listener.
            if (!ClickLimiter.getInstance().isReady()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int id = v.getId();
            if (R.id.iv_add == id) {
                listener.onAddClicked();
            } else if (R.id.iv_delete == id) {
                int position = getAdapterPosition();
                // getAdapterPosition returns -1 while no position is known, and the add slot sits
                // at size; both are ignored.
                if (position < 0 || position >= screenshots.size()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String name = screenshots.remove(position);
                notifyItemRemoved(position);
                // Dropping from MAX_COUNT to one below means no add slot existed, so one is
                // inserted at the end. Deleting b from a, b, c removes row 1 and inserts the slot
                // at row 2.
                if (screenshots.size() == MAX_COUNT - 1) {
                    notifyItemInserted(screenshots.size());
                }
                // 显示添加按钮
                if (screenshots.isEmpty()) {
                    notifyItemChanged(0);
                }
                // The listener hears of the removal only after the list and the rows are updated.
                listener.onRemoved(name);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public interface ScreenshotListener {
        void onAddClicked();

        void onRemoved(String name);
    }
}
