/*
 * Keeps the encrypted device id record in the app's default shared preferences under getKey. It is
 * the store that is always available, so MidStore never skips its reads or writes.
 */
package com.tencent.omg.mid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class SharedPrefsMidStore extends MidStore {
    public SharedPrefsMidStore(Context context) {
        super(context);
    }

    @Override
    protected void writeRaw(String value) {
        synchronized (this) {
            MidUtils.log("write mid to sharedPreferences");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getKey(), value);
            // commit writes synchronously, so the value is stored before the lock is released.
            editor.commit();
        }
    }

    @Override
    protected boolean isAvailable() {
        return true;
    }

    @Override
    protected String readRaw() {
        synchronized (this) {
            MidUtils.log("read mid from sharedPreferences");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String result = prefs.getString(getKey(), null);
            return result;
        }
    }
}
