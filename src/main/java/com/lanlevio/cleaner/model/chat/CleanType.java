/*
 * Defines four fixed int category ids and a small holder that pairs an id with a label.
 * CleanModel.notifyChanged checks the WeChat and QQ ids.
 */
package com.lanlevio.cleaner.model.chat;

public class CleanType {
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_QQ = 2;
    public static final int TYPE_THIRD = 3;
    public static final int TYPE_FOURTH = 4;
    private int typeId;
    private String label;

    public CleanType(int typeId, String label) {
        this.typeId = typeId;
        this.label = label;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getLabel() {
        return label;
    }
}
