package com.tencent.qqlive.fancircle.image.util;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class AsyncTaskFuture extends FutureTask {

    final AsyncTask task;

    AsyncTaskFuture(AsyncTask task, Callable callable) {
        super(callable);
        this.task = task;
    }

    /**
     * Runs once the future ends, however it ends. On cancellation a null result is posted. On an
     * ExecutionException the cause is logged and a null result is posted.
     */
    protected void done() {
        try {
            task.postResultIfNotInvoked(get());
        } catch (InterruptedException e) {
            Log.w("AsyncTask", e);
        } catch (ExecutionException e) {
            Log.w("AsyncTask", "An error occurred while executing doInBackground()", e.getCause());
            task.postResult(null);
        } catch (CancellationException e) {
            task.postResultIfNotInvoked(null);
        }
    }
}
