package com.lib.common.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-layout list adapter for paged lists: replaceData and appendData load pages, and
 * addFooter shows one extra row, such as a loading indicator, after the last element.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    protected Context context;
    protected int layoutId;
    protected List<T> dataList;
    /**
     * Layout of the footer row; 0 while there is none.
     */
    private int footerLayoutId;
    private OnItemClickListener<T> onItemClickListener;

    public ItemAdapter(Context context, int layoutId, List<T> dataList) {
        this.context = context;
        this.layoutId = layoutId;
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
    }

    public abstract void bind(ViewHolder holder, T item);

    protected ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new ViewHolder(inflater.inflate(footerLayoutId, parent, false));
        }
        final ViewHolder holder = createHolder(inflater.inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION
                        && position < dataList.size()) {
                    onItemClickListener.onItemClick(v, position, dataList.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            bind(holder, dataList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position < dataList.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return dataList.size() + (footerLayoutId != 0 ? 1 : 0);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void addFooter(int layoutId) {
        this.footerLayoutId = layoutId;
        notifyDataSetChanged();
    }

    public void replaceData(List<T> data) {
        this.dataList = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void appendData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = dataList.size();
        dataList.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }
}
