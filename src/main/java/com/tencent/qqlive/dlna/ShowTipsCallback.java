/*
 * Visitor that sets the dlna_quick_tips child of each registered view to VISIBLE or INVISIBLE, so
 * hidden tips keep their layout space; views without that child are skipped.
 */
package com.tencent.qqlive.dlna;

import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qqlive.ona.base.ItemVisitor;
import com.tencent.tvoem.R;

class ShowTipsCallback implements ItemVisitor<View>
{
    final DlnaQuickOpenViewManager owner;
    final boolean visible;

    ShowTipsCallback(DlnaQuickOpenViewManager owner, boolean visible)
    {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void visit(View view)
    {
        RelativeLayout tips = (RelativeLayout) view.findViewById(R.id.dlna_quick_tips);
        if (tips != null)
        {
            if(visible) {
                tips.setVisibility(View.VISIBLE);
            } else {
                tips.setVisibility(View.INVISIBLE);
            }
        }
    }
}
