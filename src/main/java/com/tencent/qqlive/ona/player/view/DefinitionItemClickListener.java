/*
 * Forwards a click on one of LWPlayerDefinitionView's definition texts to listener.onPlayerChanged
 * with that text's VideoDefinition.
 */
package com.tencent.qqlive.ona.player.view;

import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.ona.player.VideoDefinition;

/**
 * Click listener used to handle textview click event.
 * <br>清晰度按钮点击事件</br>
 */
class DefinitionItemClickListener implements View.OnClickListener {

	final LWPlayerDefinitionView view;

	DefinitionItemClickListener(LWPlayerDefinitionView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is matched by id, its tag must be a VideoDefinition, and the loop ends
		// at the first id match.
		for (TextView tv : view.definitionTexts) {
			if (tv.getId() == v.getId() && tv.getTag() instanceof VideoDefinition) {
				final VideoDefinition vd = (VideoDefinition) tv.getTag();
				// Reports only when a current definition exists and the chosen level differs from
				// it.
				if (view.playerInfo.getCurrentDefinition() != null && vd != null
						&& vd.getLevel() != view.playerInfo.getCurrentDefinition().getLevel()) {
					if (view.listener != null) {
						view.listener.onPlayerChanged(vd);
					}
				}
				break;
			}
		}
	}
}
