package com.tencent.qqlive.ona.game.adapter;

import com.tencent.qqlive.common.CollectionUtils;

import java.util.ArrayList;

class GameGiftLoadResultTask implements Runnable{

	final GameGiftLoadTask outer;
	
	final ArrayList list;
	
	GameGiftLoadResultTask(GameGiftLoadTask task, ArrayList list) {
		this.outer = task;
		this.list = list;
	}
	
	@Override
	public void run() {
		// An empty or null result keeps earlier downloads.
		if(!CollectionUtils.isEmpty(this.list)){
			outer.adapter.downloadedItems.clear();
			outer.adapter.downloadedItems.addAll(list);
			outer.adapter.notifyDataSetChanged();
		}
		// Set before the callback so the listener and later gift callbacks see the query as
		// finished.
		outer.adapter.isIdle = true;
		if(outer.adapter.loadListener != null)
			outer.adapter.loadListener.onStateChanged(CollectionUtils.isEmpty(outer.adapter.downloadedItems), outer.adapter.isRefreshed);
	}
}
