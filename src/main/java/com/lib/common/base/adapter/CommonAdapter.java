package com.lib.common.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.base.RecyclerAdapters;
import com.lib.common.base.listener.OnItemCheckListener;

import java.util.List;

/**
 * Single-layout list adapter whose rows are CommonViewHolders. Besides the click listener, a row
 * tap is reported to the ItemCallback, and setCheckListener decides how a row reports its check
 * toggle to the OnItemCheckListener.
 */
public abstract class CommonAdapter<T> extends RecyclerAdapters.BaseAdapter<T> {

    private ItemCallback itemCallback;
    private OnItemCheckListener<T> checkListener;

    public CommonAdapter(Context context, int layoutId, List<T> items) {
        super(context, layoutId, items);
    }

    @Override
    protected ViewHolder createHolder(View itemView) {
        return new CommonViewHolder(itemView);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        setCheckListener((CommonViewHolder) holder);
        return holder;
    }

    @Override
    protected void bindHolder(ViewHolder holder, T item) {
        convert((CommonViewHolder) holder, item);
    }

    public abstract void convert(CommonViewHolder holder, T item);

    /**
     * Wires the check toggle of a new row. By default the whole row is the toggle: a tap reports
     * onItemCheck and then the usual row click. Subclasses with a separate check view override
     * this to put the listener on that view.
     */
    public void setCheckListener(final CommonViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (checkListener != null && position != RecyclerView.NO_POSITION && position < getItemCount()) {
                    checkListener.onItemCheck(position, items.get(position));
                }
                onItemClick(v, position);
            }
        });
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        if (itemCallback != null && position != RecyclerView.NO_POSITION && position < getItemCount()) {
            itemCallback.onItemAction(position, items.get(position));
        }
    }

    public void setItemCallback(ItemCallback callback) {
        this.itemCallback = callback;
    }

    public void setListener(OnItemCheckListener<T> listener) {
        this.checkListener = listener;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void updateData(List<T> items) {
        setData(items);
    }
}
