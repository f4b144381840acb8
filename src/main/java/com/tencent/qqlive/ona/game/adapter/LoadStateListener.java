/*
 * Receives download results and gift page results from GameGiftExpandableAdapter, each with the
 * other source's progress flag.
 */
package com.tencent.qqlive.ona.game.adapter;

public interface LoadStateListener{
	public void onStateChanged(boolean isEmpty, boolean giftsRefreshed);
	public void onPageLoaded(int errCode, boolean isFirstPage, boolean hasNextPage, boolean isEmpty, boolean isIdle);
}
