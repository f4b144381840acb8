package com.tencent.qqlive.ona.player.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.view.MarkLabelView;

/**
 * Used by the cover grid adapter associated with the player controller.
 *
 */
class CoverGridViewHolder {

    /**
     * The item layout; this is used to mark the selected item.
     */
    public LinearLayout layout;

    /**
     * The text view that shows the episode cover name.
     */
    public TextView titleView;

    /**
     * The right divider view between items.
     */
    public View rightDivider;

    /**
     * The bottom divider view between items.
     */
    public View bottomDivider;

    /**
     * Shows the poster's mark labels. It is hidden when there are none.
     */
    public MarkLabelView markLabelView;

}
