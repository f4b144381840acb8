/*
 * Keeps the encrypted device id record in the system settings table under the key from getKey; the
 * store counts as available only when the app holds WRITE_SETTINGS.
 */
package com.tencent.omg.mid;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;

public class SettingsMidStore extends MidStore {
    public SettingsMidStore(Context context) {
        super(context);
    }

    // write data to the system data base.
    @Override
    protected void writeRaw(String value) {
        // Locks on this instance so a read and a write on the same store cannot interleave.
        synchronized (this) {
            MidUtils.log("write mid to Settings.System");
            Settings.System.putString(context.getContentResolver(), this.getKey(), value);
        }
    }

    @Override
    protected boolean isAvailable() {
        // This one check gates reads too, because MidStore skips both when it is false.
        return MidUtils.hasPermission(context, Manifest.permission.WRITE_SETTINGS);
    }

    @Override
    protected String readRaw() {
        synchronized (this) {
            MidUtils.log("read mid from Settings.System");
            String value = Settings.System.getString(context.getContentResolver(), this.getKey());
            return value;
        }
    }
}
