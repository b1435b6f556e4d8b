/*
 * Stand-in for the TopOn (AnyThink) SDK's tracking urls of an offer, under the obfuscated name the
 * app's callers use: A() to I() = its nine tracking urls (impression, click, video start ... in the
 * SDK's order), F(url) = the url with the offer's placeholders filled in. The SDK's offer configs
 * supply them.
 */
package com.anythink.core.common.config;

public abstract class p {

    public abstract String A();

    public abstract String B();

    public abstract String C();

    public abstract String D();

    public abstract String E();

    public abstract String F();

    public abstract String G();

    public abstract String H();

    public abstract String I();

    public abstract String F(String url);
}
