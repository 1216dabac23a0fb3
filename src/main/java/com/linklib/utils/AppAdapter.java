/*
 * A singleton that reads and writes int settings in one private preferences file.
 */
package com.linklib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import utils.AppMain;

/**
 * Settings kept in the "settings" preferences of the current application.
 */
public final class AppAdapter {

    private static final AppAdapter INSTANCE = new AppAdapter();

    public static AppAdapter getInstance() {
        return INSTANCE;
    }

    // read at each call, since the application may have been replaced
    private static SharedPreferences prefs() {
        return AppMain.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    // -1 when the key was never saved
    public int getInt(String key) {
        return prefs().getInt(key, -1);
    }

    public void saveInt(String key, int value) {
        // apply writes to disk asynchronously, but the next getInt sees the new value at once.
        prefs().edit().putInt(key, value).apply();
    }
}
