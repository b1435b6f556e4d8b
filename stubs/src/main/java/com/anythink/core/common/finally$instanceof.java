/*
 * Stand-in for the TopOn (AnyThink) SDK's network request listener, under the obfuscated name the
 * app's callers use: a() = the request started, a(Object) = its response, b() = it was cancelled,
 * continue__5 = it failed, with a message and an error.
 */
package com.anythink.core.common;

import ad.model.AdError2;

public interface finally$instanceof {

    void a();

    void a(Object response);

    void b();

    void continue__5(String msg, AdError2 error);
}
