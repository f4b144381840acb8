/*
 * Queries downloaded games on a pool thread and posts the list to GameApkListAdapter's main-looper
 * handler to be applied.
 */
package com.tencent.qqlive.ona.game.adapter;

import java.util.ArrayList;

class GameLoadTask implements Runnable{

	final GameApkListAdapter adapter;
	
	GameLoadTask(GameApkListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void run() {
		ArrayList<GameItemInfo> list = adapter.gameManager.queryDownloadItems();
		adapter.handler.post(new GameLoadResultTask(this, list));
	}

}
