package com.belrimex.drink.data.bean;

/**
 * Answer of address/modify-client-address (delete or restore); only status and message are read.
 */
public class DeleteLocal extends BaseEntity<Object> {
}
