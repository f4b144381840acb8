/*
 * Holds the child views of one message row and the Action of the message it last showed, so
 * CircleNewMsgAdapter can rebind recycled rows without repeating view lookups.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.view.TXImageView;

public class NewMsgViewHolder {

	View messageRootLayout;
	View watchAllMessage;
	View msgDevidImage;
	TXImageView userImage;
	TXImageView msgImage;
	ImageView msgLike;
	TextView userName;
	TextView msgContent;
	TextView msgTime;
	TextView feedContent;
	
	Action action;
	
	final CircleNewMsgAdapter adapter;
	public NewMsgViewHolder(CircleNewMsgAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	
}
