/*
 * Runs the DiscoveryFragment adapter's refresh; onCreateView posts it once the views and the
 * adapter exist.
 */
package com.tencent.qqlive.ona.channel;

final class PostLoadRunnable implements Runnable{
	final DiscoveryFragment fragment;
	PostLoadRunnable(DiscoveryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.adapter.refresh();
	}
}
