package com.tencent.qqlive.fancircle.helper;

import com.tencent.qqlive.fancircle.entity.ThemePO;

/**
 * Runnable that loads the saved draft list and passes it to a DraftSaveCallback, which prepends
 * this theme and saves the list.
 */
final class DraftSaveTask implements Runnable {
	
	final ThemePO theme;

	DraftSaveTask(ThemePO theme) {
		this.theme = theme;
	}

	@Override
	public void run() {
		// 加载草稿列表
		TaskLauncher.loadObject("posts_draft_file", new DraftSaveCallback(this));
	}
}
