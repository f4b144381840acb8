/*
 * Stores statistics records in the local SQLite database on one lazily started background thread,
 * then passes each record except exception records to the upload scheduler. Callers use the static
 * enqueue, which gets or rebuilds the shared instance and posts the record with no delay. process
 * runs on the thread, picks a table by the record's type code, and writes each record in its own
 * transaction. After three idle minutes the thread quits and release clears the shared instance,
 * so the next enqueue starts a fresh thread.
 */
package com.oppo.statistics.upload.queue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oppo.statistics.record.ActionRecord;
import com.oppo.statistics.record.AppLogRecord;
import com.oppo.statistics.record.DownloadActionRecord;
import com.oppo.statistics.record.PageVisitRecord;
import com.oppo.statistics.record.SpecialAppStartRecord;
import com.oppo.statistics.record.StatRecord;
import com.oppo.statistics.record.StringPair;
import com.oppo.config.DatabaseHelper;
import com.oppo.config.StatisticsDbReader;
import com.oppo.statistics.upload.UploadConfig;
import com.oppo.statistics.upload.UploadScheduler;
import com.oppo.stats.Logger;

public final class RecordWriter extends MessageQueueThread
{
    /**
     * lock
     */
    private static Object lock = new Object();

    /**
     * instance
     */
    private volatile static RecordWriter instance;

    /**
     * context
     */
    private Context context;

    /**
     * constructor
     * 
     * @param context context
     */
    private RecordWriter(Context context)
    {
        // Only names the thread; no looper runs until getInstance calls start.
        super("RecordThread");
        // Holds the application context passed by getInstance; release sets it to null once the
        // thread quits.
        this.context = context;
    }

    /**
     * get instance
     * 
     * @param context context
     * @return RecordWriter instance
     */
    private static RecordWriter getInstance(Context context)
    {
        // Runs under the shared lock, so concurrent callers get the same instance and release
        // cannot clear it halfway through.
        synchronized (lock)
        {
            // A quitting instance rejects posts, so it is replaced instead of reused.
            if (instance == null || instance.isQuitting())
            {
                // Only the application context is kept, so this long-lived thread holds no
                // reference to the caller's own context.
                context = context.getApplicationContext();
                instance = new RecordWriter(context);
                // The thread is started before it is returned, because post needs the handler that
                // start creates.
                instance.start();
            }
            return instance;
        }
    }

