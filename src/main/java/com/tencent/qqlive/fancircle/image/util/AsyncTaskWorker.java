/*
 * Background body of an AsyncTask: marks the task invoked, lowers the thread priority, runs
 * doInBackground on params and returns whatever postResult gives back.
 */
package com.tencent.qqlive.fancircle.image.util;

import android.os.Process;

class AsyncTaskWorker extends WorkerCallable {

    final AsyncTask task;

    AsyncTaskWorker(AsyncTask task) {
        this.task = task;
    }

    @Override
    public Object call() {
        task.taskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Object result = task.doInBackground(params);
        return task.postResult(result);
    }
}
