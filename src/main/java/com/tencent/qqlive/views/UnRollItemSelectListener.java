package com.tencent.qqlive.views;

import android.view.View;

/**
 * Select handler for an UnRollListView item. Like the item click handler, it reports the stored
 * item view, position and adapter id to the list's itemClickListener, if set.
 */
class UnRollItemSelectListener implements View.OnClickListener{
    final UnRollListView listView;
    
    final View itemView;
    final int position;
    
    UnRollItemSelectListener(UnRollListView view, View iview, int pos){
        listView = view;
        itemView = iview;
        position = pos;
    }
    
    @Override
    public void onClick(View arg0) {
        if(listView.itemClickListener != null){
            // The clicked view argument is ignored. The item view stored at creation is reported
            // instead.
            listView.itemClickListener.onItemClick(listView.parentView, itemView, position, listView.adapter.getItemId(position));
        }
    }

}
