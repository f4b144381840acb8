/*
 * Finds the ShareIcon for a tapped share button by the button's child index in the panel's content
 * layout and reports it to the panel's share listener.
 */
package com.tencent.qqlive.ona.player.view;

import android.view.View;

import com.tencent.qqlive.ona.shareui.ShareIcon;

class ShareItemClickListener implements View.OnClickListener {
	final LWSharePanel sharePanel;

	ShareItemClickListener(LWSharePanel sharePanel) {
		this.sharePanel = sharePanel;
	}

	@Override
	public void onClick(View view) {
		int index = this.sharePanel.contentLayout.indexOfChild(view);
		// The index must fall inside the item list, so a tap on an extra child is dropped; a null
		// listener also drops the tap.
		if(index >= 0 && index < this.sharePanel.shareItems.size()) {
			ShareIcon shareIcon = (ShareIcon) this.sharePanel.shareItems.get(index);
			if(this.sharePanel.shareListener != null) {
				this.sharePanel.shareListener.onShareSelected(shareIcon.getId(), shareIcon);
			}
		}
	}
}
