package com.tencent.qqlive.ona.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Follows the search box: with text, the search button and the smart box for that text show; when
 * it is emptied, the channel or rank page comes back.
 */
class SearchTextWatcher implements TextWatcher {
	final SearchPagerActivity activity;
	SearchTextWatcher(SearchPagerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString();
		if (TextUtils.isEmpty(keyword.trim())) {
			activity.clearButton.setVisibility(View.GONE);
			activity.searchButton.setVisibility(View.GONE);
			activity.searchTextView.setVisibility(View.VISIBLE);
			if (activity.onRequestRefresh()) {
				activity.showChannelFragment();
			} else {
				activity.showRankFragment();
			}
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
			activity.searchButton.setVisibility(View.VISIBLE);
			activity.searchTextView.setVisibility(View.GONE);
			activity.showSmartFragment(keyword);
		}
	}
}
