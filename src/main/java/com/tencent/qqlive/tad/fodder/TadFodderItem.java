/*
 * Holds in memory one row of the TadDBHelper table, keyed by vid, with the download state for one
 * ad asset. TadFodderFetcher changes progress, fileSize and time while downloading and calls the
 * update methods to persist them. getRecord loads a saved item so a download can resume.
 * isFinished checks the loaded or updated state for completion.
 */
package com.tencent.qqlive.tad.fodder;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

public class TadFodderItem {

    /**
     * -1 for an item built by the no-argument constructor and not yet loaded; the three-argument
     * constructor starts it at 0.
     */
    public long   time = -1;
    public String vid;
    public String md5;
    public String url;
    public int    fileSize;
    public int    progress;
    public boolean isValid;

    public TadFodderItem() {}
    
    public TadFodderItem(String vid, String md5, String url) {
        this.vid      = vid;
        this.md5      = md5;
        this.progress = 0;
        this.url      = url;
        this.time     = 0;
    }

    /**
     * Always stores progress 0, whatever the field holds. Returns the new row ID, or -1 when the
     * insert failed, for example because the vid already has a row.
     */
    public long insert() {
        ContentValues values = new ContentValues();
        values.put(TadDBHelper.COL_VID, vid);
        values.put(TadDBHelper.COL_MD5, md5);
        values.put(TadDBHelper.COL_PROGRESS, 0);
        values.put(TadDBHelper.COL_SIZE, fileSize);
        values.put(TadDBHelper.COL_TIME, time);
        values.put(TadDBHelper.COL_URL, url);
        long position = TadDBHelper.insert(values);
        return position;
    }

    /**
     * Writes every column except vid to the row whose vid matches. It writes nothing when no such
     * row exists.
     */
    public void update() {
        ContentValues values = new ContentValues();
        values.put(TadDBHelper.COL_TIME, time);
        values.put(TadDBHelper.COL_MD5, md5);
        values.put(TadDBHelper.COL_SIZE, fileSize);
        values.put(TadDBHelper.COL_PROGRESS, progress);
        values.put(TadDBHelper.COL_URL, url);
        String where = TadDBHelper.COL_VID + "=?";
        TadDBHelper.update(values, where, new String[] { vid });
    }

    public void updateTime(long interval) {
        ContentValues values = new ContentValues();
        // Accumulates rather than replaces. For example, time 1200 plus an interval of 800 stores
        // 2000.
        time += interval;
        values.put(TadDBHelper.COL_TIME, time);
        String where = TadDBHelper.COL_VID + "=?";
        TadDBHelper.update(values, where, new String[] { vid });
    }

    public void updateProgress() {
        ContentValues values = new ContentValues();
        values.put(TadDBHelper.COL_PROGRESS, progress);
        String where = TadDBHelper.COL_VID + "=?";
        TadDBHelper.update(values, where, new String[] { vid });
    }

    public void updateUrl() {
        ContentValues values = new ContentValues();
        values.put(TadDBHelper.COL_URL, url);
        String where = TadDBHelper.COL_VID + "=?";
        TadDBHelper.update(values, where, new String[] { vid });
    }
    
    /**
     * A download is finished only when fileSize is positive and equal to progress, so a size of 0
     * never counts. For example, size 500 with progress 500 and non-empty vid and url is finished.
     * With inspectMd5, md5 must also be non-empty.
     */
    public boolean isFinished(boolean inspectMd5) {
        boolean fileSizeEqual = fileSize > 0 && fileSize == progress;
        if (inspectMd5) {
            boolean hasMd5 = !TextUtils.isEmpty(vid)
                    && !TextUtils.isEmpty(md5)
                    && !TextUtils.isEmpty(url);
            return fileSizeEqual && hasMd5;
        } else {
            boolean hasBaseArgument = !TextUtils.isEmpty(vid)
                    && !TextUtils.isEmpty(url);
            return fileSizeEqual && hasBaseArgument;
        }
    }

    public static TadFodderItem getAndInsert(String vid) {
        return getRecord(vid);
    }

    public static TadFodderItem getRecord(String vid) {
        String[] columns = new String[]{TadDBHelper.COL_TIME,
                TadDBHelper.COL_SIZE, TadDBHelper.COL_URL, TadDBHelper.COL_PROGRESS, TadDBHelper.COL_MD5};
        // The values are read by column index, so indexes 0 to 4 must keep the order of the
        // columns array: time, size, url, progress, md5.
        Cursor cursor = TadDBHelper.query(columns, TadDBHelper.COL_VID + " =?", new String[]{vid}, null, null, null);
        TadFodderItem adItem = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    adItem = new TadFodderItem();
                    adItem.vid      = vid;
                    adItem.time     = cursor.getLong(0);
                    adItem.fileSize = cursor.getInt(1);
                    adItem.url      = cursor.getString(2);
                    adItem.progress = cursor.getInt(3);
                    adItem.md5      = cursor.getString(4);
                }
            } finally {
                cursor.close();
            }
        }
        // Null when no row has this vid or when the query itself failed.
        return adItem;
    }

    /**
     * Returns 0 without touching the database for an empty vid. Otherwise it returns the number of
     * deleted rows, or -1 on error.
     */
    public static int delete(String vid) {
        if (!TextUtils.isEmpty(vid)) {
            String where = TadDBHelper.COL_VID + "=?";
            return TadDBHelper.delete(where, new String[]{vid});
        }
        return 0;
    }

}
