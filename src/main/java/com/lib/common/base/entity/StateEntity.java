package com.lib.common.base.entity;

import com.lib.common.base.adapter.ItemListAdapter;

/**
 * Holder of the stateful list row that ItemListAdapter lists.
 */
public final class StateEntity {

    private StateEntity() {
    }

    /**
     * A row with its view type, its value and its state.
     */
    public static class Item extends ItemListAdapter.ItemEntry {

        public Item(int type, Object value, int state) {
            super(type, value, state);
        }
    }
}
