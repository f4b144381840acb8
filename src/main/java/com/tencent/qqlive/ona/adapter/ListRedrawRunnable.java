/*
 * Runnable that asks the owning ChapterListAdapter to redraw by calling notifyDataSetChanged when
 * it runs.
 */
package com.tencent.qqlive.ona.adapter;

class ListRedrawRunnable implements Runnable {
    
    final ChapterListAdapter owner;
    
    ListRedrawRunnable(ChapterListAdapter outer) {
        owner = outer;
    }
    
    @Override
    public void run() {
        owner.notifyDataSetChanged();
    }
    
}
