/*
 * Single no-argument callback, onScroll, that carries no position or delta.
 */
package com.tencent.qqlive.views;

public interface ScrollListener {
	public void onScroll();
}
