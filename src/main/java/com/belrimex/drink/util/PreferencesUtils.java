package com.belrimex.drink.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrimex.drink.app.MyApp;

/**
 * SharedPreferences of one file. The file is opened on each call, so an instance may be made
 * before the application has started.
 */
public class PreferencesUtils {
    private final String fileName;

    private PreferencesUtils(String fileName) {
        this.fileName = fileName;
    }

    public static PreferencesUtils getInstance(String fileName) {
        return new PreferencesUtils(fileName);
    }

    private SharedPreferences sp() {
        return MyApp.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
