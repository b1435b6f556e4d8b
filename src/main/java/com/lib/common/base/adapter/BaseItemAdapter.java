/*
 * Multi-type RecyclerView adapter. setItems stores the caller's list and redraws every row,
 * getItemCount and getItem read that list, and getItemViewType passes each item's type on as the
 * row's view type. Item pairs that type with an optional value for binding and a state that
 * changes in place; the adapter itself never reads the state.
 */
package com.lib.common.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Multi-type adapter over a list of typed items: each item's type is its row's view type.
 * Subclasses create and bind the holders for those types.
 */
public abstract class BaseItemAdapter<I extends BaseItemAdapter.Item> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list, not a copy, and it stays null until setItems is called;
     * getItemCount treats null as empty.
     */
    protected List<? extends I> items;

    /**
     * An item that carries only a view type, such as a header or summary row.
     */
    public static Item createItem(int type) {
        return new Item(type, null);
    }

    /**
     * Keeps the list itself, so later changes to it show after the next notify.
     */
    public void setItems(List<? extends I> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Null when the position is outside the list.
     */
    public I getItem(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The subclass receives this as the viewType argument of onCreateViewHolder.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A row of the list: its view type, an optional value for binding and a load state, e.g.
     * scanning (0) or done (1).
     */
    public static class Item {

        private final int type;
        private final Object value;
        /**
         * Unlike type and value this is not final, so a row can change state in place; the row
         * redraws only after a notify.
         */
        private int state;

        public Item(int type, Object value) {
            this(type, value, 0);
        }

        public Item(int type, Object value, int state) {
            this.type = type;
            this.value = value;
            this.state = state;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }
    }
}
