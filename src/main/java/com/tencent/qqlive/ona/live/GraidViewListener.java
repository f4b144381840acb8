/*
 * Callback interface through which a view reports a change in its visibility.
 */
package com.tencent.qqlive.ona.live;

public interface GraidViewListener {
	public void onVisibilityChange(boolean visible);
}
