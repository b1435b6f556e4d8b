/*
 * Shows screenshot entries in a RecyclerView, followed by an add tile while there are fewer than
 * MAX_CAPTURES. The adapter keeps and changes the list it was given. A delete tap removes the
 * entry itself and sends the matching row notifications. An add tap only calls
 * ItemActionListener.onAdd, and new entries come in through addItem. Each click outcome is passed
 * to SensorsDataAutoTrackHelper.
 */
package app.withdraw.carousel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.to.base.common.ImageLoader;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenCaptureAdapter extends RecyclerView.Adapter {
    /**
     * At this many captures, the trailing add tile is no longer counted as a row.
     */
    public static final int MAX_CAPTURES = 3;
    /**
     * 已添加的截图; 未满时末尾多显示一个添加按钮.
     */
    private List<String> items;
    private Context context;
    private ItemActionListener listener;

    public ScreenCaptureAdapter(Context context, List<String> items) {
        this.context = context;
        // A non-null list is kept by reference, so deletes and addItem change the caller's list.
        this.items = items == null ? new ArrayList<String>() : items;
    }

    @Override
    public int getItemCount() {
        // Counts the captures plus one add tile while below the cap. Examples: 0 items give 1 row,
        // 2 give 3, and 3 give 3.
        return items.size() < MAX_CAPTURES ? items.size() + 1 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScreenCaptureHolder captureHolder = (ScreenCaptureHolder) holder;
        // The cast needs the parent to supply margin layout params. Only row 0 has no left margin
        // and every other row gets 4dp, so a row that moves into or out of position 0 must be
        // rebound.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) captureHolder.itemView.getLayoutParams();
        params.leftMargin = position == 0 ? 0 : ScreenUtils.dp2px(4);
        captureHolder.itemView.setLayoutParams(params);
        captureHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates against the parent so layout params are created, without attaching the view.
        // There is a single view type, so i is unused.
        View view = LayoutInflater.from(context).inflate(R.layout.to_recycler_item_screen_capture, viewGroup, false);
        return new ScreenCaptureHolder(view);
    }

    /**
     * Number of captures only, without the add tile that getItemCount includes.
     */
    public int getItemSize() {
        return items.size();
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.listener = actionListener;
    }

    class ScreenCaptureHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView captureView;
        ImageView addView;
        ImageView deleteView;

        public ScreenCaptureHolder(@NonNull View itemView) {
            super(itemView);
            captureView = itemView.findViewById(R.id.iv_screen_capture);
            addView = itemView.findViewById(R.id.iv_add);
            deleteView = itemView.findViewById(R.id.iv_delete);
        }

        public void bind(int position) {
            // The index one past the last capture is the add tile. An empty or null capture string
            // is also shown as an add tile.
            String capture = position == items.size() ? null : items.get(position);
            addView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            if (TextUtils.isEmpty(capture)) {
                captureView.setVisibility(View.INVISIBLE);
                addView.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.INVISIBLE);
            } else {
                ImageLoader loader = new ImageLoader();
                loader.displayImage(captureView, capture);
                captureView.setVisibility(View.VISIBLE);
                addView.setVisibility(View.INVISIBLE);
                deleteView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Rapid repeat taps are dropped. Every exit path still calls trackViewOnClick, so each
            // tap is tracked exactly once.
            if (DeviceUtils.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // With no listener set, taps change nothing, including delete taps.
            if (listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int id = v.getId();
            if (R.id.iv_add == id) {
                listener.onAdd();
            } else if (R.id.iv_delete == id) {
                // The add tile's position equals items.size(), so a delete tap there is ignored.
                int position = getAdapterPosition();
                if (position >= items.size()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The entry is removed before the listener is told, so onDelete receives a string
                // that is already gone. Example: with three captures, deleting index 1 removes
                // that row, and since the size is now 2, the add tile reappears at index 2.
                String str = items.remove(position);
                notifyItemRemoved(position);
                // Dropping below MAX_CAPTURES brings the add row back at the end.
                if (items.size() == MAX_CAPTURES - 1) {
                    notifyItemInserted(items.size());
                }
                // The add tile has moved from index 1 to 0, and rebinding it resets its left
                // margin to 0.
                if (items.isEmpty()) {
                    notifyItemChanged(0);
                }
                listener.onDelete(str);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public void addItem(String capture) {
        items.add(capture);
        // Reaching MAX_CAPTURES turns the add row into the new capture, so the row count stays.
        if (items.size() == ScreenCaptureAdapter
                .MAX_CAPTURES) {
            // Example: the third capture lands at index 2, which was the add tile, so that row is
            // rebound in place.
            notifyItemChanged(items.size() - 1);
            return;
        }
        notifyItemInserted(items.size() - 1);
        // When the first capture arrives at index 0, the add tile shifts from 0 to 1 and is
        // rebound so it gains its 4dp left margin. With a second capture, it is inserted at 1 and
        // the add tile simply shifts to 2.
        if (items.size() == 1) {
            notifyItemChanged(items.size());
        }
    }

    /**
     * onAdd carries no data, and the adapter grows only through addItem. onDelete fires after the
     * adapter has already removed the entry and notified the RecyclerView.
     */
    public interface ItemActionListener {

        /**
         * 添加.
         */
        void onAdd();

        /**
         * 删除.
         *
         * @param capture 被删除的截图.
         */
        void onDelete(String capture);

    }

}
