package com.tencent.qqlive.ona.game.adapter;

import com.tencent.qqlive.common.CollectionUtils;

import java.util.ArrayList;

class GameLoadResultTask implements Runnable{
	
	final GameLoadTask outer;
	
	final ArrayList list;
	
	GameLoadResultTask(GameLoadTask task, ArrayList list) {
		this.outer = task;
		this.list = list;
	}

	@Override
	public void run() {
		// An empty or null result keeps the previous items; the listener still hears the current
		// state.
		if(!CollectionUtils.isEmpty(this.list)){
			outer.adapter.items.clear();
			outer.adapter.items.addAll(list);
			outer.adapter.notifyDataSetChanged();
		}
		if(outer.adapter.emptyListener != null)
			outer.adapter.emptyListener.onEmptyStateChanged(CollectionUtils.isEmpty(outer.adapter.items));
	}

}
