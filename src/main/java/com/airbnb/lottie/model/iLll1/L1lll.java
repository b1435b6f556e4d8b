/*
 * Empty package-level interface whose use is limited to library scope by RestrictTo.
 */
package com.airbnb.lottie.model.iLll1;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
interface L1lll {
}
