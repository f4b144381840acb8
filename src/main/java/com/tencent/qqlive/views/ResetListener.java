/*
 * Single callback, onReset, signalling that a reset has happened.
 */
package com.tencent.qqlive.views;

public interface ResetListener {
	public void onReset();
}
