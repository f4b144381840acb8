/*
 * Draws a horizontal progress bar in three rounded rectangles on each frame. The first is a
 * full-size rectangle in the progress color, which shows as a border. The second is the track,
 * inset by strokePadding. The third is a translucent fill whose width is proportional to
 * progress/maxProgress. Sizes come from onMeasure, and every setter that changes what is drawn
 * calls invalidate().
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SpringProgressView extends View {
	private float maxProgress = 100.0f;
	private float progress = 0;
	private int measuredWidth;
	private int measuredHeight;
	private int cornerRadius = 10;
	private int strokePadding =2;
	private Paint paint;
	private int trackColor;
	private int progressColor;
	private RectF rect;
	
	

	public SpringProgressView(Context context) {
		super(context);
		initColors(context);
	}

	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColors(context);
	}

	public SpringProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initColors(context);
	}

	private void initColors(Context context) {
		this.trackColor = Color.parseColor("#f2f2f2");
		this.progressColor = Color.parseColor("#20BEC6");
		paint = new Paint();
		rect = new RectF();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAlpha(255);
		paint.setAntiAlias(true);
		paint.setColor(progressColor);
		rect.left = 0;
		rect.top = 0;
		rect.right = measuredWidth;
		rect.bottom = measuredHeight;
		// The outer rectangle uses the measured size saved in onMeasure rather than getWidth() or
		// getHeight().
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
		
		paint.setColor(trackColor);
		rect.left = strokePadding;
		rect.top = strokePadding;
		rect.right = measuredWidth - strokePadding;
		rect.bottom = measuredHeight - strokePadding;
		// The track covers all of the outer rectangle except a strokePadding-wide rim.
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
		
		float progressRate = progress/maxProgress;
		rect.left = strokePadding;
		rect.top = strokePadding;
		// For example, with progress 50, max 100, width 200 and padding 2, the rate is 0.5, so
		// right = 0.5 × 198 = 99 and the fill spans from 2 to 99.
		rect.right = progressRate*(measuredWidth - strokePadding);
		rect.bottom = measuredHeight - strokePadding;
		
		if(progressRate!=0){
			paint.setColor(progressColor);
		}else {
			paint.setColor(Color.TRANSPARENT);
		}
		// The fill is drawn at alpha 60 out of 255, so the track shows through it.
		paint.setAlpha(60);
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
	}

	/**
	 * dp to pixel
	 */
	private int dpToPx(final int dp) {
		// Rounds half away from zero. For example, 15 dp at density 2.0 gives 30 + 0.5 = 30.5,
		// which truncates to 30 px.
		return (int) (dp * getContext().getResources().getDisplayMetrics().density + ((dp >= 0) ? 0.5f : -0.5f));
	}

	public void setMaxProgress(float maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setProgress(float progress) {
		// Values above maxProgress are clamped to it; other values are stored unchanged.
		// maxProgress is read at call time, so set it first.
		this.progress = progress > maxProgress ? maxProgress : (progress);
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Width follows the parent's size for EXACTLY and AT_MOST, and is 0 when unspecified.
		if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
			measuredWidth = widthSize;
		} else {
			measuredWidth = 0;
		}

		// Unless the parent gives an exact height, the bar is 15 dp tall.
		if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
			measuredHeight = dpToPx(15);
		} else {
			measuredHeight = heightSize;
		}
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	public void setBackgroundColor(int trackColor) {
		// Despite overriding setBackgroundColor, this only changes the track color drawn in
		// onDraw; the View background is left as it is.
		this.trackColor = trackColor;
		invalidate();
	}
	
	public void setProgressColor(int color) {
		this.progressColor = color;
		invalidate();
	}
}
