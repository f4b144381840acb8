/*
 * Stores encoded id records and the last-time value in the app's default shared preferences. It
 * reports itself as always supported, so IdStorage never skips it. Every access takes the instance
 * lock, and writes commit synchronously.
 */
package com.tencent.omgid.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tencent.omgid.OmgidManager;
import com.tencent.omgid.core.IdRecord;
import com.tencent.omgid.info.DeviceInfo;

class SharedPrefsIdStorage extends IdStorage {
	public SharedPrefsIdStorage(Context context) {
		super(context);
	}

	@Override
	protected String readValue(int slot) {
		synchronized (this) {
			DeviceInfo.logInfo("read mid from sharedPreferences");

			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			// A missing key returns null, which IdStorage then passes on to decrypt.
			return sp.getString(slotKey(slot), null);
		}
	}

	@Override
	protected void writeValue(String encryptedData) {
		synchronized (this) {
			DeviceInfo.logInfo("write mid to sharedPreferences");

			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sp.edit();
			// As in the settings backend, the key is taken from the slot in the parsed record
			// rather than passed in.
			String jsonObj = DeviceInfo.decodeString(encryptedData);
			IdRecord record = IdRecord.parse(jsonObj);
			int slot = record.getSlot();
			editor.putString(slotKey(slot), encryptedData);
			editor.commit();
		}
	}

	@Override
	protected void writeLastTime(String encryptedData) {
		synchronized (this) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sp.edit();
			// The time key is built from the app id directly and does not go through slotKey.
			editor.putString(OmgidManager.appId + "_last_time", encryptedData);
			editor.commit();
		}
	}
	@Override
	protected String readLastTime() {
		synchronized (this) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			return sp.getString(OmgidManager.appId + "_last_time", "");
		}
	}
    @Override
    protected boolean isSupported() {
        return true;
    }

    @Override
    protected void clear() {
    	synchronized (this) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(slotKey(0), "");
			editor.putString(slotKey(1), "");
			editor.putString(OmgidManager.appId+"_last_time", "");
			editor.commit();
    	}
    }
}
