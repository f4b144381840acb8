/*
 * Loads saved search history on a pool thread. It reads the cached text named by the adapter,
 * keeps at most minCount lines, joins each line's '#'-separated fields with spaces and refills
 * adapter.historyList. A callback is posted to the main thread only when a search listener is set.
 */
package com.tencent.qqlive.ona.search;

import com.tencent.qqlive.mediaplayer.config.FsCache;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;

class HistoryLoadTask implements Runnable {

    final SearchRankAdapter adapter;

    HistoryLoadTask(SearchRankAdapter adapter) {
        this.adapter = adapter;
    }

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		adapter.historyLoaded = false;
		String files = FsCache.getInstance()
				.get(adapter.getHistoryFileName());
		if (adapter.historyList == null) {
			adapter.historyList = new ArrayList<String>();
		} else {
			adapter.historyList.clear();
		}
		if (!CommonUtils.isEmpty(files)) {
			String[] rows = files.split("\n");

			// The smaller of the line count and minCount; minCount stays 0 until setMinCount is
			// called, so nothing is loaded before then.
			int size = rows.length >= adapter.minCount ? adapter.minCount : rows.length;
			for (int i = 0; i < size; i++) {
				// 这里不进行Html解释
				String[] tmp = rows[i].split("#");
				// A line made only of '#' splits to an empty array and is skipped, while "a#b"
				// becomes "a b".
				if (tmp.length > 0) {
					StringBuilder bu = new StringBuilder();
					for (int pos = 0; pos < tmp.length - 1; pos++) {
						bu.append(tmp[pos]).append(" ");
					}
					bu.append(tmp[tmp.length - 1]);
					adapter.historyList.add(bu.toString());
				}
			}
		}

		adapter.historyLoaded = true;
		if (adapter.searchListener != null) {
			adapter.handler.post(new HistoryLoadCallback(this));
		}
	}

}
