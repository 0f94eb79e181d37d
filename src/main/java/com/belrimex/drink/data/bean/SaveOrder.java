package com.belrimex.drink.data.bean;

/**
 * Answer of a saved order: data.oId is the new order id.
 */
public class SaveOrder extends BaseEntity<Oid> {
}
