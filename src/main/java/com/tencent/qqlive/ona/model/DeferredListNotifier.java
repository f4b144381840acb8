/*
 * Runnable that asks the owning WatchRecordModel's storage to delete watch records for the owner's
 * userId, passing the given key list and flag.
 */
package com.tencent.qqlive.ona.model;

import java.util.ArrayList;

class DeferredListNotifier implements Runnable
{
    final WatchRecordModel owner;

    final ArrayList list;

    final boolean flag;

    DeferredListNotifier(final WatchRecordModel owner, final ArrayList list, final boolean flag) {
        this.owner = owner;
        this.list = list;
        this.flag = flag;
    }

    @Override
    public void run() {
        this.owner.storage.deleteWatchRecords(this.owner.userId, (ArrayList<String>)this.list, this.flag);
    }
}
