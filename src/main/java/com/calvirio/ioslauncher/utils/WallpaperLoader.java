/*
 * Sets an activity window's background from a drawable resource. getInstance lazily creates one
 * shared instance and ignores its context argument.
 */
package com.calvirio.ioslauncher.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Puts the wallpaper behind an activity.
 */
public class WallpaperLoader {
    private static WallpaperLoader instance;

    public static WallpaperLoader getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperLoader();
        }
        return instance;
    }

    public void applyBackground(int drawableId, Activity activity) {
        // The resource replaces the window background itself, behind all content views.
        activity.getWindow().setBackgroundDrawableResource(drawableId);
    }
}
