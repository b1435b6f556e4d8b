/*
 * Named entry with a timestamp and a selection flag, where equality depends only on the name.
 */
package com.lanlevio.cleaner.model;

public class TimedItem {
    public boolean selected;
    public String name;
    public long timestamp;

    public TimedItem(String name, long timestamp, boolean selected) {
        this.name = name;
        this.timestamp = timestamp;
        this.selected = selected;
    }

    /**
     * Two items with the same name are equal even if their timestamps or selection differ, which
     * affects list lookups such as contains or remove.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof TimedItem && ((TimedItem)obj).name.equals(name);
    }
}
