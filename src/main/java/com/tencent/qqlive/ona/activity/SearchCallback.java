/*
 * Callback that receives a query string together with a ui string.
 */
package com.tencent.qqlive.ona.activity;

public interface SearchCallback {
	void onQuery(String query, String ui);
}
