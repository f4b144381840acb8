/*
 * Runnable that ControllerMaskPlugin.hideMask posts after its 300 ms fade-out; running it sets the
 * plugin's mask view GONE.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.view.View;

class HideMaskTask implements Runnable
{
    final ControllerMaskPlugin plugin;

    HideMaskTask(ControllerMaskPlugin controllermaskplugin)
    {
        super();
        plugin = controllermaskplugin;
    }

    public void run()
    {
        plugin.maskView.setVisibility(View.GONE);
    }
}
