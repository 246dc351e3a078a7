/*
 * Holds, in final fields, an app's label, the package used to launch it and its icon. AppLoader
 * builds these items and AppPagerAdapter draws them.
 */
package model;

import android.graphics.drawable.Drawable;

/**
 * One launchable app on the home screen: its label, package and icon.
 */
public class AppItem {
    private final String label;
    private final String packageName;
    private final Drawable icon;

    public AppItem(String label, String packageName, Drawable icon) {
        this.label = label;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }
}
