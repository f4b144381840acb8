/*
 * Runnable that saves a list of feeds to the database under the owner's userId, read when run
 * executes rather than when the task is created.
 */
package com.tencent.qqlive.ona.model;

import java.util.List;

class VPlusSubscribeSaveTask implements Runnable {
	
	final List list;
	final VPlusSubscribeModel owner;
	
	VPlusSubscribeSaveTask(VPlusSubscribeModel owner, List list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	public void run() {
		owner.feedStore.saveDbItems(owner.userId, list);
	}

}
