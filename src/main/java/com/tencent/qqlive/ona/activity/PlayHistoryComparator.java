/*
 * Orders play-history items by sort time, newest first. For times 100 and 50 it returns -1, so 100
 * sorts ahead; equal times give 0.
 */
package com.tencent.qqlive.ona.activity;

import java.util.Comparator;

class PlayHistoryComparator implements Comparator {
	final PlayHistroryActivity activity;
	PlayHistoryComparator(PlayHistroryActivity activity) {
		this.activity = activity;
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		PlayHistoryItem item1 = (PlayHistoryItem) lhs;
		PlayHistoryItem item2 = (PlayHistoryItem) rhs;
		return item1.getSortTime() > item2.getSortTime() ? -1 : (item1.getSortTime() < item2.getSortTime() ? 1 : 0);
	}
}
