package com.tencent.qqlive.ona.player.plugin;

import com.tencent.qqlive.ona.share.ShareManager2;

/**
 * Posted on share success. It resets only while the share is still ready, and always unregisters
 * the plugin from ShareManager2.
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
        ShareManager2.getInstance().removeListener(plugin);
    }
}
