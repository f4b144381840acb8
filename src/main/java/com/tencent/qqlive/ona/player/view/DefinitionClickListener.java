/*
 * Reports the VideoDefinition of a clicked definition button to the listener of
 * LWPlayerDefinitionPortraitView.
 */
package com.tencent.qqlive.ona.player.view;

import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.ona.player.VideoDefinition;

class DefinitionClickListener implements View.OnClickListener {

	final LWPlayerDefinitionPortraitView view;
	
	DefinitionClickListener(LWPlayerDefinitionPortraitView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		for (TextView btn : view.definitionButtons) {
			// A button matches by id and must carry a VideoDefinition tag; the loop stops at the
			// first match even when nothing is reported.
			if (btn.getId() == v.getId() && btn.getTag() instanceof VideoDefinition) {
				final VideoDefinition vd = (VideoDefinition) btn.getTag();
				// Nothing is reported while the current definition is null or its level equals the
				// chosen one.
				if (view.playerInfo.getCurrentDefinition() != null && vd != null 
						&& vd.getLevel() != view.playerInfo.getCurrentDefinition().getLevel()) {
					if (view.listener != null) {
						view.listener.onDefinitionSelected(vd);
					}
				}
				break;
			}
		}
	}
}
