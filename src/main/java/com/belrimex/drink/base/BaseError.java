package com.belrimex.drink.base;

/**
 * Failure passed to Listener.fail: server status (or a local code), message, and optionally the
 * name of the request that failed.
 */
public class BaseError {
    private int code;
    private String message;
    private String tag;

    public BaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public BaseError(int code, String message, String tag) {
        this(code, message);
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BaseError{code=" + code + ", message=" + message + ", tag=" + tag + "}";
    }
}
