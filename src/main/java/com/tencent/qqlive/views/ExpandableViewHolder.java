/*
 * Tag on a child row that holds that group's cell views in childIds order, plus the owning
 * adapter.
 */
package com.tencent.qqlive.views;

import android.view.View;

public class ExpandableViewHolder {

    public View[] views;
    
    final ExpandableGridAdapter adapter; 
    
    public ExpandableViewHolder(ExpandableGridAdapter ad){
        adapter = ad;
    }
}
