/*
 * Called with the package name each time the system reports that an app was removed.
 */
package com.tencent.qqlive.ona.game.manager;

public interface PackageRemovedListener {
    void onPackageRemoved(String packageName);
}
