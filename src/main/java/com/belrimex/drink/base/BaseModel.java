/*
 * Gives every implementing model one shared Gson instance for JSON conversion.
 */
package com.belrimex.drink.base;

import com.google.gson.Gson;

public interface BaseModel {
    Gson gson = new Gson();
}
