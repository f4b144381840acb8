/*
 * Runnable that asks the owning ChapterListAdapter to refresh by calling notifyDataSetChanged when
 * it runs.
 */
package com.tencent.qqlive.ona.adapter;

class ListRefreshRunnable implements Runnable {
    
    final ChapterListAdapter owner;
    
    ListRefreshRunnable(ChapterListAdapter outer) {
        owner = outer;
    }
    
    @Override
    public void run() {
        owner.notifyDataSetChanged();
    }
    
}
