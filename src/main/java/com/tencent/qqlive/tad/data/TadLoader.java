/*
 * Base class for ad loaders that holds the channel name, a per-load UUID and a lazily created
 * queue of Dp3 fill items that reportDp3 drains through TadPing.
 */
package com.tencent.qqlive.tad.data;

import com.tencent.qqlive.tad.report.Dp3FillItem;
import com.tencent.qqlive.tad.report.TadPing;
import com.tencent.qqlive.tad.utils.TLog;
import com.tencent.qqlive.tad.utils.TadUtil;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class TadLoader {

	public String channel;
	
	/**
	 * A new UUID for each instance; subclasses may replace it when they start a new load.
	 */
	public String loadId = TadUtil.getUUID();
	
	private ArrayList<Dp3FillItem> dp3FillItems;
	
	public void addDp3Item(Dp3FillItem item) {
		if (item != null) {
			TLog.d("addDp3Item:" + item);
			if (dp3FillItems == null) {
				dp3FillItems = new ArrayList<Dp3FillItem>();
			}

			dp3FillItems.add(item);
		}
	}
	
	/**
	 * Records each queued item and then empties the queue, so every added item is reported once;
	 * with nothing queued it does nothing.
	 */
	public void reportDp3() {
		if (!TadUtil.isEmpty(dp3FillItems)) {
			Iterator<Dp3FillItem> iterator = dp3FillItems.iterator();
			while (iterator.hasNext()) {
				Dp3FillItem fillItem = iterator.next();
				TadPing.recordDp3FillItem(fillItem);
			}

			dp3FillItems.clear();
		}
	}
	
}
