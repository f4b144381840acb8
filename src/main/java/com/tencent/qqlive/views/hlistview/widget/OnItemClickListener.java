package com.tencent.qqlive.views.hlistview.widget;

import android.view.View;

/**
 * Called when an item of a horizontal list has been tapped.
 */
public interface OnItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
