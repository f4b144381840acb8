/*
 * Click handler for one actor cell that hands the clicked view and its ActorInfo to the adapter's
 * ViewBinder, and does nothing when no binder is set.
 */
package com.tencent.qqlive.ona.adapter;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.ActorInfo;

class ActorClickListener implements View.OnClickListener {
    
    final ActorGridAdapter owner;
    final ActorInfo actor;
    
    ActorClickListener(ActorGridAdapter outer, ActorInfo actor) {
        owner = outer;
        this.actor = actor;
    }
    
    @Override
	public void onClick(View arg0) {
		if(owner.actionListener != null){
			owner.actionListener.bind(arg0, actor);
		}
	}
    
}
