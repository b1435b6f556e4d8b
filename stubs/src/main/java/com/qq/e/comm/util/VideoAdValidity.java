/*
 * Stand-in for the GDT ad SDK's com.qq.e.comm.util.VideoAdValidity: what RewardVideoAD.checkValidity()
 * says about a loaded video ad.
 */
package com.qq.e.comm.util;

public enum VideoAdValidity {
    /** Loaded, not shown yet and not expired. */
    VALID,
    /** Not loaded (yet). */
    NONE_CACHE,
    /** Already shown once. */
    SHOWED,
    /** Loaded too long ago. */
    OVERDUE
}
