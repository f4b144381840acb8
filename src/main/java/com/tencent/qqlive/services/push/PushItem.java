/*
 * Holds one classified push message as it passes from buildSeqVideoItem through
 * dispatchNotification and ThumbnailListener to showNotification, which reads its fields.
 */
package com.tencent.qqlive.services.push;

import android.graphics.Bitmap;

class PushItem { 

	final PushNotifier pushNotifier;

	int seq;
	int msgType;
	String actionUrl;
	String title;
	String content;
	
	String picUrl; //服务下传的节目图片 or 肖像图片
	String fallbackPicUrl;//圈子类消息使用此图片

	int coverCount;
	int status;
	boolean needsRoundCrop;
	boolean isSubscribe;

	/**
	 * Set by ThumbnailListener once the picture loads; null selects the plain layout.
	 */
	Bitmap thumbnail;

	public PushItem(PushNotifier pushNotifier) {
		this.pushNotifier = pushNotifier;
		this.needsRoundCrop = false;
	}
}
