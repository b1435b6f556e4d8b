package com.lib.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.common.base.adapter.ViewHolder;

import java.util.List;

/**
 * The shared base of the single-layout list adapters (BaseListAdapter, CommonAdapter and
 * adapter.BaseAdapter) and its click listener.
 */
public final class RecyclerAdapters {

    private RecyclerAdapters() {
    }

    public interface OnItemClickListener<T> extends com.lib.common.base.listener.OnItemClickListener<T> {
    }

    /**
     * Inflates one layout for every row of items and reports row taps to the click listener.
     * Subclasses create their own holder type and bind each row in bindHolder.
     */
    public abstract static class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

        protected Context context;
        protected int layoutId;
        protected List<T> items;
        private com.lib.common.base.listener.OnItemClickListener<T> onItemClickListener;

        public BaseAdapter(Context context, int layoutId, List<T> items) {
            this.context = context;
            this.layoutId = layoutId;
            this.items = items;
        }

        protected abstract ViewHolder createHolder(View itemView);

        protected abstract void bindHolder(ViewHolder holder, T item);

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            final ViewHolder holder = createHolder(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v, holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            bindHolder(holder, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setOnItemClickListener(com.lib.common.base.listener.OnItemClickListener<T> listener) {
            this.onItemClickListener = listener;
        }

        /**
         * Called for a tap on a row. A position that is no longer in the list is ignored.
         */
        protected void onItemClick(View view, int position) {
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION && position < getItemCount()) {
                onItemClickListener.onItemClick(view, position, items.get(position));
            }
        }
    }
}
