/*
 * Carries no data, so receivers can tell it apart only by its type.
 */
package com.belrimex.drink.event;

public class AppraiseEvent {
}
