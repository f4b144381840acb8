/*
 * Runnable that AttentionAdapter's model callback posts to reload its items on the handler's
 * thread.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

class RefreshTask implements Runnable{
	final AttentionAdapter adapter;
	
	RefreshTask(AttentionAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void run() {
		adapter.reloadItems();
	}
}
