/*
 * Main-thread step of GameApkListAdapter loading: replaces items with a non-empty query result,
 * then reports whether the list is empty.
 */
package com.tencent.qqlive.ona.game.adapter;

import com.tencent.qqlive.common.CollectionUtils;

import java.util.ArrayList;

class GameLoadResultTask implements Runnable{
	
	final GameLoadTask loadTask;
	
	final ArrayList list;
	
	GameLoadResultTask(GameLoadTask loadTask, ArrayList list) {
		this.loadTask = loadTask;
		this.list = list;
	}

	@Override
	public void run() {
		// A null or empty result leaves the old items in place.
		if(!CollectionUtils.isEmpty(this.list)){
			loadTask.adapter.items.clear();
			loadTask.adapter.items.addAll(list);
			loadTask.adapter.notifyDataSetChanged();
		}
		if(loadTask.adapter.emptyListener != null)
			loadTask.adapter.emptyListener.onEmptyStateChanged(CollectionUtils.isEmpty(loadTask.adapter.items));
	}

}
