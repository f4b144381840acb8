/*
 * Orders watch records by uiDate, newest first. For dates 100 and 200, compare returns 200 - 100 =
 * 100, a positive result, so the record dated 100 sorts after the one dated 200.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.protocol.jce.WatchRecord;

import java.util.Comparator;

class WatchRecordDateComparator implements Comparator
{
    final WatchRecordModel owner;

    WatchRecordDateComparator(final WatchRecordModel owner) {
        this.owner = owner;
    }

    @Override
    public int compare(final Object o, final Object o2) {
        return this.compareRecords((WatchRecord)o, (WatchRecord)o2);
    }

    public int compareRecords(final WatchRecord watchRecord, final WatchRecord watchRecord2) {
        return watchRecord2.uiDate - watchRecord.uiDate;
    }
}
