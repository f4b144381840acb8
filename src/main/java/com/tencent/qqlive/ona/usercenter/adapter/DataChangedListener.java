/*
 * Callback AttentionAdapter invokes after each reload of its item list.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

public interface DataChangedListener {

	public void onDataChanged();
}
