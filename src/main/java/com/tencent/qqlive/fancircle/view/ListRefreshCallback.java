/*
 * Single-method callback used to request a refresh.
 */
package com.tencent.qqlive.fancircle.view;

public interface ListRefreshCallback {

	void onRefresh();
}
