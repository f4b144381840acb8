/*
 * Keeps a local SQLite record of apps started for download, one row per package, and turns those
 * rows into list items for display. One shared helper opens a single writable database on first
 * use. Each read and write takes the helper's lock and returns false or an empty list when that
 * database failed to open. saveTask inserts or updates by package name, and updateSavePath fills
 * in the file path later. queryDownloadItems drops rows whose app is neither installed nor still
 * present as a saved file.
 */
package com.tencent.qqlive.ona.game.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.game.adapter.GameItemInfo;
import com.tencent.qqlive.ona.photo.util.PhotoUtils;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.AppInfo;
import com.tencent.qqlive.ona.protocol.jce.GameDownloadItemData;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;

import java.util.ArrayList;

public class ApkDownloadDbHelper extends SQLiteOpenHelper {
    /**
     * Static and shared by every helper, and set only in getInstance; it stays null if opening
     * failed, which turns every operation into a no-op.
     */
    private static SQLiteDatabase database;
    private static ApkDownloadDbHelper instance;

    static {
        instance = null;
        database = null;
    }

    /**
     * Creates the helper with the application context and opens the database once. If opening
     * throws, the exception is logged and the helper is still returned with database null; later
     * calls never retry the open, because instance is already set.
     */
    public static synchronized ApkDownloadDbHelper getInstance() {
        if (ApkDownloadDbHelper.instance == null) {
            ApkDownloadDbHelper.instance = new ApkDownloadDbHelper(QQLiveApplication.getAppContext());
            try {
                ApkDownloadDbHelper.database = ApkDownloadDbHelper.instance.getWritableDatabase();
            } catch (Exception e) {
                AppLog.logException("ApkDwonloadDBManager", e);
            }
        }

        return ApkDownloadDbHelper.instance;
    }

    public ApkDownloadDbHelper(Context context) {
        // With version 1 and an empty onUpgrade, the table is only ever created, never migrated.
        super(context, "apkDownload.db", null, 1);
    }

