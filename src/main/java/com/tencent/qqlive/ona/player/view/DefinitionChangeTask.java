package com.tencent.qqlive.ona.player.view;

import com.tencent.qqlive.ona.player.VideoDefinition;

/**
 * Scrolls the definition view to the tab of the given definition's level.
 */
class DefinitionChangeTask implements Runnable {

	final VideoDefinition definition;
	final LWPlayerDefinitionView view;
	
	DefinitionChangeTask(LWPlayerDefinitionView view, VideoDefinition vd) {
		this.view = view;
		definition = vd;
	}

	@Override
	public void run() {
		// definition is dereferenced here, so it must be non-null when the task runs.
		view.scrollToTab(definition.getLevel());
	}
}
