/*
 * Callback that receives the filter view's id and its live map of category key to selected option
 * value.
 */
package com.tencent.qqlive.ona.view;

import java.util.Map;

public interface OnFilterChangeListener {
	void onSelectionChanged(int viewId, Map<String, String> selectedValues);

}
