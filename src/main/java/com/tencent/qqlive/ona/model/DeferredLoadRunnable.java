/*
 * Runnable that saves one key/value pair through the owner's storage with saveCidVid, passing a
 * null user id.
 */
package com.tencent.qqlive.ona.model;

class DeferredLoadRunnable implements Runnable
{
    final WatchRecordModel owner;
    final String key;
    final String value;

    DeferredLoadRunnable(final WatchRecordModel owner, final String key, final String value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        this.owner.storage.saveCidVid(null, this.key, this.value);
    }
}
