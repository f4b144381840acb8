/*
 * Click handler for one followed-video row. When the item carries a poster action with a non-empty
 * URL, it logs a click event and runs that action through ActionManager with the adapter's
 * context.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;

class AttentItemClickListener implements View.OnClickListener {
	
	final VideoAttentItem item;
	final AttentionAdapter adapter;
	AttentItemClickListener( AttentionAdapter adapter, VideoAttentItem  item ){
		this.item = item;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		// A null anywhere in this chain, or an empty URL, makes the click do nothing.
		if (item != null 
				&& item.poster != null 
				&& item.poster.action != null 
				&& !TextUtils.isEmpty(item.poster.action.url)) {
			MTAReport.reportUserEvent("video_jce_attent_item_click");
			ActionManager.doAction(item.poster.action, adapter.context);
		}
	}
	
}
