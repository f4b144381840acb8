/*
 * SearchRankAdapter binds one of these to each ranking row. On click it sends the item's raw
 * title, not the HTML-parsed text the row shows, to the adapter's current search listener. A null
 * item, an empty title or a missing listener makes the click do nothing.
 */
package com.tencent.qqlive.ona.search;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.RankItem;

class RankItemClickListener implements View.OnClickListener {

	final RankItem rankItem;
	final SearchRankAdapter adapter;
	
    RankItemClickListener(SearchRankAdapter adapter, RankItem rankItem) {
        this.adapter = adapter;
        this.rankItem = rankItem;
    }

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (adapter.searchListener != null && rankItem != null && !TextUtils.isEmpty(rankItem.title)) {
			adapter.searchListener.onKeywordClick(rankItem.title);
		}
	}

}
