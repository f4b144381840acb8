/*
 * Groups the root view, a TextView title and an ImageView icon for one TV item row.
 */
package com.tencent.qqlive.dlna;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TvItemViewHolder {
    public View rootView;
    public TextView titleView;
    public ImageView iconView;
}
