/*
 * Serializable holder for a list of OfflineManager.Index entries that can be looked up by their
 * position field.
 */
package com.tencent.ads.offline;

import com.tencent.ads.utility.AdUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class OfflineAdIndex implements Serializable {

	private static final long serialVersionUID = -5094989147701466677L;

	ArrayList<OfflineManager.Index> indexes = new ArrayList<OfflineManager.Index>();

	/**
	 * Linear scan that returns the first non-null entry matching position, or null when the list
	 * is empty or nothing matches.
	 */
	OfflineManager.Index findIndex(int position) {
		if (!AdUtils.isEmpty(indexes)) {
			for (OfflineManager.Index index : indexes) {
				if (index != null && index.position == position) {
					return index;
				}
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return indexes.toString();
	}

}
