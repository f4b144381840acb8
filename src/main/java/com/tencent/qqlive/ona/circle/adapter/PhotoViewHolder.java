/*
 * Caches a photo row's image view and selection badge so CirclePhotoListAdapter can reuse inflated
 * rows.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.widget.TextView;

import com.tencent.qqlive.ona.view.TXImageView;

public class PhotoViewHolder {
	
	public TXImageView photoView;
	public TextView selectFlag;
	
	
	final CirclePhotoListAdapter owner;
	protected PhotoViewHolder(CirclePhotoListAdapter owner) {
		super();
		this.owner = owner;
	}
	
}
