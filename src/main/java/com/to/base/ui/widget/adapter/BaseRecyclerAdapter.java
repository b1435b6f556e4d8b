/*
 * A generic RecyclerView adapter that binds a list of items to one row layout and can add a single
 * footer row after the data. Subclasses fill each data row in convert. The adapter is itself the
 * click listener of every row: it reads the row position from the view tag and passes it, with the
 * item, to whichever item listeners are set. The list is kept by reference, so setData swaps it
 * and addData appends to it, and getItemCount and getItemViewType follow those changes.
 */
package com.to.base.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener {

    protected Context context;
    protected List<T> data;
    protected LayoutInflater inflater;
    protected int layoutResId;
    protected OnItemClickListener<T> itemClickListener;
    protected OnItemViewClickListener<T> itemViewClickListener;
    /**
     * Layout of one extra row after the data, such as a loading indicator; 0 while there is none.
     */
    private int footerLayoutId;

    public BaseRecyclerAdapter(Context context, int layoutResId, List<T> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.data = dataList;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Positions at or past the data size belong to the footer row, which gets no tag, no click
        // listener and no convert call.
        if (position >= data.size()) {
            return;
        }
        // onClick reads this tag back to find which item was tapped, so it must be set on every
        // bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        convert(holder, data.get(position), position);
    }

    public abstract void convert(BaseViewHolder viewHolder, T t, int position);

    @Override
    public int getItemCount() {
        // With 5 items and a footer this returns 6 (the footer sits at position 5); with no footer
        // it returns 5.
        return data.size() + (footerLayoutId != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks a data row and 1 the footer; onCreateViewHolder picks the layout by these
        // exact values.
        return position < data.size() ? 0 : 1;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Both listeners may be set; each one gets the position stored at bind time and the item
        // at that position.
        if (itemClickListener != null) {
            itemClickListener.onItemClick((Integer) view.getTag(), data.get((Integer) view.getTag()));
        }
        if (itemViewClickListener != null) {
            itemViewClickListener.onItemViewClick(view, (Integer) view.getTag(), data.get((Integer) view.getTag()));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer holder is returned without going through the onViewHolderCreated hook.
        if (viewType == 1) {
            return BaseViewHolder.create(context, parent, footerLayoutId);
        }
        BaseViewHolder creator = BaseViewHolder.create(context, parent, layoutResId);
        onViewHolderCreated(creator);
        return creator;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener<T> listener) {
        itemViewClickListener = listener;
    }

    /**
     * Hook for subclasses, called once for each new data-row holder and never for the footer, for
     * set-up that should not be repeated on every bind.
     */
    public void onViewHolderCreated(BaseViewHolder viewHolder) {

    }

    public void setData(List<T> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    /**
     * Passing 0 removes the footer again, because getItemCount only counts it while the id is
     * non-zero.
     */
    public void addFooter(int layoutResId) {
        footerLayoutId = layoutResId;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the data.
     */
    public void addData(List<T> more) {
        if (more == null || more.isEmpty()) {
            return;
        }
        // The new rows start at the old size: 10 items plus a page of 5 notifies positions 10 to
        // 14, and a footer moves from 10 to 15.
        int start = data.size();
        // The list given to the constructor or setData must be modifiable, since the page is
        // written into it.
        data.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }
}
