/*
 * Holds one comment row's views so MyCommentAdapter's bindView can refill a recycled row. The
 * fields are filled at inflation and stored as the view's tag.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.emoticon.EmoticonTextView;
import com.tencent.qqlive.ona.view.TXImageView;

public class CommentViewHolder {
	final MyCommentAdapter adapter;
	
	public CommentViewHolder( MyCommentAdapter adapter ){
		this.adapter = adapter;
	}
	TextView upCountText;
	TextView replyCountText;
	EmoticonTextView contentText;
	TXImageView picImage;
	ImageView upIcon;
	ImageView replyIcon;
}
