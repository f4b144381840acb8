/*
 * Adds one callback, onAutoRefresh, to the IONAView contract.
 */
package com.tencent.qqlive.ona.onaview;

public interface IAutoRefreshONAView extends IONAView {
	void onAutoRefresh();
}
