package com.lib.common.base.adapter;

/**
 * Multi-type adapter whose items also carry a load state, e.g. scanning or done.
 */
public abstract class ItemListAdapter extends BaseItemAdapter<ItemListAdapter.ItemEntry> {

    public static class ItemEntry extends BaseItemAdapter.Item {

        private int state;

        public ItemEntry(int type, Object value, int state) {
            super(type, value);
            this.state = state;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
