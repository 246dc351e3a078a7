/*
 * Keeps the running Application in a static field during onCreate, so the static getApps can build
 * an AppLoader with it and wait synchronously for its result.
 */
package com.calvirio.ioslauncher.utils;

import android.app.Application;

import com.calvirio.ioslauncher.AppLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import model.AppItem;

/**
 * The launcher's application. It gives the home screen the apps installed at start.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Loads the installed apps through AppLoader, which also keeps them as its last load. An
     * interrupted or failed load gives no apps.
     */
    public static List<AppItem> getApps() {
        try {
            // get() blocks the caller until doInBackground returns; instance must already have
            // been set by onCreate.
            return new AppLoader(instance).execute().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
