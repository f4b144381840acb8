/*
 * Plain field holder for one row's container, title, subtitle and time text views, divider and
 * shadow view.
 */
package com.tencent.qqlive.ona.player.view.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    public RelativeLayout container;
    public TextView titleView;
    public TextView subtitleView;
    public TextView timeView;
    public View divider;
    public View shadowView;
}
