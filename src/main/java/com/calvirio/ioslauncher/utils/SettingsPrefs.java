/*
 * Stores two launcher flags in the private "settings" SharedPreferences file under the keys "dnd"
 * and "rotation", and reads them with false as the default. One instance is cached per application
 * context, as in QuickSettings. The flags only record what the launcher chose; nothing here
 * changes a system setting.
 */
package com.calvirio.ioslauncher.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's own do-not-disturb and rotation flags, false until set.
 */
public class SettingsPrefs {
    private static SettingsPrefs instance;
    private final Context context;
    private final SharedPreferences prefs;

    private SettingsPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static SettingsPrefs getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SettingsPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isDndEnabled() {
        return prefs.getBoolean("dnd", false);
    }

    public void setDndEnabled(boolean enabled) {
        // apply() writes to disk asynchronously, but the getters see the new value at once.
        prefs.edit().putBoolean("dnd", enabled).apply();
    }

    public boolean isRotationEnabled() {
        return prefs.getBoolean("rotation", false);
    }

    public void setRotationEnabled(boolean enabled) {
        prefs.edit().putBoolean("rotation", enabled).apply();
    }
}
