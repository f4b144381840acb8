/*
 * Holds the icon button and the label of one share item in the share panel.
 */
package com.tencent.qqlive.ona.player.view;

import android.widget.ImageButton;
import android.widget.TextView;

class ShareItemHolder {
	final LWSharePanel sharePanel;
	public ImageButton icon;
	public TextView label;

	ShareItemHolder(LWSharePanel sharePanel) {
		this.sharePanel = sharePanel;
	}
}
