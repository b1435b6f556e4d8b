package com.lib.common.base.list;

import com.lib.common.base.adapter.ListItems;

/**
 * Factory of typed list rows, the same rows as ListItems makes.
 */
public final class MultiTypeItem {

    private MultiTypeItem() {
    }

    public static Item create(int type) {
        return new Item(type, null);
    }

    public static Item create(int type, Object data) {
        return new Item(type, data);
    }

    public static class Item extends ListItems.Item {

        public Item(int type, Object data) {
            super(type, data);
        }
    }
}
