/*
 * Base for one place a device id record is kept. Subclasses supply only raw string read and write
 * plus an availability check. This class serializes a MidInfo with toString and encrypts it with
 * MidUtils on save, then decrypts and parses it on load. Both reads and writes are skipped while
 * isAvailable is false.
 */
package com.tencent.omg.mid;

import android.content.Context;

/**
 * 抽象设备id存储
 */
public abstract class MidStore {
    /**
     * app logic context
     */
    protected Context context = null;

    protected MidStore(Context context) {
        this.context = context;
    }

    public static String getDefaultMid() {
        return MidUtils.decrypt("");
    }

    public static String getFallbackMid() {
        return MidUtils.decrypt("");
    }

    /**
     * save encrypted mid
     */
    private void saveEncrypted(String mid) {
        if (isAvailable()) {
            this.writeRaw(encrypt(mid));
        }
    }

    /**
     * read normal mid
     */
    private String readStored() {
        if (isAvailable()) {
            return decrypt(readRaw());
        }
        return null;
    }

    public void save(MidInfo info) {
        if (info != null) {
            this.saveEncrypted(info.toString());
        }
    }

    /**
     * Returns null when readStored gives null, which is always the case for an unavailable store;
     * otherwise the MidInfo.parse result, which callers still check with isValid.
     */
    public MidInfo loadMid() {
        String mid = readStored();
        if (mid != null) {
            return MidInfo.parse(mid);
        }
        return null;
    }


    protected abstract void writeRaw(String value);

    protected abstract boolean isAvailable();

    protected abstract String readRaw();

    protected String encrypt(String mid) {
        return MidUtils.encrypt(mid);
    }

    protected String decrypt(String mid) {
        return MidUtils.decrypt(mid);
    }

    protected String getKey() {
        return MidUtils.decrypt("");
    }
}
