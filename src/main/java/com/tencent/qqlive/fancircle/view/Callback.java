/*
 * Completion hook with a single method, onDone, which takes no arguments and returns nothing.
 */
package com.tencent.qqlive.fancircle.view;

public interface Callback {
	void onDone();
}
