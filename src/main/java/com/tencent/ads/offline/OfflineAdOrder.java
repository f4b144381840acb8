/*
 * Serializable holder for offline ad items, with helpers to filter them by id, pick one by weight,
 * look one up by id and prune invalid entries. A list returned by filterAdItemsByIds can be passed
 * to pickWeightedItem, which draws from it using a caller-supplied value.
 */
package com.tencent.ads.offline;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.ReportItem;
import com.tencent.ads.utility.AdUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class OfflineAdOrder implements Serializable {

	private static final long serialVersionUID = -3130922367838395273L;

	ArrayList<AdItem> adItems = new ArrayList<AdItem>(4);

	/**
	 * Ids are compared as decimal strings of getAdId(), and only playable items are kept.
	 */
	public ArrayList<AdItem> filterAdItemsByIds(ArrayList<String> ids) {
		ArrayList<AdItem> list = new ArrayList<AdItem>();
		if (AdUtils.isEmpty(adItems) || AdUtils.isEmpty(ids)) {
			return list;
		}

		for (AdItem item : adItems) {
			if (ids.contains(String.valueOf(item.getAdId()))) {
				if (item.isPlayable()) {
					list.add(item);
				}
			}
		}

		return list;
	}

	public AdItem pickWeightedItem(int modValue, int maxWeight,
			ArrayList<AdItem> list) {
		if (modValue < 0 || list == null || (maxWeight < list.size())) {
			return null;
		}

		int weight = 0;
		for (AdItem item : list) {
			if (item != null) {
				weight += item.getWeight();
			}
		}
		if (maxWeight < weight) {
			return null;
		}

		// A list that passes the checks but is empty yields a fallback item with id 1 reporting to
		// the R90 url.
		if (list.size() == 0) {
			// 兜底广告
			AdItem adItem = new AdItem();
			adItem.setAdId(1L);
			adItem.setReportItem(new ReportItem(OfflineManager.getR90Url(), 0));
			return adItem;
		}

		// maxWeight is at least list.size() here, so at least 1, and the modulo cannot divide by
		// zero. Example: weights 3 and 5, maxWeight 10, modValue 17 gives index 7; 7-3=4, then
		// 4-5=-1, so the second item is picked. Index 8 or 9 runs past every weight and reaches
		// the fallback.
		int index = modValue % maxWeight;
		for (AdItem item : list) {
			index -= item.getWeight();
			if (index < 0) {
				item.onPicked();
				return item;
			}
		}

		// 兜底广告
		AdItem adItem = new AdItem();
		adItem.setAdId(1L);
		adItem.setReportItem(new ReportItem(OfflineManager.getR90Url(), 0));

		return adItem;
	}

	AdItem findAdItem(long adId) {
		if (!AdUtils.isEmpty(adItems)) {
			for (AdItem item : adItems) {
				if (item != null && item.getAdId() == adId) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Removes entries in place through the iterator, so the list is not changed behind the loop.
	 */
	void removeInvalidItems() {
		if (!AdUtils.isEmpty(adItems)) {
			Iterator<AdItem> iter = adItems.iterator();
			AdItem item;
			while (iter.hasNext()) {
				item = iter.next();
				if (item == null || item.isValid() == false) {
					iter.remove();
				}
			}

		}
	}

	@Override
	public String toString() {
		if (adItems == null) {
			return "adItems is NULL";
		}
		return adItems.toString();
	}

}
