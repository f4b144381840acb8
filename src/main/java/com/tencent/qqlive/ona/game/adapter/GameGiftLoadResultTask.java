/*
 * Applies a downloaded-games query result to GameGiftExpandableAdapter on the main thread. It then
 * marks the query finished and reports the downloads' emptiness together with the pending state of
 * the gift load.
 */
package com.tencent.qqlive.ona.game.adapter;

import com.tencent.qqlive.common.CollectionUtils;

import java.util.ArrayList;

class GameGiftLoadResultTask implements Runnable{

	final GameGiftLoadTask loadTask;
	
	final ArrayList list;
	
	GameGiftLoadResultTask(GameGiftLoadTask loadTask, ArrayList list) {
		this.loadTask = loadTask;
		this.list = list;
	}
	
	@Override
	public void run() {
		// A null or empty result keeps the previous downloads instead of clearing them.
		if(!CollectionUtils.isEmpty(this.list)){
			loadTask.adapter.downloadedItems.clear();
			loadTask.adapter.downloadedItems.addAll(list);
			loadTask.adapter.notifyDataSetChanged();
		}
		loadTask.adapter.isIdle = true;
		if(loadTask.adapter.loadListener != null)
			loadTask.adapter.loadListener.onStateChanged(CollectionUtils.isEmpty(loadTask.adapter.downloadedItems), loadTask.adapter.isRefreshed);
	}
}
