/*
 * Two snake_case string keys, implicitly public static final as interface fields.
 */
package com.lanlevio.cleaner.function.stat;

public interface ResultKeys {
    String LIMITS_TYPE = "limits_type";

    String IS_SUCCEED = "is_succeed";

}
