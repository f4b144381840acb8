/*
 * Single-method callback for a failed load; PosterIconLoadListener calls it from onHide.
 */
package com.tencent.qqlive.ona.view;

public interface OnLoadFailListener {
	public void onLoadFail();
}
