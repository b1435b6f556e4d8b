/*
 * Holds one rubbish file's path, its size and whether it is selected.
 */
package com.lanlevio.cleaner.model.junk;

public class RubbishItem {

    public String path;

    public long size;

    public boolean selected;

    public RubbishItem(String path, long size, boolean selected) {
        this.path = path;
        this.size = size;
        this.selected = selected;
    }
}
