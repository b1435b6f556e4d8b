/*
 * Pairs an integer code with a display name, both fixed at construction with no setters.
 */
package com.lanlevio.cleaner.model.chat;

public class NamedId {
    private int code;
    private String name;

    public NamedId(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
