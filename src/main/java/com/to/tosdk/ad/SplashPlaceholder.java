/*
 * Public class that declares no fields, constructors or methods.
 */
package com.to.tosdk.ad;

public class SplashPlaceholder {

}
