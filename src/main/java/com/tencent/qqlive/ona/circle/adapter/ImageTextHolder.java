/*
 * Holds an image view and a title text view, plus a reference to its SharePhotoAdapter.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

public class ImageTextHolder {
    final SharePhotoAdapter owner;
	protected ImageTextHolder(SharePhotoAdapter o){
		owner = o;
	}
	
	public TXImageView image;
	public TextView title;

}
