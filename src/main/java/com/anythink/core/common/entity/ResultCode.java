/*
 * Pairs a numeric result code with its message in public mutable fields, alongside two type
 * constants.
 */
package com.anythink.core.common.entity;

public final class ResultCode {
    /*返回码*/
    public int     code;
    /*描述*/
    public String message;

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    public ResultCode(int code, String message){
        this.code = code;
        this.message = message;
    }
}