    /**
     * Drops the record when UploadConfig.isNeedlessApp returns true; otherwise posts it with no
     * delay. A record equal to one still waiting is silently ignored by the queue.
     */
    public static void enqueue(Context context,StatRecord record)
    {
        if(!UploadConfig.isNeedlessApp(context))
        {
            try
            {
                getInstance(context).post(record, 0);
            }
            catch (IllegalThreadStateException e)
            {
                // The instance can begin quitting between getInstance and post; the second
                // getInstance then sees isQuitting and builds a new thread. If this post also
                // fails, the exception reaches the caller.
                getInstance(context).post(record, 0);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.oppo.statistics.upload.queue.MessageQueueThread#getIdleTimeout()
     */
    @Override
    protected final long getIdleTimeout()
    {
        // 1000 × 60 × 3 = 180000 ms, so the thread quits after three minutes with an empty queue.
        return 1000 * 60 * 3; // 3min idle -> suicide
    }

    /*
     * (non-Javadoc)
     * @see com.oppo.statistics.upload.queue.MessageQueueThread#process(java.lang.Object)
     */
    @Override
    protected final void process(Object object)
    {
        // Only StatRecord objects arrive here, since enqueue is the only way to post to the
        // private instance.
        StatRecord record = (StatRecord) object;
        if (record != null)
        {
            try
            {
                // Read once into a local; release sets the field to null only after the looper has
                // been told to quit.
                Context context = this.context;
                // Each case casts the record to the class that matches its type code. A cast that
                // fails throws ClassCastException, which the outer catch logs, and the upload step
                // below still runs.
                switch (record.getRecordType())
                {
                    // Type 1 records are StringPair instances: the first value is stored as the
                    // ssoid and the second as the time, both as text.
                    case 1:
                    {
                        StringPair pair = (StringPair) record;
                        String ssoid = pair.getFirst();
                        String time = pair.getSecond();
                        Logger.log("DCS", "====DB-addAppStart====ssoid:" + ssoid + " time:" + time);
                        Logger.info("NearMeStatistics", "addAppStart start.");
                        Logger.log("NearMeStatistics", "ssiod,time is: \n" + ssoid + " " + time);
                        SQLiteDatabase db = null;
                        try
                        {
                            db = DatabaseHelper.getDatabase(context);
                            ContentValues cv = new ContentValues();
                            cv.put("app_start_ssoid", ssoid);
                            cv.put("app_start_time", time);
                            // The write time is stored apart from the time carried by the record.
                            cv.put("app_start_record_time", System.currentTimeMillis());
                            db.beginTransaction();
                            db.insert("table_app_start", null, cv);
                            // If an exception is thrown before this line, the transaction is not
                            // marked successful, so endTransaction in finally rolls it back.
                            db.setTransactionSuccessful();
                        }
                        catch (Exception e)
                        {
                            Logger.log("NearMeStatistics", e);
                        }
                        finally
                        {
                            // endTransaction commits only when setTransactionSuccessful was
                            // reached; otherwise it rolls back.
                            db.endTransaction();
                            Logger.info("NearMeStatistics", "addAppStart finish.");
                            Logger.log("DCS", "====DB-addAppStart===finish====");
                        }
                    }
                        break;
                    case 2:
                    {
                        // Action counts are combined: one row per pair of action id and action
                        // date, and its amount grows with each record for that pair.
                        ActionRecord actionRecord = (ActionRecord) record;
                        int actionId = actionRecord.getActionCode();
                        String dateTime = actionRecord.getActionTime();
                        int actionCount = actionRecord.getActionAmount();
                        Logger.info("NearMeStatistics", "addUserAction start.");
                        Logger.log("NearMeStatistics", "actionId,dateTime,actionCount is: \n" + actionId
                                + " " + dateTime + " " + actionCount);

                        SQLiteDatabase db = null;
                        Cursor cursor = null;
                        try
                        {
                            ContentValues cv = new ContentValues();
                            db = DatabaseHelper.getDatabase(context);
                            cv.put("action_id", actionId);
                            cv.put("action_date", dateTime);
                            cv.put("action_record_time", System.currentTimeMillis());
                            // Both the lookup and the update match on these two values;
                            // String.valueOf turns a null date into the text "null".
                            String[] selectionArgs = {String.valueOf(actionId), String.valueOf(dateTime)};
                            // The query and the write share one transaction, so the count that is
                            // read and the count that is written are committed together.
                            db.beginTransaction();
                            cursor = db.query("table_action", null, "action_id = ? AND action_date = ? ",
                                    selectionArgs, null, null, null);
                            // Example: a row exists with amount 4 and the record carries 3, so the
                            // row is updated to 7; with no row, a new one is inserted with amount
                            // 3.
                            if (cursor != null && cursor.moveToFirst())
                            {
                                int count = cursor.getInt(cursor
                                        .getColumnIndex("action_amount"));
                                count += actionCount;
                                cv.put("action_amount", count);
                                // The update also rewrites action_record_time to now, so the row
                                // keeps the time of its latest write.
                                db.update("table_action", cv, "action_id = ? AND action_date = ? ",
                                        selectionArgs);
                            }
                            else
                            {
                                cv.put("action_amount", actionCount);
                                db.insert("table_action", null, cv);
                            }
                            db.setTransactionSuccessful();
                        }
                        catch (Exception e)
                        {
                            Logger.log("NearMeStatistics", e);
                        }
                        finally
                        {
                            // The cursor is closed before the transaction ends, whether the write
                            // succeeded or failed.
                            StatisticsDbReader.closeCursor(cursor);
                            db.endTransaction();
                            Logger.info("NearMeStatistics", "addUserAciton is finish.");
                        }
                    }
                        break;
                    case 3:
                    {
                        // Page visits are added as one new row per record, with the body stored as
                        // its toString text.
                        PageVisitRecord pageVisitRecord = (PageVisitRecord) record;
                        Logger.info("NearMeStatistics", "addPageVisit start.");
                        Logger.log("NearMeStatistics", "type,body is: \n "
                                + pageVisitRecord.getType() + " "
                                + pageVisitRecord.getBody().toString());
                        SQLiteDatabase db = null;
                        try
                        {
                            db = DatabaseHelper.getDatabase(context);
                            ContentValues cv = new ContentValues();
                            cv.put("page_visit_type", pageVisitRecord.getType());
                            cv.put("page_visit_event_time", pageVisitRecord.getEventTime());
                            // The same toString text is used for the log line above and the stored
                            // column.
                            cv.put("page_visit_body", pageVisitRecord.getBody().toString());
                            db.beginTransaction();
                            db.insert("table_page_visit", null, cv);
                            db.setTransactionSuccessful();
                        }
                        catch (Exception e)
                        {
                            Logger.log("NearMeStatistics", e);
                        }
                        finally
                        {
                            db.endTransaction();
                            Logger.info("NearMeStatistics", "addPageVisit finish.");
                        }
                    }
                        break;
                    case 4:
                    {
                        // Same pattern as page visits: one new row per record in the app log
                        // table, with the body stored as text.
                        AppLogRecord appLogRecord = (AppLogRecord) record;
                        Logger.info("NearMeStatistics", "addAppLog start.");
                        Logger.log("NearMeStatistics", "type,body is: \n "
                                + appLogRecord.getType() + " "
                                + appLogRecord.getBody().toString());
                        SQLiteDatabase db = null;
                        try
                        {
                            db = DatabaseHelper.getDatabase(context);
                            ContentValues cv = new ContentValues();
                            cv.put("app_log_type", appLogRecord.getType());
                            cv.put("app_log_event_time", appLogRecord.getEventTime());
                            cv.put("app_log_body", appLogRecord.getBody().toString());
                            db.beginTransaction();
                            db.insert("table_app_log", null, cv);
                            db.setTransactionSuccessful();
                        }
                        catch (Exception e)
                        {
                            Logger.log("NearMeStatistics", e);
                        }
                        finally
                        {
                            db.endTransaction();
                            Logger.info("NearMeStatistics", "addAppLog finish.");
                        }
                    }
                        break;
                    case 7:
                    {
                        // One row per record, with the app id stored beside the ssoid and login
                        // time and a write time taken at insert.
                        SpecialAppStartRecord specialAppStartRecord = (SpecialAppStartRecord) record;
                        String ssoid = specialAppStartRecord.getSsoid();
                        String time = specialAppStartRecord.getLoginTime();
                        int appId = specialAppStartRecord.getAppId();
                        Logger.info("NearMeStatistics", "addSpecialAppStart start.");
                        Logger.log("NearMeStatistics", "ssiod,time,appCode is: \n" + ssoid + " "
                                + time + " " + appId);
                        SQLiteDatabase db = null;
                        try
                        {
                            db = DatabaseHelper.getDatabase(context);
                            ContentValues cv = new ContentValues();
                            cv.put("special_app_start_ssoid", ssoid);
                            cv.put("special_app_start_time", time);
                            cv.put("special_app_start_record_time",
                                    System.currentTimeMillis());
                            cv.put("special_app_start_appId", appId);
                            db.beginTransaction();
                            db.insert("table_special_app_start", null, cv);
                            db.setTransactionSuccessful();
                        }
                        catch (Exception e)
                        {
                            Logger.log("NearMeStatistics", e);
                        }
                        finally
                        {
                            db.endTransaction();
                            Logger.info("NearMeStatistics", "addSpecialAppStart finish.");
                        }
                    }
                        break;
                    case 8:
                    {
                        // Reads all twenty fields of the download record before the database is
                        // opened, so a getter that throws is caught by the outer catch and no
                        // transaction is started.
                        DownloadActionRecord downloadActionRecord = (DownloadActionRecord) record;
                        String network = downloadActionRecord.getNetwork();
                        int appVersion = downloadActionRecord.getAppVersion();
                        int eventId = downloadActionRecord.getEventId();
                        long eventTime = downloadActionRecord.getEventTime();
                        String downSeqId = downloadActionRecord.getDownSeqId();
                        int downStatus = downloadActionRecord.getDownStatus();
                        int preDownStatus = downloadActionRecord.getPreDownStatus();
                        int downType = downloadActionRecord.getDownType();
                        int vipOpen = downloadActionRecord.getVipOpen();
                        String sourceName = downloadActionRecord.getSourceName();
                        int sourceVersion = downloadActionRecord.getSourceVersion();
                        String fileUrl = downloadActionRecord.getFileUrl();
                        long fileSize = downloadActionRecord.getFileSize();
                        String fileType = downloadActionRecord.getFileType();
                        long downTime = downloadActionRecord.getDownTime();
                        long downSize = downloadActionRecord.getDownSize();
                        long duration = downloadActionRecord.getDuration();
                        int reason = downloadActionRecord.getReason();
                        String fileName = downloadActionRecord.getFileName();
                        int isStart = downloadActionRecord.getIsStart();
                        Logger.info("NearMeStatistics", "addSpecialAppStart start.");
                        SQLiteDatabase db = null;
                        try
                        {
                            db = DatabaseHelper.getDatabase(context);
                            // Each local value goes into one download_action_ column of
                            // table_download_action_app; no write time is added for this type.
                            ContentValues cv = new ContentValues();
                            cv.put("download_action_network", network);
                            cv.put("download_action_appversion", appVersion);
                            cv.put("download_action_eventid", eventId);
                            cv.put("download_action_eventtime", eventTime);
                            cv.put("download_action_downseqid", downSeqId);
                            cv.put("download_action_downstatus", downStatus);
                            cv.put("download_action_predownstatus", preDownStatus);
                            cv.put("download_action_downtype", downType);
                            cv.put("download_action_vipopen", vipOpen);
                            cv.put("download_action_sourcename", sourceName);
                            cv.put("download_action_sourceversion", sourceVersion);
                            cv.put("download_action_fileurl", fileUrl);
                            cv.put("download_action_filesize", fileSize);
                            cv.put("download_action_filetype", fileType);
                            cv.put("download_action_downtime", downTime);
                            cv.put("download_action_downsize", downSize);
                            cv.put("download_action_duration", duration);
                            cv.put("download_action_reason", reason);
                            cv.put("download_action_filename", fileName);
                            cv.put("download_action_isstart", isStart);

                            db.beginTransaction();
                            db.insert("table_download_action_app", null, cv);
                            db.setTransactionSuccessful();
                        }
                        catch (Exception e)
                        {
                            Logger.log("NearMeStatistics", e);
                        }
                        finally
                        {
                            db.endTransaction();
                            Logger.info("NearMeStatistics", "addSpecialAppStart finish.");
                        }
                    }
                        break;
                    // Type codes without a case here, including 5 and 6, write nothing; they still
                    // reach the upload step below unless the code is 5.
                    default:
                        break;
                }
            }
            catch (Exception e)
            {
                // Catching here keeps a bad record from ending the handler thread, so later
                // records in the queue are still drained.
                Logger.log("NearMeStatistics", e);
            }
            // exception records (type 5) are not handed to the upload scheduler
            if (5 != record.getRecordType())
            {
                // Runs even when the database write failed, because the inner and outer catches
                // only log.
                UploadScheduler.uploadRecord(context, record);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.oppo.statistics.upload.queue.MessageQueueThread#release()
     */
    @Override
    protected final void release()
    {
        super.release();
        // release runs from quitIfIdle after the looper has been told to quit; the context is
        // cleared so the stopped thread keeps no reference to it.
        context = null;
        synchronized (lock)
        {
            // quitting is already set, so getInstance may have installed a newer instance; the
            // identity check leaves that one in place.
            if (instance == this)
            {
                instance = null;
            }
        }
    }
}
