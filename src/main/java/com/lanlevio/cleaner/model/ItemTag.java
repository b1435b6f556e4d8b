/*
 * Plain holder that pairs an integer type code with a text label.
 */
package com.lanlevio.cleaner.model;

public class ItemTag {
    public String label;
    public int typeCode;

    public ItemTag(int typeCode, String label) {
        this.typeCode = typeCode;
        this.label = label;
    }
}
