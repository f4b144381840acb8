/*
 * Runnable for a worker thread that reloads the owner's items first from cache, then from the
 * network.
 */
package com.tencent.qqlive.ona.model;

class DynamicItemLoadTask implements Runnable {
	
	final DynamicItemModel owner;
	
	DynamicItemLoadTask(DynamicItemModel owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loadFromCache();
		owner.requestItems();
	}

}
