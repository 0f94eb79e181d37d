package com.belrimex.drink.error;

/**
 * Error shown to the user: a message, an error code (the server status for server errors) and an
 * optional action (label + callback) offered with it.
 */
public class ComException extends RuntimeException {
    /** Code of errors raised by the app itself. */
    private static final int LOCAL_ERROR = -1000;
    private final int errorCode;
    private String actionName;
    private OnErrorListener listener;

    public ComException(String message) {
        this(LOCAL_ERROR, message);
    }

    public ComException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ComException(String message, OnErrorListener listener) {
        this(message, null, listener);
    }

    public ComException(String message, String actionName, OnErrorListener listener) {
        this(LOCAL_ERROR, message);
        this.actionName = actionName;
        this.listener = listener;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getActionName() {
        return actionName;
    }

    public OnErrorListener getListener() {
        return listener;
    }

    public interface OnErrorListener {
        void errorAction();
    }
}
