package com.tencent.qqlive.views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Callback for a click on one list item, given the parent, the item view, its position and its
 * adapter id.
 */
public interface ItemClickCallback {
	public void onItemClick(final ViewGroup parent, final View view, final int position, final long id);
}
