/*
 * Callbacks for a view being shown or hidden.
 */
package com.tencent.qqlive.ona.view;

public interface VisibilityListener {

	void onShow();
	void onHide();
}
