/*
 * Relays a position change to 1 as message 1000 to the activity's handler, so the work runs on
 * that handler's thread; every other position is ignored.
 */
package com.tencent.qqlive.ona.circle.activity;

import com.tencent.qqlive.ona.offlinecache.adapter.PositionListener;

class SelectVideoOfflineCacheListener implements PositionListener {

	final SelectVideoActivity activity;
	
	SelectVideoOfflineCacheListener(SelectVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositionChanged(int newPosition) {
		
		switch(newPosition){
		case 1:
			activity.handler.sendEmptyMessage(1000);
			break;
		default:
			break;
		}
	}
}
