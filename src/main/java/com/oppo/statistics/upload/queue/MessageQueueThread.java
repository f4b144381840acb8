/*
 * Runs a background looper thread that keeps posted objects in a first-in, first-out queue and
 * hands each one, on that thread, to the subclass's process method. post adds an object and
 * schedules a PROCESS message for QueueCallback, which drains the queue and then schedules REFRESH
 * after getIdleTimeout. REFRESH quits the looper and calls release if nothing arrived in the
 * meantime. After that, post throws, so callers have to build a new thread.
 */
package com.oppo.statistics.upload.queue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;

public abstract class MessageQueueThread extends HandlerThread
{
    /**
     * Created in start, so start must run before the first post, which uses this handler.
     */
    Handler handler;

    private Object queueLock=new Object();
    private Queue queue;
    private Object stateLock=new Object();
    private Handler.Callback callback;
    private volatile boolean quitting;

    protected MessageQueueThread(String name)
    {
        super(name);
        queue = new LinkedList();
        callback = new QueueCallback(this);
    }

    /**
     * Rejects null and any object equal to one already waiting, returning false so that post
     * schedules nothing for it.
     */
    private boolean enqueue(Object object)
    {
        synchronized (queueLock)
        {
            return object != null && !queue.contains(object) && queue.offer(object);
        }
    }

    final boolean hasPending()
    {
        synchronized (queueLock)
        {
            return queue != null && !queue.isEmpty();
        }
    }

    final Object dequeue()
    {
        synchronized (queueLock)
        {
            return queue != null && !queue.isEmpty() ? queue.poll() : null;
        }
    }

    /**
     * Synchronized on the thread like post, so nothing can be enqueued between the empty check and
     * the quit; a post that comes after sees quitting and throws.
     */
    final synchronized void quitIfIdle()
    {
        if (!isQuitting() && !hasPending())
        {
            Looper looper = getLooper();
            if (looper != null)
            {
                synchronized (stateLock)
                {
                    quitting = true;
                }
                looper.quit();
                release();
            }
        }
    }

    protected abstract long getIdleTimeout();

    protected abstract void process(Object object);

    public final synchronized void post(Object object, long delayMillis)
    {
        if (isQuitting())
        {
            throw new IllegalThreadStateException("Thread has died.");
        }
        if(enqueue(object))
        {
            // A new object cancels the pending idle quit; the timeout starts again once the queue
            // drains.
            if (handler.hasMessages(QueueCallback.REFRESH))
            {
                handler.removeMessages(QueueCallback.REFRESH);
            }
            // Only one PROCESS message is pending at a time, so the delay of a later post is
            // ignored while an earlier one waits.
            if (!handler.hasMessages(QueueCallback.PROCESS))
            {
                handler.sendEmptyMessageDelayed(QueueCallback.PROCESS, delayMillis);
            }
        }
    }

    protected void release()
    {
    }

    public final boolean isQuitting()
    {
        synchronized (stateLock)
        {
            return quitting;
        }
    }

    @Override
    public synchronized void start()
    {
        super.start();
        // HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
        // handler is bound to this thread.
        Looper looper = getLooper();
        handler = new Handler(looper, callback);
    }
}
