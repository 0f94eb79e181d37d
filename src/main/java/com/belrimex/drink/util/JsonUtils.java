package com.belrimex.drink.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Lenient Gson helpers: a missing or wrongly typed element gives null, 0 or "".
 */
public class JsonUtils {

    public static JsonElement getJsonElement(String json) {
        try {
            return new JsonParser().parse(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static JsonObject getJsonObject(JsonElement element) {
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static int getJsonInt(JsonElement element) {
        try {
            return element == null || element.isJsonNull() ? 0 : element.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String getJsonString(JsonElement element) {
        try {
            return element == null || element.isJsonNull() ? "" : element.getAsString();
        } catch (RuntimeException e) {
            return "";
        }
    }
}
