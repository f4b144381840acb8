/*
 * Lazily resolves one user id for the process, using the GUID when it is non-empty and the Android
 * ID otherwise.
 */
package com.tencent.qqlive.ona.player.component;

import android.text.TextUtils;

import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.ona.utils.DeviceUtils;

public class LoginIdCache {
    private static String userId;

    public static String getUserId() {
        // An empty result is not kept, so later calls retry the lookup.
        if (TextUtils.isEmpty(userId)) {
            userId = GUIDManager.getInstance().getGuid();
            if (TextUtils.isEmpty(userId)) {
                userId = DeviceUtils.getAndroidId();
            }
        }
        return userId;
    }
}
