/*
 * Queries the package manager off the main thread for every activity that answers a MAIN/LAUNCHER
 * intent, and turns each one into an AppItem, skipping this app's own package. The list is
 * returned from the task and also kept in a static field, so getLoadedApps sees the most recent
 * load. MyApplication runs the task and blocks on get() for the result.
 */
package com.calvirio.ioslauncher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import model.AppItem;

/**
 * Loads the device's launchable apps, this launcher left out, in the order the package manager
 * gives them.
 */
public class AppLoader extends AsyncTask<Void, Void, List<AppItem>> {
    /**
     * Shared by all instances and replaced by each load; it is written from the background thread.
     */
    private static List<AppItem> loadedApps;
    private final PackageManager packageManager;
    private final String ownPackage;

    public AppLoader(Context context) {
        packageManager = context.getPackageManager();
        ownPackage = context.getPackageName();
    }

    /**
     * The apps of the last load, or null before any.
     */
    public static List<AppItem> getLoadedApps() {
        return loadedApps;
    }

    @Override
    protected List<AppItem> doInBackground(Void... voids) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppItem> apps = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            // A package with several launcher activities yields one item per activity.
            if (!info.activityInfo.packageName.equals(ownPackage)) {
                apps.add(new AppItem(info.loadLabel(packageManager).toString(),
                        info.activityInfo.packageName, info.loadIcon(packageManager)));
            }
        }
        // Stored here rather than in onPostExecute, so a caller of get() finds it at once.
        loadedApps = apps;
        return apps;
    }
}
