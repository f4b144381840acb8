/*
 * Delayed task that showView posts for 10,000 ms later: it hides the tips on all registered views
 * and sets tips mode 2.
 */
package com.tencent.qqlive.dlna;

class HideTipsRunnable implements Runnable
{
    final DlnaQuickOpenViewManager owner;

    HideTipsRunnable(DlnaQuickOpenViewManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.updateTipsVisibility(false);
        DlnaUtils.setQuickTipsMode(2);
    }
}
