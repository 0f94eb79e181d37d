package com.belrimex.drink.base;

import android.text.TextUtils;

/**
 * Failure of a request made through a request helper (e.g. the SMS code request).
 */
public class ApiError {
    private String message;

    public ApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Text for the user: the server message, or a generic one when there is none.
     */
    public String getErrorMessage() {
        return TextUtils.isEmpty(message) ? "网络异常，请稍后重试" : message;
    }
}
