/*
 * Cached image button and label for one inflated share item.
 */
package com.tencent.qqlive.ona.shareui;

import android.widget.ImageButton;
import android.widget.TextView;

public class ShareIconViewHolder {
    ImageButton icon;
    TextView label;

    protected ShareIconViewHolder(){
    }
}
