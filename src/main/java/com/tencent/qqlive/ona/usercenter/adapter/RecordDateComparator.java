/*
 * Sorts mixed watch records newest first. A WatchRecord's time is its uiDate, an ItemInfo's time
 * is getTotal, and any other object counts as 0.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

import com.tencent.qqlive.model.info.ItemInfo;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;

import java.util.Comparator;

class RecordDateComparator implements Comparator<Object> {
	final WatchRecordAdapter adapter;
	RecordDateComparator(WatchRecordAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object object1, Object object2) {
		// 按时间从新到旧排序，同时支持热播记录与本地记录两种类型
		int item1 = 0;
		if(object1 instanceof WatchRecord) {
			item1 = ((WatchRecord) object1).uiDate;
		} else if(object1 instanceof ItemInfo) {
			item1 = ((ItemInfo)object1).getTotal();
		}
		int item2 = 0;
		if(object2 instanceof WatchRecord) {
			item2 = ((WatchRecord) object2).uiDate;
		} else if(object2 instanceof ItemInfo) {
			item2 = ((ItemInfo)object2).getTotal();
		}
		// Subtracting first from second puts larger times first. For example, uiDate 200 against a
		// total of 100 returns -100, so the record at 200 sorts ahead.
		return item2 - item1;
	}
}
