/*
 * Callback telling a listener whether the adapter's game list is empty after loading.
 */
package com.tencent.qqlive.ona.game.adapter;

public interface EmptyStateListener {
	public void onEmptyStateChanged(boolean isEmpty);
}
