package com.tormetra.newapp.lock.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the app lists: an installed app (packageName set) or a group header (isApp() false),
 * whose apps have type = header type - 1.
 */
public class AppInfo {
    /**
     * Header types. A header's apps carry type - 1, so a TYPE_APPS header groups rows of type 1.
     */
    public static final int TYPE_APPS = 2, TYPE_SYSTEM = 4, TYPE_IMPORTANT = 6;

    public String packageName;
    public String label;
    public Drawable icon;
    public boolean locked;
    public boolean system;
    public int type;
    /** Packages a lock state applies to (NewAppDialog). */
    public String[] packages;

    public AppInfo(String packageName, String label, int type) {
        this.packageName = packageName;
        this.label = label;
        this.type = type;
        // A header gets an empty packages array, so isValid() is false for it until packages is
        // set.
        this.packages = packageName == null ? new String[0] : new String[]{packageName};
    }

    public boolean isApp() {
        return packageName != null;
    }

    public boolean isLockable() {
        return isApp();
    }

    public boolean isValid() {
        return packages != null && packages.length > 0;
    }

    public boolean isUninstallable() {
        return isApp() && !system;
    }
}
