/*
 * Task that postTipsVisibility posts to the main looper; it walks the manager's view registry and
 * sets each view's icon from the captured flag through ViewUpdateCallback.
 */
package com.tencent.qqlive.dlna;

class ForEachViewRunnable implements Runnable
{
    final DlnaQuickOpenViewManager owner;
    final boolean visible;

    ForEachViewRunnable(DlnaQuickOpenViewManager owner, boolean visible)
    {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void run()
    {
        owner.viewRegistry.forEach(new ViewUpdateCallback(this));
    }
}
