/*
 * Sends stored statistics records of each kind to the server and removes them locally once the
 * server reports success. Each method does nothing without a network, loads its records from the
 * database, builds one JSON payload and passes it to RetryUploader with a per-kind number. An
 * empty response, or one ResponseParser rejects, counts as failure and leaves the rows for a later
 * attempt. Special app starts differ: each record is sent on its own, and the loop stops at the
 * first failure.
 */
package com.oppo.statistics.upload;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.config.StatisticsDbReader;
import com.oppo.statistics.json.StatisticsJsonBuilder;
import com.oppo.statistics.record.SpecialAppStartRecord;
import com.oppo.statistics.upload2.ResponseParser;
import com.oppo.statistics.upload2.RetryUploader;
import com.oppo.stats.Logger;
import com.oppo.stats.NetworkUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class UploadTask
{
    public static void uploadException(Context context) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            LinkedList records = StatisticsDbReader.loadExceptions(context);
            if (records != null && !records.isEmpty()) {
                // The count of loaded records, taken before the upload, is what clearUploaded
                // receives on success.
                int recordSize = records.size();
                String json = StatisticsJsonBuilder.buildExceptionJson(context, records);
                // An empty payload skips the upload entirely and keeps the rows.
                if(!TextUtils.isEmpty(json)) {
                    Logger.debug("NearMeStatistics", "uploadException start.");
                    // Each method passes its own number to RetryUploader: 2 here, 0 for app logs,
                    // 1 for page visits, 3 for special starts, 4 for actions and 6 for downloads.
                    String response = RetryUploader.uploadWithRetry(context, 2, json);
                    // An empty response is treated as failure without being parsed.
                    boolean success = !TextUtils.isEmpty(response) ? ResponseParser.isSuccess(response) : false;
                    Logger.debug("NearMeStatistics", "uploadException finish.");
                    if(success) {
                        Logger.debug("NearMeStatistics", "clear uploaded info of Exception. start");
                        StatisticsDbReader.clearUploaded(context, "table_exception", recordSize);
                        Logger.debug("NearMeStatistics", "clear uploaded info of Exception. end");
                    }
                }
            }
        }
    }

    public static void uploadAppLog(Context context) {
        boolean success = false;
        if (NetworkUtil.isNetworkAvailable(context)) {
            LinkedList records = StatisticsDbReader.loadAppLogs(context);
            if (records != null && !records.isEmpty()) {
                int recordSize = records.size();
                String json = StatisticsJsonBuilder.buildAppLogJson(context, records);
                if(!TextUtils.isEmpty(json)) {
                    Logger.debug("NearMeStatistics", "uploadAppLog start.");
                    String response = RetryUploader.uploadWithRetry(context, 0, json);
                    // success is still false at this point, so an empty response means failure, as
                    // in the other methods.
                    boolean success1 = !TextUtils.isEmpty(response) ? ResponseParser.isSuccess(response) : success;
                    Logger.debug("NearMeStatistics", "uploadAppLog finish.");
                    if(success1) {
                        Logger.debug("NearMeStatistics", "clear uploaded info of AppLog. start");
                        StatisticsDbReader.clearUploaded(context, "table_app_log", recordSize);
                        Logger.debug("NearMeStatistics", "clear uploaded info of AppLog. end");
                    }
                }

            }
        }
    }

    public static void uploadPageVisit(Context context) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            LinkedList records = StatisticsDbReader.loadPageVisits(context);
            if (records != null && !records.isEmpty()) {
                int recordSize = records.size();
                String json = StatisticsJsonBuilder.buildPageVisitJson(context, records);
                if(!TextUtils.isEmpty(json)) {
                    boolean connected = false;
                    Logger.debug("NearMeStatistics", "uploadPageVisit start.");
                    String response = RetryUploader.uploadWithRetry(context, 1, json);
                    boolean success = !TextUtils.isEmpty(response) ? ResponseParser.isSuccess(response) : connected;
                    Logger.debug("NearMeStatistics", "uploadPageVisit finish.");
                    if(success) {
                        Logger.debug("NearMeStatistics", "clear uploaded info of PageVisit. start");
                        // The table name must match the one DatabaseHelper creates, or the clear
                        // touches the wrong rows or fails.
                        StatisticsDbReader.clearUploaded(context, "table_page_visit", recordSize);
                        Logger.debug("NearMeStatistics", "clear uploaded info of PageVisit. end");
                    }
                }
            }
        }
    }

    public static void uploadUserAction(Context context) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            List records = StatisticsDbReader.loadActions(context);
            if (records != null && !records.isEmpty()) {
                int recordSize = records.size();
                // Unlike the methods above, the start and finish logs are written even when the
                // payload is empty; success then stays false, so nothing is cleared.
                boolean success = false;
                Logger.debug("NearMeStatistics", "uploadUserAction start.");
                String json = StatisticsJsonBuilder.buildActionJson(context, records);
                if(!TextUtils.isEmpty(json)) {
                    String response = RetryUploader.uploadWithRetry(context, 4, json);
                    boolean parsed = !TextUtils.isEmpty(response) ? ResponseParser.isSuccess(response) : false;
                    success = parsed;
                }
                Logger.debug("NearMeStatistics", "uploadUserAction finish.");
                if(success) {
                    Logger.debug("NearMeStatistics", "clear uploaded info of UserAction. start");
                    StatisticsDbReader.clearUploaded(context, "table_action", recordSize);
                    Logger.debug("NearMeStatistics", "clear uploaded info of UserAction. end");
                }
            }
        }
    }

    public static void uploadDownloadAction(Context context) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            List records = StatisticsDbReader.loadDownloads(context);
            if (records != null && !records.isEmpty()) {
                int recordSize = records.size();
                boolean success = false;
                Logger.debug("NearMeStatistics", "uploadDownloadAction start.");
                String json = StatisticsJsonBuilder.buildDownloadJson(context, records);
                if(!TextUtils.isEmpty(json)) {
                    // 6 selects the download kind for RetryUploader.
                    String response = RetryUploader.uploadWithRetry(context, 6, json);
                    boolean parsed = !TextUtils.isEmpty(response) ? ResponseParser.isSuccess(response) : false;
                    success = parsed;
                }
                Logger.debug("NearMeStatistics", "uploadDownloadAction finish.");
                if(success) {
                    Logger.debug("NearMeStatistics", "clear uploaded info of DownloadAction. start");
                    // Clears exactly as many rows as were loaded before the upload.
                    StatisticsDbReader.clearUploaded(context, "table_download_action_app", recordSize);
                    Logger.debug("NearMeStatistics", "clear uploaded info of DownloadAction. end");
                }
            }
        }
    }

    public static void uploadSpecialAppStart(Context context) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            List records = StatisticsDbReader.loadSpecialAppStarts(context);
            if (records != null && !records.isEmpty()) {
                boolean success;
                // Records are sent one at a time in the order they were loaded.
                for(Iterator iterator = records.iterator(); iterator.hasNext(); ) {
                    SpecialAppStartRecord specialAppStartRecord = (SpecialAppStartRecord)iterator.next();
                    success = false;
                    Logger.debug("NearMeStatistics", "uploadSpecialAppStart start.");
                    String json = StatisticsJsonBuilder.buildSpecialAppStartJson(context, specialAppStartRecord);
                    if(!TextUtils.isEmpty(json)) {
                        String response = RetryUploader.uploadWithRetry(context, 3, json);
                        boolean parsed = !TextUtils.isEmpty(response) ? ResponseParser.isSuccess(response) : false;
                        success = parsed;
                    }
                    Logger.debug("NearMeStatistics", "uploadSpecialAppStart finish.");
                    if(success) {
                        Logger.debug("NearMeStatistics", "clear uploaded info of SpecialAppStart. start");
                        // Clears one row for each successful send, keeping the cleared count in
                        // step with the records sent so far.
                        StatisticsDbReader.clearUploaded(context, "table_special_app_start", 1);
                        Logger.debug("NearMeStatistics", "clear uploaded info of SpecialAppStart. end");
                    } else {
                        // The first failure ends the method, leaving that record and every later
                        // one stored for the next call; an empty payload counts as failure here
                        // too.
                        return;
                    }
                }
            }
        }
    }
}
