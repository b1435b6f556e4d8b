/*
 * Marker-only interface: it extends SdkMarker and declares nothing of its own.
 */
package com.to.tosdk;

public interface ExtendedStatusCodes extends SdkMarker {
}
