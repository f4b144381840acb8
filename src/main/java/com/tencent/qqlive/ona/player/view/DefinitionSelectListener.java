/*
 * Callback that receives the VideoDefinition a user picked from a definition view.
 */
package com.tencent.qqlive.ona.player.view;

import com.tencent.qqlive.ona.player.VideoDefinition;

public interface DefinitionSelectListener {

	void onDefinitionSelected(VideoDefinition vd);
	
}
