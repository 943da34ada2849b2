/*
 * Stores string values in one app-private SharedPreferences file, so a value put under a key can
 * be read back by getValue in later runs of the app.
 */
package com.ralmenex.yearcalendar.activity;

import android.content.Context;

/** Keeps a user's values by key (MainPage2's loadUserValue and saveUserValue). */
public class FileHelper {

    private static final String FILE = "user_values";

    public String getValue(Context context, String key, String defaultValue) {
        // Gives defaultValue when the key was never stored.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public void putValue(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
