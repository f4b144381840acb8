/*
 * Callback interface with one method that receives a changed position.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

public interface PositionListener {

	void onPositionChanged(int pos);

}
