/*
 * Stores int values in a private SharedPreferences file named by the caller. Writes use apply(),
 * so they reach memory at once and disk in the background.
 */
package com.raldeno.artifact.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class PreferencesUtility {
    private SharedPreferences preferences;

    public PreferencesUtility(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回 0
     */
    public int getPreferencesAsInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void setPreferencesField(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
