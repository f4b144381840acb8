/*
 * Handles taps on rows of the AttentActivity list. Row 0 has no item behind it, so row n maps to
 * attentItems index n-1. In edit mode a tap flips the row's checkbox and the item's selected flag
 * together, then refreshes the delete count. Otherwise it reports the click, clears the item's
 * update mark and runs the item's poster action.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.tvoem.R;

class AttentItemClickListener implements AdapterView.OnItemClickListener {
	final AttentActivity activity;
	AttentItemClickListener(AttentActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 has no item; returning here keeps position - 1 from reaching -1.
		if (position <= 0)
			return;
		if (activity.editMode) {
			CheckBox checkbox = (CheckBox) view.findViewById(R.id.follow_choice);
			if (checkbox != null) {
				// The new state is the opposite of what the box shows now, so the model and the
				// view stay in step.
				boolean checked = !checkbox.isChecked();
				activity.attentItems.get(position - 1).setSelected(checked);
				checkbox.setChecked(checked);
				activity.updateDeleteCount();
			}
		} else {
			MTAReport.reportUserEvent("my_follow_item_click");
			VideoAttentItem attentItem = activity.attentItems.get(position - 1).attentItem;
			// The item's update mark is cleared before its action runs. The poster action
			// must be non-null.
			activity.dataManager.clearUpdateMark(attentItem);
			ActionManager.doAction(attentItem.poster.action, view.getContext());
		}
	}
}
