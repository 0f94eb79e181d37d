package com.belrimex.drink.data.bean;

/**
 * Payload of order/urge-order; nothing of it is read.
 */
public class Urge {
}
