/*
 * Runnable that walks the feed list's listeners2 collection in iteration order, removing null
 * entries and calling onNotify on the others.
 */
package com.tencent.qqlive.ona.circle.model;

import java.util.Iterator;

class ListenerNotifyTask implements Runnable {
    
    final BaseFeedList feedList;
    
    ListenerNotifyTask(BaseFeedList feedList) {
        this.feedList = feedList;
    }
    
    public void run() {
        FeedListener listener;

        BaseFeedList feedListLocal = this.feedList;
        Iterator<FeedListener> it = feedListLocal.listeners2.iterator();
        while (it.hasNext()) {
            listener = it.next();
            if(listener == null){
                // Removing through the iterator keeps the loop valid while pruning.
                it.remove();
            }else{
                listener.onNotify();
            }
        }
    }
}
