/*
 * Visitor that forwards one stored context to each listener's onSwitchBackground.
 */
package com.tencent.qqlive.ona.base;

import android.content.Context;

final class BackgroundSwitchDispatch implements ItemVisitor<AppSwitchListener> {

	final Context context;
	
	BackgroundSwitchDispatch(Context context){
		this.context = context;
	}

	@Override
	public void visit(AppSwitchListener item) {
		item.onSwitchBackground(context);
	}
}
