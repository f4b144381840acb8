/*
 * Callback for comment and blacklist results, carrying one boolean flag.
 */
package com.tencent.qqlive.ona.circle.adapter;

public interface LoadResultListener
{
	public void onResult(int errCode, boolean loadAll);
}
