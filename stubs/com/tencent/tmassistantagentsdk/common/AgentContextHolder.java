// Stand-in for the app-store agent SDK's context holder (tmassistant agent SDK): keeps the context
// and channel that the host sets.
package com.tencent.tmassistantagentsdk.common;

import android.content.Context;

public class AgentContextHolder {
    private static final AgentContextHolder instance = new AgentContextHolder();
    private Context context;
    private String channel = "";

    public static AgentContextHolder getInstance() {
        return instance;
    }

    public synchronized void setContext(Context context, String channel) {
        this.context = context;
        this.channel = channel;
    }

    public synchronized Context getContext() {
        return context;
    }

    public synchronized String getChannel() {
        return channel;
    }
}
