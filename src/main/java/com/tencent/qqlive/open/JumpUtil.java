/*
 * Wraps an Intent's data string as the url of a new Action and passes it to
 * ActionManager.doAction; with a null context or intent it only logs.
 */
package com.tencent.qqlive.open;

import android.content.Context;
import android.content.Intent;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.utils.AppLog;

public class JumpUtil {
	
	/**
	 * 调用ActionManager中的跳转动作
	 * @param i 以其data字符串作为跳转url
	 */
	public static void startActionJump(Context context, Intent i){
		AppLog.info("JumpUtil", "start actionManagerJump");
		if(context != null && i != null){
			Action action = new Action();
			// getDataString returns null for an intent without data, and that null is passed on as
			// the url.
			action.url = i.getDataString();
			ActionManager.doAction(action, context);
		}
	
	}
	
}
