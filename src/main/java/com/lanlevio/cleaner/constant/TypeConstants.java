/*
 * Two integer type codes, 1 and 2, shared as interface constants.
 */
package com.lanlevio.cleaner.constant;

/**
 * @description type
 */
public interface TypeConstants {
    int TYPE_FIRST = 1;
    int TYPE_SECOND = 2;
}
