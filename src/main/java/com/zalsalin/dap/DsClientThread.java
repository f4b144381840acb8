/*
 * Runs the manager's queued work on its own looper thread: the manager posts messages, and this
 * class, acting as the Handler callback, handles them here. Creating the client on this thread
 * writes it into manager.client, which callers on other threads then read. The context is held
 * weakly; if it has been cleared when MSG_CREATE_CLIENT runs, no client is created.
 */
package com.zalsalin.dap;

import static com.zalsalin.dap.DsClientManager.MSG_CREATE_CLIENT;
import static com.zalsalin.dap.DsClientManager.MSG_ON_ENABLED;
import static com.zalsalin.dap.DsClientManager.MSG_PROFILE_CHANGED;
import static com.zalsalin.dap.DsClientManager.TAG;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

class DsClientThread extends HandlerThread implements Handler.Callback {

    final DsClientManager manager;

    /**
     * A weak reference, so this thread alone does not keep the context reachable.
     */
    private WeakReference<Context> contextRef = null;

    public DsClientThread(DsClientManager manager, String name, Context context) {
        super(name);

        this.manager = manager;

        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CREATE_CLIENT: {

                DsLog.debug(TAG, "handleMessage CurrentThread = " + Thread.currentThread().getName() + " id:" + Thread.currentThread().getId());
                Context context = contextRef.get();
                if (context != null) {
                    // The manager is passed to the factory along with the context, and initialize
                    // is called right after creation, still on this thread.
                    manager.client = DsClientFactory.createClient(context, manager);

                    manager.client.initialize();
                }
                break;
            }

            case MSG_ON_ENABLED:
                // Messages that arrive before initialisation, or after release has cleared the
                // flags, are dropped without any effect.
                if (manager.isAvailable() && manager.isInitialised()) {
                    // msg.obj must be a Boolean; a null value would throw when it is unboxed.
                    boolean on = (Boolean)msg.obj;
                    DsLog.debug(TAG, "handleMessage( MSG_ON_ENABLED on = " + on + " )");
                    manager.setDolbySurroundEnabled(on);
                }
                break;
            case MSG_PROFILE_CHANGED:
                if (manager.isAvailable() && manager.isInitialised()) {
                    DsLog.debug(TAG, "handleMessage( MSG_PROFILE_CHANGED, reset the profile index to " + manager.profileIndex + " )");
                    try {
                        // Reapplies the index last stored in manager.profileIndex, which
                        // setProfile, getProfile and the application settings cache all write.
                        manager.client.applyProfile(manager.profileIndex);
                    } catch (Exception e) {
                        Log.e(TAG, "Internal Exception. DsClient call failed: " + e.getMessage());
                        throw new RuntimeException(e);
                    }
                }
                break;
        }
        // Returning true for every code, unknown ones included, stops Handler from also calling
        // its own handleMessage.
        return true;
    }

}
