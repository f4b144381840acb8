package com.tencent.omg.mid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

/**
 * mid utilities: validity, the stored form (base64), permissions and the log
 */
final class MidUtils {

    /** a mid is 40 characters */
    static boolean isValidMid(String mid) {
        return mid != null && mid.trim().length() == 40;
    }

    static String encrypt(String text) {
        if (text == null)
            return null;
        try {
            return Base64.encodeToString(text.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    static String decrypt(String text) {
        if (text == null)
            return null;
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    static boolean hasPermission(Context context, String permission) {
        try {
            return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            return false;
        }
    }

    static void log(String msg) {
        Log.d("MID", msg);
    }
}
