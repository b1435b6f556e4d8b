/*
 * Pairs a value of any type with an int index, both fixed at construction with no setters.
 */
package com.lanlevio.cleaner.model.chat;

public class IndexedValue<T> {
    private int index;
    private T value;

    public IndexedValue(int index, T value) {
        this.index = index;
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }
}
