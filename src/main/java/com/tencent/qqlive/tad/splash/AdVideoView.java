/*
 * A VideoView whose measured size can be fixed by setVideoSize. Once set, onMeasure ignores the
 * parent's measure specs and always reports the stored width and height. Nothing in the class
 * clears the flag, so the fixed size stays for the view's lifetime.
 */
package com.tencent.qqlive.tad.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class AdVideoView extends VideoView {

	private int mVideoWidth;
	private int mVideoHeight;
	private boolean isSet;
	public AdVideoView(Context context) {
		super(context);
	}
	public AdVideoView(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	}
	public AdVideoView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}
	
	
    
    public void setVideoSize(int width, int height) {
    		isSet = true;
    		mVideoWidth = width;
    		mVideoHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    		if(isSet){
    			setMeasuredDimension(mVideoWidth, mVideoHeight);
    		}else{
    			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    		}
    }
}
