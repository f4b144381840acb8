/*
 * A SurfaceView whose measured size is derived from the video dimensions, a display mode and a
 * scale factor. setVideoWidthAndHeight, setXYaxis and setScaleParam only store values. onMeasure
 * reads them to fit, cover, stretch or trim one axis, then multiplies both sides by the scale.
 */
package com.tencent.qqlive.mediaplayer.renderview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

public class QQLiveSurfaceView extends SurfaceView
{
	private static final String FILE_NAME = "QQLiveSurfaceView.java";
	private static final String TAG = "QQliveView";
	private int mVideoWidth;
	private int mVideoHeight;
	private float mScale = 1.0f;
	private int mType= 0;
	
	public QQLiveSurfaceView(Context context)
	{
		super(context);
		mScale = 1.0f;
		mType= 0;
		// Every constructor requests a translucent pixel format and a push-buffer surface type.
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	public QQLiveSurfaceView(Context context, boolean onTop, boolean mediaOverlay)
	{
		super(context);
		mScale = 1.0f;
		mType= 0;
		
		// The Z-order setters are called only when their flag is true.
		if(onTop)
			setZOrderOnTop(onTop);
		if(mediaOverlay)
			setZOrderMediaOverlay(mediaOverlay);
		
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	public QQLiveSurfaceView(Context context, AttributeSet attributeSet, int defStyle)
	{
		super(context, attributeSet, defStyle);
		mScale = 1.0f;
		mType= 0;
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	public QQLiveSurfaceView(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		mScale = 1.0f;
		mType= 0;
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void setXYaxis(int xy_axis)
	{
		mType = xy_axis;
		mScale = 1.0f;
	}

	public void setScaleParam(int offetX, int offetY, float scale)
	{
		// Only positive scales are accepted, and accepting one switches back to mode 0; the
		// offsets are not stored.
		if (scale > 0)
		{
			mType = 0;
			mScale = scale;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// getDefaultSize returns the measure-spec size for EXACTLY and AT_MOST, or the video size
		// when the spec is UNSPECIFIED.
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onMeasure(),before, width = " + width + ", height = " + height + ", videoWidth = " + mVideoWidth + ", VideoHeight = " + mVideoHeight);
		// Until a video size is known, the parent-given size is kept.
		if ((this.mVideoWidth > 0) && (this.mVideoHeight > 0))//判断画面输出
		{
			// Mode 2 enlarges one side so the video covers the box: for a 1080x1920 box and a
			// 1920x1080 video, width becomes 1920*1920/1080 = 3413 while height stays 1920.
			if (this.mType == 2) {
				if (this.mVideoWidth * height > this.mVideoHeight * width)
					width = height * this.mVideoWidth / this.mVideoHeight;
				else if (this.mVideoWidth * height < this.mVideoHeight * width) {
					height = width * this.mVideoHeight / this.mVideoWidth;
				}
			} else if (this.mType != 1) {
				// Mode 4 narrows the width only when the video is narrower than the box; mode 3
				// shortens the height only when the video is wider.
				if (this.mType == 4) {
					if(this.mVideoWidth * height < this.mVideoHeight * width)
					{
						width = height * this.mVideoWidth / this.mVideoHeight;
					}
				} else if (this.mType == 3) {
					if(this.mVideoWidth * height > this.mVideoHeight * width)
					{
						height = width * this.mVideoHeight / this.mVideoWidth;
					}
				} else {
					// The default fit keeps the aspect ratio inside the box: the same 1080x1920
					// box and 1920x1080 video give 1080x(1080*1080/1920) = 1080x607.
					if (this.mVideoWidth * height > this.mVideoHeight * width) {
						height = width * this.mVideoHeight / this.mVideoWidth;
					} else if (this.mVideoWidth * height < this.mVideoHeight * width) {
						width = height * this.mVideoWidth / this.mVideoHeight;
					}
				}
			}
						
		}
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onMeasure(),after, width = " + width + ", height = " + height);
		// The scale is applied after the mode and truncated to int, so 607 with a scale of 1.5
		// becomes 910.
		setMeasuredDimension((int)(width * mScale), (int)(height * mScale));
	}

	public void setVideoWidthAndHeight(int videoWidth, int videoHeight)
	{
		this.mVideoWidth = videoWidth;
		this.mVideoHeight = videoHeight;
	}
}
