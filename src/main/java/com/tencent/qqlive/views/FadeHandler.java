package com.tencent.qqlive.views;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that starts the fade-out animation of its FadeTextView when it gets a message whose what
 * is 256. Null and other messages are ignored.
 */
class FadeHandler extends Handler{

	final FadeTextView fadeView;
	
	FadeHandler(FadeTextView view){
		fadeView = view;
	}
	
	@Override
	public void handleMessage(Message msg) {

	   if (msg!=null && msg.what==256) {
           fadeView.startAnimation(fadeView.fadeOutAnimation);
       }
	}

}
