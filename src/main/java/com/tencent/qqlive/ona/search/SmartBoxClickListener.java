/*
 * Holds one marker-free suggestion; on click it passes the suggestion to the adapter's
 * selectListener as read at that moment, and does nothing while none is set.
 */
package com.tencent.qqlive.ona.search;

import android.view.View;

class SmartBoxClickListener implements View.OnClickListener{
	
	final String keyword;
	final SmartBoxAdapter adapter;
	
	SmartBoxClickListener(SmartBoxAdapter adapter, String keyword) {
		this.adapter = adapter;
		this.keyword = keyword;
	}

	@Override
	public void onClick(View v) {
		
		if (adapter.selectListener != null) {
			adapter.selectListener.onKeywordSelected(keyword);
		}
	}
}
