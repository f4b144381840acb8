/*
 * Sizes a TextureView for video from the stored video dimensions, a display mode and a scale
 * factor, all applied in onMeasure. setVideoWidthAndHeight, setXYaxis and setScaleParam only store
 * values; the caller must request a layout for them to take effect. setXYaxis resets the scale to
 * 1, while a positive scale from setScaleParam forces the mode back to 0.
 */
package com.tencent.qqlive.mediaplayer.renderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class QQLiveTextureView extends TextureView {
    /**
     * Selects the onMeasure branch; 0 and any value other than 1 to 4 take the aspect-fit branch.
     */
    private int mType = 0;
    /**
     * Multiplies both final dimensions, and the result is truncated to int.
     */
    private float mScale = 1.0f;
    private int mVideoWidth;
    private int mVideoHeight;

    public QQLiveTextureView(Context context) {
        super(context);
        // All three constructors run this same setup, so keep them in step; the view starts fully
        // transparent, and nothing here raises alpha again.
        setOpaque(false);
        setAlpha(0.0f);
        setScaleX(1.0001f);
        setScaleY(1.0001f);
    }

    public QQLiveTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOpaque(false);
        setAlpha(0.0f);
        setScaleX(1.0001f);
        setScaleY(1.0001f);
    }

    public QQLiveTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOpaque(false);
        setAlpha(0.0f);
        setScaleX(1.0001f);
        setScaleY(1.0001f);
    }

    public void setXYaxis(int viewType) {
        mType = viewType;
        mScale = 1.0f;
    }

    public void setScaleParam(int anchorx, int anchory, final float scale) {
        // A scale of zero or below is ignored and keeps the current mode; the anchor arguments are
        // not used.
        if (scale > 0.0f) {
            mType = 0;
            mScale = scale;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for AT_MOST or EXACTLY, and the video dimension
        // otherwise.
        int maxw = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int maxh = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // With no video size yet, the spec sizes are kept unchanged.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            if (mType == 2) {
                // grow one side so the video covers the whole view
                if (mVideoWidth * maxh > mVideoHeight * maxw) {
                    maxw = mVideoWidth * maxh / mVideoHeight;
                } else if (mVideoWidth * maxh < mVideoHeight * maxw) {
                    maxh = mVideoHeight * maxw / mVideoWidth;
                }
            } else if (mType == 1) {
                // use the measured size as is
            } else if (mType == 4) {
                // fit the height
                if (mVideoWidth * maxh < mVideoHeight * maxw) {
                    maxw = mVideoWidth * maxh / mVideoHeight;
                }
            } else if (mType == 3) {
                // fit the width
                if (mVideoWidth * maxh > mVideoHeight * maxw) {
                    maxh = mVideoHeight * maxw / mVideoWidth;
                }
            } else {
                // fit inside the view, keeping the aspect ratio
                if (mVideoWidth * maxh > mVideoHeight * maxw) {
                    maxh = mVideoHeight * maxw / mVideoWidth;
                } else if (mVideoWidth * maxh < mVideoHeight * maxw) {
                    maxw = mVideoWidth * maxh / mVideoHeight;
                }
            }
        }
        // Example: 1080x607 with mScale 1.5 measures 1620x910, since 910.5 truncates.
        setMeasuredDimension((int) (maxw * mScale), (int) (maxh * mScale));
    }

    public void setVideoWidthAndHeight(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }
}
