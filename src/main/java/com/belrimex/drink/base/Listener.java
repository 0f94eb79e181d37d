/*
 * Generic callback that receives either a result of type T or a BaseError.
 */
package com.belrimex.drink.base;

/**
 * 所有回调通用
 */

public interface Listener <T>{
    void success(T data);
    void fail(BaseError error);
}
