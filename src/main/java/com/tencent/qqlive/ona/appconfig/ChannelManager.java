/*
 * Process-wide holder for the channel number, created lazily by getInstance with double-checked
 * locking on the class, which relies on the volatile instance field. loadChannel stores the
 * context and starts a ChannelLoader, which fills channel and notifies listener later.
 */
package com.tencent.qqlive.ona.appconfig;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * PackageName : com.tencent.qqlive.ona.appconfig <br>
 */
public class ChannelManager {

    private static volatile ChannelManager instance = null;
    Context context;
    WeakReference<ChannelListener> listener;
    /**
     * Stays -1 until a ChannelLoader finishes.
     */
    int channel = -1;

    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    private ChannelManager() {

    }

    public void loadChannel(Context context) {
        this.context = context;
        new ChannelLoader(this).execute();
    }

    public int getChannel() {
        return channel;
    }
}
