/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.belrimex.drink.data.bean;

public class Bean {
}
