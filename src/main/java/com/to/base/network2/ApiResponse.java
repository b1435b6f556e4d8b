/*
 * Plain holder for one server reply, with a status code, message, sequence number, raw data string
 * and extra string, all public and mutable.
 */
package com.to.base.network2;

public class ApiResponse {
    public int code;
    public String message;
    public int sequence;
    public String data;
    public String extra;

    public ApiResponse(int code, String message, int sequence, String data, String extra) {
        this.code = code;
        this.message = message;
        this.sequence = sequence;
        this.data = data;
        this.extra = extra;
    }

    public boolean isSuccess() {
        return (200 == code);
    }
}