    @Override  // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        // packageName has no unique constraint, so one row per package depends on saveTask
        // checking before it inserts. downloadState is never written by this class, and time holds
        // whatever string the caller formatted.
        database.execSQL(" create table apkList(_id integer primary key autoincrement,packageName text,appName text,iconUrl text,savePath text,downloadState integer,action text,time Smalldatetime) ");
    }

    @Override  // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Inserts or updates by package. If rows with this package exist, their name, icon, time and
     * action are overwritten and savePath is kept; otherwise a new row is inserted with no
     * savePath. Returns true when at least one row changed or the insert returned an id, and false
     * if the database is missing or anything throws.
     */
    public boolean saveTask(String packageName, String appName, String iconUrl, String action, String time) {
        boolean result = false;
        synchronized (instance) {
            if (ApkDownloadDbHelper.database != null) {
                try {
                    Cursor cursor = ApkDownloadDbHelper.database.query("apkList", null, "packageName = ? ", new String[]{packageName}, null, null, null);
                    boolean exists = false;
                    if (cursor != null) {
                        exists = cursor.getCount() > 0;
                        cursor.close();
                        cursor = null;
                    }
                    ContentValues values = new ContentValues();
                    values.put("appName", appName);
                    values.put("iconUrl", iconUrl);
                    values.put("time", time);
                    values.put("action", action);
                    if (exists) {
                        int count = ApkDownloadDbHelper.database.update("apkList", values, "packageName = ?", new String[]{packageName});
                        if (count>0) {
                            result = true;
                        }
                    } else {
                        // packageName is added only for the insert, so an update never rewrites
                        // the lookup column.
                        values.put("packageName", packageName);
                        long id = ApkDownloadDbHelper.database.insert("apkList", null, values);
                        if (id != -1) {
                            result = true;
                        }
                    }
                } catch (Exception e) {
                    AppLog.logException("ApkDwonloadDBManager", e);
                }

            }

            return result;
        }
    }

    /**
     * Sets the path on every row of the package. It returns false when no row matches, so a path
     * that arrives before saveTask has run is lost.
     */
    public boolean updateSavePath(String packageName, String savePath) {
        boolean result = false;
        synchronized (instance) {
            if (ApkDownloadDbHelper.database != null) {
                try {
                    ContentValues value = new ContentValues();
                    value.put("savePath", savePath);
                    int count = ApkDownloadDbHelper.database.update("apkList", value, "packageName = ?", new String[]{packageName});
                    if (count > 0) {
                        result = true;
                    }
                } catch (Exception e) {
                    AppLog.logException("ApkDwonloadDBManager", e);
                }

            }
            return result;
        }
    }

    /**
     * Reads every row under the lock, then filters and converts outside it, so the install and
     * file checks do not hold the database lock. Each remaining row becomes a GameItemInfo with a
     * poster (app name, icon, image type 3), the stored action URL, app info, the save path and
     * the state from filterInstalledItems.
     */
    public ArrayList<GameItemInfo> queryDownloadItems() {
        ArrayList<DownloadItem> downloadItems = new ArrayList<>();
        synchronized(instance) {
            if (ApkDownloadDbHelper.database != null) {
                try {
                    Cursor cursor =  database.query("apkList", null, null, null, null, null, null);
                    while (cursor.moveToNext()) {
                        String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
                        String appName = cursor.getString(cursor.getColumnIndex("appName"));
                        String iconUrl = cursor.getString(cursor.getColumnIndex("iconUrl"));
                        String savePath = cursor.getString(cursor.getColumnIndex("savePath"));
                        String time =  cursor.getString(cursor.getColumnIndex("time"));
                        String action = cursor.getString(cursor.getColumnIndex("action"));
                        DownloadItem item = new DownloadItem(this);
                        item.packageName = packageName;
                        item.appName = appName;
                        item.iconUrl = iconUrl;
                        item.savePath = savePath;
                        item.time = time;
                        item.action = action;
                        downloadItems.add(item);
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    AppLog.logException("ApkDwonloadDBManager", e);
                }

            }
        }

        filterInstalledItems(downloadItems);
        ArrayList<GameItemInfo> gameItems = new ArrayList<>();
        for (DownloadItem item : downloadItems) {
            if (item == null) {
                continue;
            }
            GameItemInfo gameItem = new GameItemInfo();
            GameDownloadItemData data = new GameDownloadItemData();
            Poster poster = new Poster();
            poster.firstLine = item.appName;
            poster.imageUrl = item.iconUrl;
            poster.imageUiType = 3;
            data.poster = poster;
            data.action = new Action();
            data.action.url = item.action;
            AppInfo info = new AppInfo();
            info.name = item.appName;
            info.packageName = item.packageName;
            data.apkInfo = info;
            gameItem.downloadData = data;
            // name carries the local file path, not the app name; type is 10 or 11 from the
            // filter.
            gameItem.name = item.savePath;
            gameItem.type = item.state;
            gameItems.add(gameItem);
        }

        return gameItems;
    }

    /**
     * Walks backwards so that removing index i does not shift the items still to visit. Installed
     * apps get state 10. Apps not installed but with a package name and an existing saved file get
     * 11, and every other row is removed. Example: a row whose app was uninstalled and whose file
     * was deleted disappears from the result.
     */
    private void filterInstalledItems(ArrayList<DownloadItem> downloadItems) {
        if (downloadItems != null) {
            for (int i = downloadItems.size() - 1; i >= 0; i--) {
                DownloadItem item = downloadItems.get(i);
                if (AppUtils.isAppInstall(QQLiveApplication.getAppContext(), item.packageName) > 0) {
                    item.state = 10;
                } else {
                    if (!TextUtils.isEmpty(item.packageName) && !TextUtils.isEmpty(item.savePath) && PhotoUtils.fileExists(item.savePath)) {
                        item.state = 11;
                    } else {
                        downloadItems.remove(i);
                    }
                }
            }
        }

    }
}
