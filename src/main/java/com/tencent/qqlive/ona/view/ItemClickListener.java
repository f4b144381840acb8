/*
 * Callback that receives the clicked item as an untyped Object.
 */
package com.tencent.qqlive.ona.view;

public interface ItemClickListener {
	public void onClick(Object bean);
}
