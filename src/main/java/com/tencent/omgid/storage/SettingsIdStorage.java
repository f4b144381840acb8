/*
 * Stores encoded id records in the system settings table and is usable only when the app holds the
 * write-settings permission. The last-time hooks do nothing, so times are never kept here.
 */
package com.tencent.omgid.storage;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;

import com.tencent.omgid.core.IdRecord;
import com.tencent.omgid.info.DeviceInfo;

public class SettingsIdStorage extends IdStorage {
	public SettingsIdStorage(Context context) {
		super(context);
	}

	@Override
	protected boolean isSupported() {
		return DeviceInfo.hasPermission(context, Manifest.permission.WRITE_SETTINGS);
	}

	@Override
	protected String readValue(int slot) {
		synchronized (this) {
			DeviceInfo.logInfo("read omgid from Settings.System");

			return Settings.System.getString(context.getContentResolver(), slotKey(slot));
		}
	}

	@Override
	protected void writeValue(String encryptedData) {
		synchronized (this) {
			DeviceInfo.logInfo("write omgid to Settings.System");

			// The key depends on the slot inside the record, so the encoded data is decoded and
			// parsed just to read that slot.
			String jsonObj = DeviceInfo.decodeString(encryptedData);
			IdRecord record = IdRecord.parse(jsonObj);
			int slot = record.getSlot();
			Settings.System.putString(context.getContentResolver(), slotKey(slot), encryptedData);
		}
	}

	@Override
	protected void writeLastTime(String encryptedData) {
	}
	@Override
	protected String readLastTime() {
		return null;
	}
	@Override
	protected void clear() {
		synchronized (this) {
			try {
				Settings.System.putString(context.getContentResolver(), slotKey(0), "");
				Settings.System.putString(context.getContentResolver(), slotKey(1), "");
			} catch (SecurityException e) {
				DeviceInfo.logInfo("clear omgid in Settings.System not permitted");
			}
		}
	}


}
