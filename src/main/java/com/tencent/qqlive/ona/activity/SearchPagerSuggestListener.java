/*
 * Shows search results for a query, passing an empty second argument and the given ui. Empty or
 * null queries are dropped.
 */
package com.tencent.qqlive.ona.activity;

import android.text.TextUtils;

class SearchPagerSuggestListener implements SearchCallback {
	final SearchPagerActivity activity;
	SearchPagerSuggestListener(SearchPagerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onQuery(String query, String ui) {
		if (!TextUtils.isEmpty(query))
			activity.showResultFragment(query, "", ui);
	}
}
