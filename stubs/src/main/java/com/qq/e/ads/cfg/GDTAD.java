/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK's com.qq.e.ads.cfg.GDTAD. The app only names
 * the class (GDTAD.class, to log which SDK it runs with); no member of it is used.
 */
package com.qq.e.ads.cfg;

public final class GDTAD {

    private GDTAD() {
    }
}
