package com.belrimex.drink.data.bean;

/**
 * Envelope of every backend answer: status (200 = OK), message and the payload in data.
 */
public class BaseEntity<T> {

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
