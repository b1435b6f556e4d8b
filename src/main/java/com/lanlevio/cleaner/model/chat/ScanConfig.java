/*
 * Publicly writable holder of a type id, a count, a name and a color resource id, all set together
 * in the constructor.
 */
package com.lanlevio.cleaner.model.chat;

public class ScanConfig {
    public int typeId;
    public int count;
    public String name;
    public int colorRes;

    public ScanConfig(int typeId, int count, String name, int colorRes) {
        this.typeId = typeId;
        this.count = count;
        this.name = name;
        this.colorRes = colorRes;
    }
}
