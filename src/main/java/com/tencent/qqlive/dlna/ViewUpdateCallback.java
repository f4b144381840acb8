/*
 * Visitor used by ForEachViewRunnable: it passes the runnable's captured flag to setIconState for
 * each registered view, which picks that view's icon.
 */
package com.tencent.qqlive.dlna;

import android.view.View;

import com.tencent.qqlive.ona.base.ItemVisitor;

class ViewUpdateCallback implements ItemVisitor<View>
{
    final ForEachViewRunnable parent;

    ViewUpdateCallback(ForEachViewRunnable parent)
    {
        this.parent = parent;
    }

    @Override
    public void visit(View view)
    {
        parent.owner.setIconState(view, parent.visible);
    }
}
