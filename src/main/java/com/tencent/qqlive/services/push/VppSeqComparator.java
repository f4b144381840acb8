/*
 * Applies the same descending-seq ordering as MsgSeqComparator to VppItem, for buildVppMsg, so the
 * highest seq comes first; for example, 5, 7, 6 sort to 7, 6, 5.
 */
package com.tencent.qqlive.services.push;

import java.util.Comparator;

/**
 * vpplist big number first
 */
class VppSeqComparator implements Comparator {

	final PushNotifier pushNotifier;

	VppSeqComparator(PushNotifier pushNotifier) {
		this.pushNotifier = pushNotifier;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareBySeq((VppItem) lhs, (VppItem) rhs);
	} 

	public int compareBySeq(VppItem lhs, VppItem rhs) {

		int ret = 0;

		// big number first
		if (lhs.seq < rhs.seq) {
			ret = 1;
		} else if (lhs.seq == rhs.seq) {
			ret = 0;
		} else {
			ret = -1;
		}

		return ret;
	}
}
