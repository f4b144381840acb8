/*
 * Orders Msg objects by descending seq, so a sort puts the highest sequence number first and equal
 * seqs compare as 0. For example, seqs 1, 3, 2 sort to 3, 2, 1.
 */
package com.tencent.qqlive.services.push;

import com.tencent.qqlive.services.push.bean.Msg;

import java.util.Comparator;

/**
 * subscribe big number first
 */
class MsgSeqComparator implements Comparator {

	final PushNotifier pushNotifier;

	MsgSeqComparator(PushNotifier pushNotifier) {
		this.pushNotifier = pushNotifier;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareBySeq((Msg) lhs, (Msg) rhs);
	}

	public int compareBySeq(Msg lhs, Msg rhs) {

		int ret = 0;

		// big number first
		if (lhs.getSeq() < rhs.getSeq()) {
			ret = 1;
		} else if (lhs.getSeq() == rhs.getSeq()) {
			ret = 0;
		} else {
			ret = -1;
		}

		return ret;
	}
}
