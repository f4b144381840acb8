/*
 * Moves offline download rows from the older "taskrecord_db" SQLite table into the download
 * manager that FactoryManager exposes. The helper never creates or migrates its own schema.
 * upgradeRecords opens the database and reads every row of tab_taskrecord. For each row it builds
 * an IDownloadRecord, converts any old cached files into the new per-record directory, and
 * registers the record. Each new record ends up in one of the two caller-supplied lists, depending
 * on whether any step failed. The cursor and the database are closed once the loop ends, even if
 * it throws.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.apiinner.FactoryManager;

import java.io.File;
import java.util.ArrayList;

import pi.Log;

public class DownloadRecordDbHelper extends SQLiteOpenHelper {
    /**
     * Kept from construction because upgradeRecords needs it to find the external cache directory
     * that holds the old files.
     */
    Context context = null;

    public DownloadRecordDbHelper(Context context)
    {
        super(context, "taskrecord_db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /**
     * Both lists must be non-null and are only appended to. A row whose record id already exists
     * in the download manager is added to neither list, so running this twice does not duplicate
     * records. If the database cannot be opened or the table cannot be queried, both lists are
     * left untouched.
     */
    public void upgradeRecords(ArrayList<IDownloadRecord> upgradeList, ArrayList<IDownloadRecord> failList)
    {
        Log.printTag("DownloadRecordDB.java", 90, 30, "DownloadRecordDB", "Upgrade offline download records.");

        SQLiteDatabase db;
        try
        {
            db = getReadableDatabase();
        } catch (Exception e) {
            Log.printTag("DownloadRecordDB.java", 97, 10, "DownloadRecordDB", "database error:%s.\n%s", new Object[] { e.getMessage(), e.getStackTrace() });
            return;
        }

        // 兼容老的资源dir
        File videoOldFileDir = context.getExternalCacheDir();
        if (videoOldFileDir != null)
        {
            videoOldFileDir = new File(videoOldFileDir, "download");
        }

        Cursor cursor;
        try
        {
            // All columns are selected and then read by position, so the indices used below depend
            // on the old table's column order.
            cursor = db.query("tab_taskrecord", null, null, null, null, null, null, null);
        }
        catch (SQLiteException e) {
            db.close();
            return;
        }

        Log.printTag("DownloadRecordDB.java", 120, 30, "DownloadRecordDB", "Upgrade before cursor.moveToFirst(); ...");
        cursor.moveToFirst();
        try
        {
            while (!cursor.isAfterLast()) {
                String vid = cursor.getString(0);

                String strFormat = "msd";
                int nFmt = cursor.getInt(5);
                // Only format 2 maps to "mp4"; every other value keeps "msd". The case falls into
                // the default branch, which only breaks. The chosen format is part of the record
                // id, so the same vid in two formats gives two records.
                switch (nFmt)
                {
                case 2:
                    strFormat = "mp4";
                default:
                    break;
                }

                String strRecordId = FactoryManager.getDownloadManager().makeDownloadRecordId(vid, strFormat);

                if (FactoryManager.getDownloadManager().getDownloadRecord(strRecordId) != null) {
                    // record already exists, skip it
                }
                else
                {
                    IDownloadRecord record = FactoryManager.getDownloadManager().createDownloadRecord();
                    if (record != null) {
                        record.setEpisodeId(vid);

                        record.setCoverId(cursor.getString(1));
                        record.setVideoName(cursor.getString(2));

                        record.setCurrFileSize(cursor.getInt(7));
                        record.setTotalFileSize(cursor.getInt(8));

                        record.setEpisodeName(cursor.getString(3));

                        record.setEpisodeUrl(cursor.getString(14));

                        record.setImageUrl(cursor.getString(4));
                        record.setModuleId(cursor.getInt(15));

                        record.setFormat(strFormat);

                        record.setType(1);

                        Log.printTag("DownloadRecordDB.java", 164, 30, "DownloadRecordDB", "Upgrading offline record '%s.%s'", new Object[] { record.getEpisodeId(), record.getFormat() });

                        int nState = cursor.getInt(6);
                        // Old state 3 is kept as 3; every other value, including 2, becomes 2.
                        switch (nState)
                        {
                        default:
                        case 2:
                            record.setCurrState(2);
                            break;
                        case 3:
                            record.setCurrState(3);
                        }

                        String strRoot = FactoryManager.getDownloadManager().getVideoPath();

                        // The new layout is "<video path>/<record id>/MP4", and the converter
                        // receives this directory as its destination.
                        File rootDir = new File(strRoot, strRecordId);
                        String strDownDir = rootDir.getAbsolutePath();
                        File newDownloadDir = new File(strDownDir, "MP4");
                        String strNewDir = newDownloadDir.getAbsolutePath();

                        String strIndex = cursor.getString(13);
                        // The old index and data file names come from columns 13 and 12 and are
                        // resolved against the old download directory.
                        File soureIndexFile = new File(videoOldFileDir, strIndex);

                        String strData = cursor.getString(12);
                        File oldBestVideo = new File(videoOldFileDir, strData);

                        boolean hasError = false;

                        if (videoOldFileDir != null)
                        {
                            // Conversion is tried only when both old files are present. If either
                            // is missing, the record is still registered, with nothing converted
                            // and no error flagged.
                            if (soureIndexFile.exists() && oldBestVideo.exists()) {
                                boolean fileMove = FactoryManager.getDownloadManager().convertVideoCacheMP4v1(soureIndexFile.getAbsolutePath(), oldBestVideo.getAbsolutePath(), strNewDir);
                                if (!fileMove) {
                                    record.setCurrState(4);
                                    record.setSCReason(10);
                                    hasError = true;
                                    Log.printTag("DownloadRecordDB.java", 195, 10, "DownloadRecordDB", "Failed to convert offline record %s", new Object[] { strRecordId });
                                }
                            }

                            Log.printTag("DownloadRecordDB.java", 198, 30, "DownloadRecordDB", "Converted offline record file '%s:%s'", new Object[] { record.getEpisodeName(), record.getFormat() });

                            long totalSize = record.getTotalFileSize();
                            // Runs whether or not conversion was attempted or succeeded. If it
                            // fails, the record is marked state 4 with reason 10, the same marking
                            // a failed conversion gets.
                            boolean bAddInfo = FactoryManager.getDownloadManager().addFakeVideoInfo(vid, strFormat, totalSize);

                            if (!bAddInfo) {
                                record.setCurrState(4);
                                record.setSCReason(10);
                                hasError = true;
                                Log.printTag("DownloadRecordDB.java", 220, 10, "DownloadRecordDB", "Failed to add getvinfo data to offline record %s", new Object[] { strRecordId });
                            }

                        }
                        else
                        {
                            // Without an external cache directory no old files can be reached, so
                            // the record restarts in state 2 with zero bytes downloaded.
                            record.setCurrState(2);
                            record.setCurrFileSize(0L);
                        }

                        Log.printTag("DownloadRecordDB.java", 213, 30, "DownloadRecordDB", "Adding offline record '%s'", new Object[] { record.getRecordId() });
                        // Any record that gets this far is added, including one already marked as
                        // failed above. A failed add sets reason 11 but leaves the state
                        // unchanged.
                        boolean bSucc = FactoryManager.getDownloadManager().addDownloadRecord(record);

                        if (!bSucc) {
                            record.setSCReason(11);

                            Log.printTag("DownloadRecordDB.java", 203, 10, "DownloadRecordDB", "Failed to add offline record %s", new Object[] { strRecordId });
                            hasError = true;
                        } else {
                            Log.printTag("DownloadRecordDB.java", 224, 30, "DownloadRecordDB", "Converted offline record %s", new Object[] { strRecordId });
                        }

                        // A record goes to failList if conversion, fake-info creation or the add
                        // failed; otherwise it goes to upgradeList.
                        if (!hasError)
                            upgradeList.add(record);
                        else {
                            failList.add(record);
                        }
                    }
                }

                cursor.moveToNext();
            }
        }
        catch (SQLException e) {
            Log.printTag("DownloadRecordDB.java", 192, 10, "DownloadRecordDB", "database error:%s.\n%s", new Object[] { e.getMessage(), e.getStackTrace() });
        }
        finally {
            cursor.close();
            db.close();
        }

        Log.printTag("DownloadRecordDB.java", 228, 30, "DownloadRecordDB", "Offline download record upgrade complete.");
    }
}
