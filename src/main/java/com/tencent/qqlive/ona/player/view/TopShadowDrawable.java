/*
 * Draws a dark gradient band at the top and bottom of its bounds, each 120 dp tall and fading
 * toward the middle. The constructor records the screen's short-to-long side ratio, which is used
 * only for the intrinsic height.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.DisplayUtils;

public class TopShadowDrawable extends Drawable {
	private Paint paint;
	private float aspectRatio;
	private Context context;
	
	public TopShadowDrawable(Context context) {
		this.context = context;
		int screenWidth = DisplayUtils.getScreenWidth(context);
		int screenHeight = DisplayUtils.getScreenHeight(context);
		// XOR swap so screenWidth holds the longer side; e.g. 1080x1920 becomes 1920x1080, giving
		// a ratio of 0.5625.
		if (screenWidth < screenHeight) {
			screenWidth = screenWidth ^ screenHeight;
			screenHeight = screenWidth ^ screenHeight;
			screenWidth = screenWidth ^ screenHeight;
		}
		
		aspectRatio = (float) screenHeight / (float) screenWidth;
		AppLog.info("PlayerTopDrawable", "rate = " + aspectRatio);
		
		paint = new Paint();
		paint.setAntiAlias(true);
	}
	
	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		int realHeight = DisplayUtils.dpToPx(context, 120.0F);
		// Skipped unless the bounds are more than two bands tall and have width, so the two bands
		// never meet or overlap.
		if (bounds == null || bounds.bottom <= realHeight * 2 || bounds.right <= 0) {
			return;
		}
		Rect r = new Rect(0, 0, bounds.right, realHeight);
		
		// The top band runs from black at alpha 0xe5 to fully transparent; the bottom band
		// reverses the colours, so both darken toward their edge.
		Bitmap topBmp = createGradientBitmap(r, 0xe5000000, 0, GradientDrawable.Orientation.TOP_BOTTOM);
		canvas.drawBitmap(topBmp, r, new RectF(0, 0, bounds.right, realHeight), paint);
		
		Bitmap bottomBmp = createGradientBitmap(r, 0, 0xe5000000, GradientDrawable.Orientation.TOP_BOTTOM);
		canvas.drawBitmap(bottomBmp, r, new RectF(0, bounds.bottom - realHeight, bounds.right, bounds.bottom), paint);
		
	}
	
	/**
	 * Renders a two-colour linear GradientDrawable into a new ARGB_8888 bitmap the size of r; draw
	 * builds two of these on every call.
	 */
	private Bitmap createGradientBitmap(Rect r, int start, int end, GradientDrawable.Orientation orientation) {
		GradientDrawable drawable = new GradientDrawable(orientation, new int[]{start , end});
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		drawable.setSize(r.right - r.left, r.bottom - r.top);
		drawable.setBounds(r.left, r.top, r.right, r.bottom);
		
		Bitmap bitmap = Bitmap.createBitmap(r.right - r.left, r.bottom - r.top , Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(bitmap);
		drawable.draw(bitmapCanvas);
		return bitmap;
	}
	
	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	
	@Override
	public int getIntrinsicWidth() {
		return 30;
	}

	@Override
	public int getIntrinsicHeight() {
		// With the 0.5625 ratio above, 30 * 0.5625 = 16.875, truncated to 16.
		return (int) (30 * aspectRatio);
	}
}
