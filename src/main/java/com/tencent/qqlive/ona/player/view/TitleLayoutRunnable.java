/*
 * Sizes the title text to fit beside the tag, using the widths of the title row and the tag view
 * read when the task runs.
 */
package com.tencent.qqlive.ona.player.view;

import com.tencent.qqlive.ona.utils.DisplayUtils;

class TitleLayoutRunnable implements Runnable {
	final TitleLayoutTask task;

	TitleLayoutRunnable(TitleLayoutTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		this.task.titleView.titleWidth = this.task.titleView.titleLayout.getWidth();
		// The space left for the title is the row width minus the tag width and an 8 dp gap.
		this.task.titleView.tagWidth = this.task.titleView.titleWidth -
				this.task.titleView.titleTagText.getWidth() - 
				DisplayUtils.dpToPx(this.task.titleView.context, 8.0f);
		// Adding just under 1 before truncating rounds the measured width up, so 120.2 becomes 121
		// and the text is not clipped; the min then caps it at the free space.
		int width = (int) (this.task.titleView.titleText.getPaint().measureText(this.task.titleView.currentTitle) + 0.999999f);
		width = Math.min(this.task.titleView.tagWidth, width);
		this.task.titleView.titleText.setWidth(width);
		this.task.titleView.titleText.setText(this.task.titleView.currentTitle);
	}
}
