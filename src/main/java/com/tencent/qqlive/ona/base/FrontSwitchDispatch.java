/*
 * Visitor that forwards one stored context to each listener's onSwitchFront.
 */
package com.tencent.qqlive.ona.base;

import android.content.Context;

final class FrontSwitchDispatch implements ItemVisitor<AppSwitchListener> {

	final Context context;
	
	FrontSwitchDispatch(Context context){
		this.context = context;
	}
	
	@Override
	public void visit(AppSwitchListener item) {
		item.onSwitchFront(context);
	}
}
