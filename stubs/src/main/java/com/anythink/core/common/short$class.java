/*
 * Stand-in for the TopOn (AnyThink) SDK's show-cap record, under the obfuscated names the app's
 * callers use. short$class is a placement's shows today (volatile__4) and this hour (final__4).
 * continue__2 is the record of one rule: continue__5 = its id, volatile__4 / final__4 = day key and
 * shows that day, void__4 / short__4 = hour key and shows that hour, finally__4 = time of the last
 * show.
 */
package com.anythink.core.common;

public class short$class {

    public int volatile__4;
    public int final__4;

    public static class continue__2 {

        public String continue__5;
        public String volatile__4;
        public int final__4;
        public String void__4;
        public int short__4;
        public long finally__4;
    }
}
