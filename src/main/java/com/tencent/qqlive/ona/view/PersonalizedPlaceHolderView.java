/*
 * Placeholder card holding an image and a text, with its content area sized by setSize. The
 * drawable set with setPlaceholderRes is shown at once and reused as the fallback when loadImage
 * fetches a URL.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

public class PersonalizedPlaceHolderView extends RelativeLayout {

	/**
	 * Static fields, shared by every instance.
	 */
	public static String imageUrl = null;
	public static String placeholderText = null;
	
	private View contentView;
	private TXImageView animImage;
	private TextView animText;
	private int placeholderRes = R.drawable.personalized_videogirl;
	private Point size;

	public PersonalizedPlaceHolderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}
	
	public PersonalizedPlaceHolderView(Context context, Point size) {
		super(context);
		this.size = size;
		initViews(context, null);
	}
	
	private void initViews(Context context, AttributeSet attrs) {
		setGravity(Gravity.CENTER_HORIZONTAL);
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.ona_personalized_placeholder_view, this);
		contentView = rootView.findViewById(R.id.content_view);
		animImage = (TXImageView) rootView.findViewById(R.id.follow_anim_view);
		animText = (TextView) rootView.findViewById(R.id.follow_anim_tv);
		// In the AttributeSet constructor, size is still null here, so the default size applies.
		setSize(size);
	}
	
	public void setSize(Point size) {
		this.size = size;
		// Null picks a default of 235 by 329 dp; at density 2 that is 470 by 658 px.
		if (this.size == null) {
			this.size = new Point();
	    	this.size.x = DisplayUtils.dpToPxRounded(getContext(), 235);
	    	this.size.y = DisplayUtils.dpToPxRounded(getContext(), 329);
		}
        // Replaces the content view's layout params, dropping any rules or margins set in the
        // layout file.
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(this.size.x, this.size.y));
	}
	
	public void setPlaceholderRes(int res) {
		// Kept so later loadImage calls use it as the placeholder.
		placeholderRes = res;
		animImage.setImageResource(placeholderRes);
	}

	public void loadImage(String url) {
		animImage.setImageUrl(url, placeholderRes);
	}

	public void setAnimText(String text) {
		animText.setText(text);
	}
}
