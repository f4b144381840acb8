/*
 * Resolves a numeric app id once, from the running package name, when the class is first loaded.
 * Two package names map to fixed ids, and an empty or unrecognised name yields -1.
 */
package com.tencent.qqlive.component.login;

import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;

public class AppIdProvider {
    /**
     * Computed during class initialization, so the app context is read the first time any code
     * touches appId.
     */
    public static final long appId = resolveAppId();

    private static long resolveAppId() {
        String packageName = QQLiveApplication.getAppContext().getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        if (packageName.equals("com.tencent.tvoem")) {
            return 1600000187;
        }
        if (packageName.equals("com.tencent.qqlive")) {
            return 3000501;
        }
        return -1;
    }
}
