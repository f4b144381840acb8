/*
 * Click handler for one dislike-reason row. It toggles the option's selected flag, redraws the
 * adapter so the checkbox image flips, and reports the tag click with the option id. It then
 * passes the row position to the adapter's item-click listener when one is set.
 */
package com.tencent.qqlive.ona.adapter;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.view.DislikeOption;

class UnlikeClickListener implements View.OnClickListener {
	final int position; 
	final UnlikeReasonAdapter adapter;
	final DislikeOption item;

	UnlikeClickListener(final UnlikeReasonAdapter unlikeReasonAdapter, final DislikeOption item, final int position) {
		this.adapter = unlikeReasonAdapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		item.selected = !item.selected;
		adapter.notifyDataSetChanged();
		MTAReport.reportUserEvent("recommend_video_dislike_tag_click", "tagId", item.option.id);
		if (adapter.itemClickListener != null) {
			// Parent and view are null, and the position doubles as the id, matching getItemId.
			adapter.itemClickListener.onItemClick(null, null, position, position);
		}
	}
}
