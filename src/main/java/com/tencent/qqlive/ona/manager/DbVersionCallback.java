/*
 * Hooks that OnaDatabaseHelper.ensureVersion calls to get a user's schema version and report
 * creation, upgrade or downgrade.
 */
package com.tencent.qqlive.ona.manager;

import android.database.sqlite.SQLiteDatabase;

public interface DbVersionCallback {
    int getDbVersion(SQLiteDatabase database, String userId);

    void onDbCreated(String userId);

    void onDbDowngrade(String userId, int oldVersion, int newVersion);

    void onDbUpgrade(String userId, int oldVersion, int newVersion);
}
