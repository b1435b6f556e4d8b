/*
 * Stand-in for com.fanjun.keeplive.iL11iiI1_2, an obfuscated name in a customised build of fanjun's
 * KeepLive (not served by any registry): the listener of the live-wallpaper flow.
 * iL11iiI1() = onWallPaperStart, iLlllLll() = onWallPaperEnd.
 */
package com.fanjun.keeplive;

public interface iL11iiI1_2 {

    void iLlllLll();

    void iL11iiI1();
}
