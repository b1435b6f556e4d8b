/*
 * Stand-in for com.fanjun.keeplive.void__2, an obfuscated name in a customised build of fanjun's
 * KeepLive (not served by any registry): the keep-alive callback handed to KeepLive, the library's
 * KeepLiveService. void__4() = onWorking (the keep-alive service runs), continue__5() = onStop
 * (it was stopped).
 */
package com.fanjun.keeplive;

public interface void__2 {

    void void__4();

    void continue__5();
}
