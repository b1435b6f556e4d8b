package com.lib.common.base.adapter;

/**
 * Factory of the typed rows that BaseItemAdapter lists.
 */
public final class ListItems {

    private ListItems() {
    }

    public static Item create(int type) {
        return new Item(type, null);
    }

    public static Item createWithData(int type, Object data) {
        return new Item(type, data);
    }

    public static class Item extends BaseItemAdapter.Item {

        public Item(int type, Object data) {
            super(type, data);
        }

        public Object getData() {
            return getValue();
        }
    }
}
