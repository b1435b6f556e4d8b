/*
 * Defines kind codes 1 to 7 and a file-provider suffix, with two helpers that test whether a kind
 * falls in a given pair.
 */
package com.lanlevio.cleaner.constant;

/**
 * @description kind
 */
public class KindConstants {
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;
    public static final int KIND_FIVE = 5;
    public static final int KIND_SIX = 6;
    public static final int KIND_SEVEN = 7;

    public static final String FILE_PROVIDER_SUFFIX = ".to.fileprovider";

    /**
     * True only for 1 or 2; any other int, such as 0 or 3, gives false.
     */
    public static boolean isKindOneOrTwo(int kind) {
        return kind == KIND_ONE || kind == KIND_TWO;
    }

    public static boolean isKindFourOrFive(int kind) {
        return kind == KIND_FOUR || kind == KIND_FIVE;
    }
}
