/*
 * Plain mutable holder of a name, a millisecond time and an on/off flag, filled by its only
 * constructor.
 */
package com.lanlevio.cleaner.function.model;

public class NamedTimedFlag {
    public long timeMillis;
    public String name;
    public boolean enabled ;

    public NamedTimedFlag(String name, long timeMillis, boolean enabled) {
        this.timeMillis = timeMillis;
        this.name = name;
        this.enabled = enabled;
    }
}
