package com.belrimex.drink.data.bean;

/**
 * Answer of password/modify-client-password; only status and message are read.
 */
public class MySetChangePwdName extends BaseEntity<Object> {
}
