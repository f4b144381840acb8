/*
 * Callback that ChannelLoader invokes on its background thread after it stores a channel number in
 * ChannelManager.
 */
package com.tencent.qqlive.ona.appconfig;

/**
 * PackageName : com.tencent.qqlive.ona.appconfig <br>
 */
public interface ChannelListener {

    void onChannelChanged();
}
