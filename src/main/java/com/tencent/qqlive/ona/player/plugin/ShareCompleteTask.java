package com.tencent.qqlive.ona.player.plugin;

import com.tencent.qqlive.ona.share.ShareSessionManager;

/**
 * Posted on share success. It resets only while the share is still ready, and always unregisters
 * the plugin from ShareSessionManager.
 */
class ShareCompleteTask implements Runnable
{
    final ShareEntryPlugin plugin;

    ShareCompleteTask(ShareEntryPlugin shareEntryPlugin)
    {
        super();
        plugin = shareEntryPlugin;
    }

    public void run()
    {
        if (plugin.mEventProxy != null && plugin.shareReady)
        {
            plugin.resetShareState();
        }
        ShareSessionManager.getInstance().removeListener(plugin);
    }
}
