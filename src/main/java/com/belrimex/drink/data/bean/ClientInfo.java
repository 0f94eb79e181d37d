package com.belrimex.drink.data.bean;

/**
 * Whole answer of client/get-client-info when read with xUtils.
 */
public class ClientInfo extends BaseEntity<ClientInfoN> {
}
