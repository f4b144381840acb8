/*
 * Handles a tap on one dynamic item: records its red dot id and version, hides the dot, runs the
 * item's action, and recounts dots across the adapter's list.
 */
package com.tencent.qqlive.ona.usercenter.view;

import android.view.View;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.DynamicItemModel;
import com.tencent.qqlive.ona.model.DynamicItemWrapper;
import com.tencent.qqlive.ona.protocol.jce.DynamicItemInfo;

class DynamicItemClickListener implements View.OnClickListener {

	final DynamicItemAdapter adapter;
	final DynamicItemInfo itemInfo;
	final DynamicItemHolder holder;
	final DynamicItemWrapper item;

	DynamicItemClickListener(DynamicItemAdapter adapter, DynamicItemInfo itemInfo, DynamicItemHolder holder, DynamicItemWrapper item) {
		this.adapter = adapter;
		this.itemInfo = itemInfo;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		DynamicItemModel.saveRedDotVersion(itemInfo.redHotId, itemInfo.redHotVersion);
		holder.redDot.setVisibility(View.GONE);
		ActionManager.doAction(itemInfo.action, adapter.context);
		// The wrapper flag is cleared before updateRedDotCount reads adapter.items, and it keeps
		// the dot hidden when getView rebinds this row.
		item.hasRedDot = false;
		DynamicItemModel.getInstance().updateRedDotCount(adapter.items);
	}
}
