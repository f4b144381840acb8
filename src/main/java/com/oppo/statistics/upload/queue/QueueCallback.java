/*
 * Handles the owner's messages on the owner's thread: PROCESS drains the queue one object at a
 * time, and REFRESH asks the owner to quit if it is still idle.
 */
package com.oppo.statistics.upload.queue;

import android.os.Handler;
import android.os.Message;

final class QueueCallback implements Handler.Callback
{
    // drain the pending queue
    final static int PROCESS=101;
    // quit the thread once it has been idle
    final static int REFRESH=100;
    
    final MessageQueueThread owner;

    /**
     * constructor 
     * @param owner thread whose queue is drained
     */
    QueueCallback(MessageQueueThread owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        switch (message.what)
        {
            default:
                // Returning false lets the Handler fall back to its own handleMessage for codes
                // other than these two.
                return false;
            case PROCESS:
                // Keeps looping until the queue is empty, so objects posted during processing are
                // handled in the same pass.
                while (owner.hasPending())
                {
                    Object obj=null;
                    try
                    {
                        obj = owner.dequeue();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    if (obj != null)
                    {
                        owner.process(obj);
                    }
                    // Each time the queue drains, an idle quit is scheduled; a later post removes
                    // it before it fires.
                    if(!owner.hasPending())
                    {
                        long timeout = owner.getIdleTimeout();
                        owner.handler.sendEmptyMessageDelayed(REFRESH, timeout);
                    }
                }
                break;
            case REFRESH:
                owner.quitIfIdle();
                break;
        }
        return true;
    }
}
