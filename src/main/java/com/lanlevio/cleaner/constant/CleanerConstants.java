/*
 * Fields in an interface are implicitly public static final, so every class that references these
 * constants reads the same values. The two encoded keys are computed when the interface is
 * initialised.
 */
package com.lanlevio.cleaner.constant;

import com.lib.common.codec.StringCodec;

public interface CleanerConstants {
    String blankOne = "";
    String blankTwo = "";

    String blankThree = "";

    String blankFour = "";

    String blankFive = "";

    String blankSix = "";

    boolean enableFlag = true;

    long expiryMillis = 5059002798L;

    /**
     * StringCodec.convert is a method call, so this value is not a compile-time constant. It is
     * set when the interface initialises, unlike the literal fields above.
     */
    String encodedKeyOne = StringCodec.convert("");

    String encodedKeyTwo = StringCodec.convert("");
}
