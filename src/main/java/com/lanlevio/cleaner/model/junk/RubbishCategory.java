/*
 * Groups RubbishItem entries under one type and title and keeps a running byte total as items are
 * added. The icon is resolved once in the constructor by passing the title to AppUtils. The
 * selected and expanded flags are plain list state.
 */
package com.lanlevio.cleaner.model.junk;

import android.graphics.drawable.Drawable;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RubbishCategory {

    private String title;

    private String type;

    private boolean selected;

    private boolean expanded;

    private Drawable icon;

    /**
     * 总的子项
     */
    private List<RubbishItem> items;

    /**
     * This total is only raised by addItem. Later changes made through getItems, or to an item's
     * size, are not reflected.
     */
    private long totalSize;

    public RubbishCategory(String type, String title) {
        this.type = type;
        this.title = title;
        this.icon = AppUtils.getAppIcon(BaseApplication.getInstance(), title);
        items = new ArrayList<>();
    }

    /**
     * Adds item.size as it is at this moment, so duplicates are counted twice.
     */
    public void addItem(RubbishItem item) {
        items.add(item);
        totalSize += item.size;
    }

    public List<RubbishItem> getItems() {
        return items;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Recomputed on each call from every item's own selected flag, independent of the category's
     * flag. For example, items of 10 and 5 with only the first selected give 10.
     */
    public long getSelectedSize() {
        long selectedSize = 0;
        for (RubbishItem item : items) {
            if (item.selected) selectedSize += item.size;
        }
        return selectedSize;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Drawable getIcon() {
        return icon;
    }
}
