/*
 * Unchecked exception that carries a numeric server status code beside its message, so callers can
 * branch on getCode().
 */
package com.bellabex.cloudwarehouse.model.net.exception;

public class ApiException extends RuntimeException {

    private int code;

    public ApiException() {
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
