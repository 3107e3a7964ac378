/*
 * Minimal view of a response envelope; the converter reads it to decide whether a body is decoded
 * or turned into an ApiException.
 */
package com.bellabex.cloudwarehouse.model.net.gson;

public class HttpStatus {

    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    /**
     * something goes wrong.
     * @return true if the code is invalid.
     */
    public boolean isCodeInvalid() {
        return code != 1 && code != 601 && code != 602 && code != 603 && code != 800 && code != 801 && code != 802;
    }
}
