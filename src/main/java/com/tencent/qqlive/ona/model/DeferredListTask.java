/*
 * Runnable that saves the given watch record list through the owner's storage for the owner's
 * userId.
 */
package com.tencent.qqlive.ona.model;

import java.util.ArrayList;

class DeferredListTask implements Runnable
{
    final WatchRecordModel owner;
    final ArrayList list;


    DeferredListTask(final WatchRecordModel owner, final ArrayList list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        this.owner.storage.saveWatchRecords(this.owner.userId, this.list);
    }


}
