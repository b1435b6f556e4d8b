/*
 * Holds a package's PackageInfo together with an enabled flag, which is set at construction and
 * can be changed later through setEnabled.
 */
package com.lanlevio.cleaner.model;

import android.content.pm.PackageInfo;

public class InstalledApp {
    public PackageInfo packageInfo;
    public boolean enabled;

    public InstalledApp(PackageInfo packageInfo, boolean enabled) {
        this.packageInfo = packageInfo;
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
