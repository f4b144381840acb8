/*
 * Holds one history entry; on click it passes the entry to the adapter's selectListener as read at
 * that moment, and does nothing while none is set.
 */
package com.tencent.qqlive.ona.search;

import android.view.View;

class HistoryClickListener implements View.OnClickListener{

	final String entry;
	final HistoryAdapter adapter;
	
	HistoryClickListener(HistoryAdapter adapter, String entry) {
		this.adapter = adapter;
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		
		if (adapter.selectListener != null) {
			adapter.selectListener.onKeywordSelected(entry);
		}
	}

}
