/*
 * Runs uploads of stored statistics on one background thread, keyed by an integer type code posted
 * through schedule. The queue rejects equal objects, so repeated requests for a type that is still
 * waiting collapse into one. process uploads app starts directly, refreshes the server config for
 * type 6, and passes the other types to UploadTask. The thread quits after two idle minutes, and
 * the next schedule builds a new one.
 */
package com.oppo.statistics.upload.queue;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oppo.statistics.record.ClientConfigInfo;
import com.oppo.statistics.upload2.ConfigUpdater;
import com.oppo.statistics.upload2.ResponseParser;
import com.oppo.statistics.upload2.RetryUploader;
import com.oppo.config.StatisticsDbReader;
import com.oppo.config.StatisticsPrefs;
import com.oppo.statistics.json.StatisticsJsonBuilder;
import com.oppo.statistics.upload.UploadTask;
import com.oppo.stats.Logger;
import com.oppo.stats.NetworkUtil;

import java.util.List;

public final class UploadThread extends MessageQueueThread
{
    /**
     * lock
     */
    private static Object lock = new Object();

    /**
     * instance
     */
    private volatile static UploadThread instance;

    /**
     * context
     */
    private Context context;

    /**
     * Task
     */
    private UploadTask uploader = new UploadTask();

    /**
     * constructor
     * 
     * @param context context
     */
    private UploadThread(Context context)
    {
        super("HttpThread");
        // Holds the application context from getInstance; release sets it to null when the thread
        // quits.
        this.context = context;
    }

    /**
     * get instance
     * 
     * @param context context
     * @return UploadThread instance
     */
    private static UploadThread getInstance(Context context)
    {
        synchronized (lock)
        {
            // A quitting instance rejects posts, so it is replaced, under the lock, by a newly
            // started one.
            if (instance == null || instance.isQuitting())
            {
                context = context.getApplicationContext();
                instance = new UploadThread(context);
                instance.start();
            }
            return instance;
        }
    }

    /**
     * delayMillis applies only when no PROCESS message is already pending; otherwise the type
     * joins the queue and runs in the pass already scheduled.
     */
    public static void schedule(Context context, Integer dataRecordType, long delayMillis)
    {
        try
        {
            getInstance(context).post(dataRecordType, delayMillis);
        }
        catch (IllegalThreadStateException e)
        {
            // Retries once on a new instance when the current one began quitting between
            // getInstance and post.
            getInstance(context).post(dataRecordType, delayMillis);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.oppo.statistics.upload.queue.MessageQueueThread#getIdleTimeout()
     */
    @Override
    protected final long getIdleTimeout()
    {
        // 1000 × 60 × 2 = 120000 ms with an empty queue before the thread quits.
        return 1000 * 60 * 2; // 2min idle -> suicide
    }

    /*
     * (non-Javadoc)
     * @see com.oppo.statistics.upload.queue.MessageQueueThread#process(java.lang.Object)
     */
    @Override
    protected final void process(Object object)
    {
        Integer dataRecordType = (Integer) object;
        if (dataRecordType != null)
        {
            try
            {
                Context context = this.context;
                // Types 1 to 8 each have a case; any other value does nothing.
                switch (dataRecordType)
                {
                    case 1:
                        Logger.log("DCS", "====uploadAppStart====");
                        // With no network nothing is read or cleared, so the stored rows wait for
                        // a later request.
                        if (NetworkUtil.isNetworkAvailable(context))
                        {
                            List list = StatisticsDbReader.loadAppStarts(context);
                            if (list != null && !list.isEmpty())
                            {
                                // The row count is taken here and later passed to clearAppStart
                                // once the upload succeeds.
                                int size = list.size();
                                Logger.log("DCS", "====uploadAppStart====infocount:" + size);
                                Logger.info("NearMeStatistics", "uploadAppStart start.");
                                boolean success = false;
                                String json = StatisticsJsonBuilder.buildAppStartJson(context, list);
                                if (!TextUtils.isEmpty(json))
                                {
                                    // An empty JSON or an empty response leaves success false, so
                                    // no rows are cleared.
                                    String response = RetryUploader.uploadWithRetry(context, 3, json);
                                    if (!TextUtils.isEmpty(response))
                                    {
                                        success = ResponseParser.isSuccess(response);
                                    }
                                }
                                Logger.info("NearMeStatistics", "uploadAppStart finish.");
                                Logger.log("DCS", "====uploadAppStart====uploadResult:" + success);
                                // drop the uploaded rows only when the server accepted them
                                if (success)
                                {
                                    StatisticsDbReader.clearAppStart(context, size);
                                }
                            }
                        }
                        break;
                    case 2:
                        // The other types go to the shared UploadTask and run on this thread, one
                        // queued type after another.
                        uploader.uploadUserAction(context);
                        break;
                    case 3:
                        uploader.uploadPageVisit(context);
                        break;
                    case 4:
                        uploader.uploadAppLog(context);
                        break;
                    case 5:
                        uploader.uploadException(context);
                        break;
                    case 6:
                        // The config update is tried only when the network is available, and the
                        // time is saved only when updateServerConfig returns true.
                        if (NetworkUtil.isNetworkAvailable(context)
                                && ConfigUpdater.updateServerConfig(context, ClientConfigInfo.fromContext(context)))
                        {
                            long currentTimeMillis = System.currentTimeMillis();
                            SharedPreferences preferences = StatisticsPrefs.getPreferences(context);
                            if (preferences != null)
                            {
                                SharedPreferences.Editor editor = preferences.edit();
                                // Stores the time of the last successful config update under
                                // config.update.time.
                                editor.putLong("config.update.time", currentTimeMillis);
                                editor.commit();
                            }
                        }
                        break;
                    case 7:
                        uploader.uploadSpecialAppStart(context);
                        break;
                    case 8:
                        uploader.uploadDownloadAction(context);
                        break;
                    default:
                        break;
                }
            }
            catch (Exception e)
            {
                // A failing upload is logged, and the loop goes on to the next queued type instead
                // of ending the handler thread.
                Logger.log("NearMeStatistics", e);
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
        // Runs after the looper has been told to quit; clearing the context leaves the stopped
        // thread no reference to it.
        context = null;
        synchronized (lock)
        {
            // getInstance may already have installed a newer instance; the identity check keeps
            // that one.
            if (instance == this)
            {
                instance = null;
            }
        }
    }
}
