/*
 * An empty marker interface with no members.
 */
package com.to.tosdk;

public interface SdkMarker {}
