/*
 * Base for a backend that persists id records and a last-time value as encoded strings. Public
 * load and save methods encode or decode around the abstract read and write hooks. They skip
 * backend access whenever isSupported returns false, and subclasses choose the key per slot
 * through slotKey.
 */
package com.tencent.omgid.storage;

import android.content.Context;

import com.tencent.omgid.OmgidManager;
import com.tencent.omgid.core.IdRecord;
import com.tencent.omgid.info.DeviceInfo;

public abstract class IdStorage {
	protected Context context = null;

	protected IdStorage(Context context) {
		this.context = context;
	}
    /**
	 * 从本地存储设备中读取id值。
	 * @param slot 插槽索引，可分别存放或读取主id、辅id
	 */
    private String readDecrypted(int slot) {
        if (!isSupported()) {
            return null;
        }

        return decrypt(readValue(slot));
    }

    protected abstract String readValue(int slot);
    protected abstract void writeValue(String encryptedData);
	protected abstract void writeLastTime(String encryptedData);
	protected abstract String readLastTime();
	protected abstract boolean isSupported();
	protected abstract void clear();
	/**
	 * 从本地存储设备中读取id值，并构造成IdRecord返回。
	 */
	public IdRecord loadRecord(int slot) {
        // A null here, from an unsupported backend or a decode that gave null, becomes a null
        // record.
        String decrypted = readDecrypted(slot);
        if (decrypted != null) {
        	return IdRecord.parse(decrypted);
        }
        return null;
    }

    /**
	 * 将数据加密后保存至本地存储设备中
	 */
    private void writeEncrypted(String data) {
        if (!isSupported()) {
            return ;
        }

        writeValue(encrypt(data));
    }

	/**
	 * Only the record's string form is encoded and passed on; the subclasses decode it and read
	 * the slot from the parsed record to pick the key.
	 */
	public void save(IdRecord record) {

        if (record != null) {
        	writeEncrypted(record.toString());
        }
    }


	public void saveTime(long date) {
		if (!isSupported()) {
			return ;
		}
		if (date>0){
			String decrypted = String.valueOf(date);
			String encrypt = encrypt(decrypted);
			writeLastTime(encrypt);
		}
	}
	public String loadTime() {
		if (!isSupported()) {
			return null;
		}
		String lastTime = readLastTime();
		return decrypt(lastTime);
	}

	protected String encrypt(String data) {
		return DeviceInfo.encodeString(data);
	}
	protected String decrypt(String data) {
		return DeviceInfo.decodeString(data);
	}
	/**
	 * Slot 1 keys get the app id as a suffix, so each app has its own slot-1 entry, while every
	 * other slot maps to one fixed key.
	 */
	protected String slotKey(int slot) {
		if(slot==1)
			return DeviceInfo.decodeString("4kU51lpn/yhGrnX5oOksmQnkX/4Q") + "_" + OmgidManager.getAppId();
		return DeviceInfo.decodeString("4kU5z1V96TJUomD1vOU9lgj9Tw==");
	}
}
