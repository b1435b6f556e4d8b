/*
 * Three static hooks whose bodies are empty, so calling them has no effect.
 */
package com.to.tosdk.ad;

public class SplashHooks {


    public static void preload() {

    }


    public static void prepare() {

    }


    public static void release() {

    }

}
