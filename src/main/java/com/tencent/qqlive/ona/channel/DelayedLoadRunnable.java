/*
 * Reloads the DiscoveryFragment's adapter when run; DiscoveryFragment posts it 300 ms after the
 * page becomes visible.
 */
package com.tencent.qqlive.ona.channel;

final class DelayedLoadRunnable implements Runnable{
	final DiscoveryFragment fragment;
	DelayedLoadRunnable(DiscoveryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.adapter.reload();
	}
}
