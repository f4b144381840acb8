/*
 * Callback that receives the view that was selected.
 */
package com.tencent.qqlive.views.headers;

import android.view.View;

public interface ViewSelectListener {
	public void onViewSelected(View view);
}
