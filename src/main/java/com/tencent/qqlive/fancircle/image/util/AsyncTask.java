/*
 * Runs a subclass's doInBackground on an executor and hands the result back through a shared
 * static handler. Each instance wraps a worker callable, which holds the params, in a FutureTask
 * that is submitted once. Status moves from PENDING to RUNNING in executeOnExecutor and to
 * FINISHED in finish, and any second start throws. execute uses the single-thread serial executor
 * by default, so tasks started that way run one after another unless a pool executor is passed
 * explicitly.
 */
package com.tencent.qqlive.fancircle.image.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask<Params, Progress, Result> {
    private static final int CORE_POOL_SIZE;
    private static final int MAX_POOL_SIZE;
    public static final Executor FIXED_THREAD_EXECUTOR;
    private static final AsyncTaskHandler sHandler;
    private static final ThreadFactory sThreadFactory;
    private static final ArrayBlockingQueue<Runnable> sPoolWorkQueue;
    public static final Executor THREAD_POOL_EXECUTOR;
    public static final Executor SERIAL_EXECUTOR;
    private static volatile Executor sDefaultExecutor;
    private final AtomicBoolean cancelled;
    private volatile Status status;
    final AtomicBoolean taskInvoked;
    private final WorkerCallable<Params, Result> worker;
    private final FutureTask<Result> future;

    static {
        // On Honeycomb or later the pool keeps 6 core threads and may grow to 50; otherwise the
        // limits are 3 and 20.
        CORE_POOL_SIZE = (SdkVersion.isHoneycombOrLater() ? 6 : 3);
        MAX_POOL_SIZE = (SdkVersion.isHoneycombOrLater() ? 50 : 20);
        sThreadFactory = new AsyncTaskThreadFactory();
        // Queue capacity is twice the core size, which gives 12 or 6 waiting tasks.
        sPoolWorkQueue = new ArrayBlockingQueue<>(AsyncTask.CORE_POOL_SIZE * 2);
        // Threads beyond the core count start only once the queue is full, and idle ones end after
        // one second. When every thread is busy and the queue is full, DiscardOldestPolicy drops
        // the oldest queued future without running it.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(AsyncTask.CORE_POOL_SIZE, AsyncTask.MAX_POOL_SIZE, 1L, TimeUnit.SECONDS, AsyncTask.sPoolWorkQueue, AsyncTask.sThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
        SERIAL_EXECUTOR = Executors.newSingleThreadExecutor(AsyncTask.sThreadFactory);
        FIXED_THREAD_EXECUTOR = Executors.newFixedThreadPool(AsyncTask.CORE_POOL_SIZE, AsyncTask.sThreadFactory);
        sHandler = new AsyncTaskHandler();
        AsyncTask.sDefaultExecutor = AsyncTask.SERIAL_EXECUTOR;
    }

    public AsyncTask() {
        super();
        this.status = Status.PENDING;
        this.cancelled = new AtomicBoolean();
        this.taskInvoked = new AtomicBoolean();
        // The worker is built first because the future wraps it; both keep a reference to this
        // task.
        this.worker = new AsyncTaskWorker(this);
        this.future = new AsyncTaskFuture(this, this.worker);
    }

    // Entry points used by the worker and future classes to deliver results
    static Object access$6300(final AsyncTask task, final Object result) {
        return task.postResult(result);
    }

    static void access$6800(final AsyncTask task, final Object result) {
        task.postResultIfNotInvoked(result);
    }

    /**
     * Posts only while taskInvoked is still false; once the flag is set this call does nothing, so
     * this path cannot post the result a second time.
     */
    void postResultIfNotInvoked(final Result result) {
        if (!this.taskInvoked.get()) {
            this.postResult(result);
        }
    }

    Result postResult(final Result result) {
        // Message code 1 carries the task and its result in an AsyncTaskResult. The result is
        // returned unchanged so the caller can pass it on as its own return value.
        sHandler.obtainMessage(1, new AsyncTaskResult<Object>(this, result)).sendToTarget();
        return result;
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(final Params... p0);

    protected void onPostExecute(final Result result) {
    }

    protected void onProgressUpdate(final Progress... array) {
    }

    /**
     * The default hands off to the no-argument hook, so a subclass may override either one.
     */
    protected void onCancelled(final Result result) {
        this.onCancelledWithoutResult();
    }

    protected void onCancelledWithoutResult() {
    }

    public final boolean isCancelled() {
        return this.cancelled.get();
    }

    public final boolean cancel(final boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so finish reports onCancelled even when
        // future.cancel returns false because the work already completed.
        this.cancelled.set(true);
        return this.future.cancel(mayInterruptIfRunning);
    }

    public final AsyncTask<Params, Progress, Result> execute(final Params... array) {
        return this.executeOnExecutor(AsyncTask.sDefaultExecutor, array);
    }

    /**
     * Only a PENDING task gets past the check. onPreExecute runs on the calling thread before
     * submission, and the params are stored in the worker before executor.execute so the worker
     * thread can read them.
     */
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(final Executor executor, final Params... params) {
        if (this.status != Status.PENDING) {
            switch (this.status) {
                case RUNNING: {
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                }
                case FINISHED: {
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                }
            }
        }
        this.status = Status.RUNNING;
        this.onPreExecute();
        this.worker.params = params;
        executor.execute(this.future);
        return this;
    }

    final void finish(final Result result) {
        if (this.isCancelled()) {
            this.onCancelled(result);
        }
        else {
            this.onPostExecute(result);
        }
        // FINISHED is set only after the callback returns, so a callback that tries to execute the
        // task again still sees RUNNING and gets an exception.
        this.status = Status.FINISHED;
    }

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED;

        private Status() {
        }
    }
}
