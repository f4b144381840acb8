/*
 * Worker thread with its own Looper that drains its message queue by hand. It reaches the hidden
 * queue methods through reflection and dispatches only messages aimed at a CacheHandler. post and
 * postDelayed may be called from other threads; until run has created the handler, they block on
 * this thread's monitor.
 */
package com.tencent.qqlive.cache;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.tencent.qqlive.ona.utils.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class CacheThread extends Thread {

    private CacheHandler handler;

    public CacheThread(String name, int priority) {
        super(name);
        setPriority(priority);
    }

    public void post(Runnable r) {
        postDelayed(r, 0);
    }

    public void postDelayed(Runnable r, long delay) {
        final CacheHandler handler = getHandler();
        if (handler != null) {
            handler.postDelayed(r, delay);
        }

    }

    /**
     * Skips locking once the handler exists; otherwise waits for the notifyAll in run. If the wait
     * is interrupted, it returns whatever handler is set, possibly null, and the caller's post is
     * then dropped.
     */
    private CacheHandler getHandler() {
        if (handler != null) {
            return handler;
        }
        synchronized (this) {
            if (handler != null) {
                return handler;
            }
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return handler;
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        // Must be assigned before notifyAll so that woken callers find a non-null handler.
        handler = new CacheHandler();
        synchronized (this) {
            notifyAll();
        }
        final Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new RuntimeException("No Looper; Looper.prepare() wasn't called on this thread.");
        }
        final MessageQueue queue = getMessageQueue(looper);
        // Without the queue, the thread ends here without handling any message.
        if (queue == null) return;
        Binder.clearCallingIdentity();
        Binder.clearCallingIdentity();
        while (true) {
            Message msg = nextMessage(queue);
            if (msg == null) {
                // No message indicates that the message queue is quitting.
                return;
            }
            final Handler target = msg.getTarget();
            // Messages from other handlers are not dispatched, only recycled.
            if (target instanceof CacheHandler) {
                target.dispatchMessage(msg);
            }
            Binder.clearCallingIdentity();
            try {
                msg.recycle();
            } catch (IllegalStateException ignored) {
                // Messages taken from the queue are still marked in use; leave them to the GC.
            }
        }
    }

    private MessageQueue getMessageQueue(Looper looper) {
        MessageQueue queue = null;
        try {
            Method method = looper.getClass().getMethod("getQueue");
            queue = (MessageQueue) method.invoke(looper);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {

        }
        return queue;
    }

    private Message nextMessage(MessageQueue queue) {
        Message message = null;
        try {
            // A null result, including one from a reflection failure, ends the loop in run as if
            // the queue were quitting.
            Method method = ReflectionUtils.findMethod(queue, "next", null);
            message = (Message) method.invoke(queue);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
        }
        return message;
    }
}
