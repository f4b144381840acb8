package com.tencent.qqlive.views;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;

/**
 * Click handler for a tips view that runs its Action through ActionManager. It does nothing when
 * the action or its url is empty.
 */
class TipsActionClickListener implements View.OnClickListener{

	final CommonTipsView tipsView;
	final Action action;
	
	TipsActionClickListener(CommonTipsView view, Action a){
		tipsView = view;
		action = a;
	}
	
	@Override
	public void onClick(View arg0) {
		
		// A null action or an empty url makes the click a no-op.
		if(action != null && !TextUtils.isEmpty(action.url)){
			ActionManager.doAction(action, tipsView.getContext());
		}
	}

}
