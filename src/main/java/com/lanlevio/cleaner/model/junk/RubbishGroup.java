/*
 * Collects RubbishRecord entries whose packageName equals this group's type and sums the sizes
 * passed in with them. The type therefore acts as a package name. The first constructor looks the
 * icon up from it through AppUtils; the second takes a ready icon. One selected flag covers the
 * whole group.
 */
package com.lanlevio.cleaner.model.junk;

import android.graphics.drawable.Drawable;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RubbishGroup {

    private String title;

    private String type;

    private boolean selected;

    private Drawable icon;

    /**
     * 总的子项
     */
    private List<RubbishRecord> items;

    private long totalSize;

    public RubbishGroup(String type, String title) {
        this.type = type;
        this.title = title;
        this.icon = AppUtils.getAppIcon(BaseApplication.getInstance(), type);
        items = new ArrayList<>();
    }

    public RubbishGroup(String type, String title, Drawable icon) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        items = new ArrayList<>();
    }


    /**
     * Accepts a record only when the package matches and the size is above zero. A matching record
     * with size 0 returns false and leaves the total unchanged. The size argument, not item.size,
     * is what gets added.
     */
    public boolean addItemIfMatch(RubbishRecord item, long size) {
        // 注意，这里是判断类型即pkg
        if (type.equals(item.packageName) && size > 0) {
            totalSize += size;
            items.add(item);
            return true;
        }
        return false;
    }

    public List<RubbishRecord> getItems() {
        return items;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
