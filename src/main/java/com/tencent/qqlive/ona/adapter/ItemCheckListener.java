/*
 * Reports when one row's check state changes and when the whole selection is cleared.
 */
package com.tencent.qqlive.ona.adapter;

public interface ItemCheckListener {

	public void onItemChecked(int position, boolean selected);

	public void onSelectionCleared();

}
