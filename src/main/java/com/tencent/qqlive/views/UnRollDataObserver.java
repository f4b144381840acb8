package com.tencent.qqlive.views;

import android.database.DataSetObserver;

/**
 * Observer that rebuilds the UnRollListView's item views whenever its adapter reports a data
 * change.
 */
class UnRollDataObserver extends DataSetObserver{
    final UnRollListView listView;
    
    UnRollDataObserver(UnRollListView view){
        listView = view;
    }
    
    @Override
    public void onChanged() {
        super.onChanged();
        listView.refreshItems();
    }

}
