/*
 * Stand-in for the core SDK's PackageBean (com.payumoney.core is not part of this repository):
 * an installed UPI app.
 */
package com.payumoney.core.models;

import android.graphics.drawable.Drawable;

public class PackageBean {
    private final String packageId;
    private final String packageName;
    private final Drawable drawable;

    public PackageBean(String packageId, String packageName, Drawable drawable) {
        this.packageId = packageId;
        this.packageName = packageName;
        this.drawable = drawable;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
