/*
 * Draws a theme photo clipped to a circle over a background, with a rotating loading frame on top,
 * and cycles through the current theme's tab pictures. loadTheme requests the first picture
 * through PhotoLoadingListener, which sets loaded and starts ProgressRefreshTask; that task
 * invalidates the view every refreshDelay milliseconds while it is visible. Each draw turns the
 * frame 3 degrees, and every 60 frames it requests the next picture through PhotoDataListener. A
 * visibility change reloads the theme if its id changed and starts or stops the loop.
 */
package com.tencent.qqlive.ona.startheme.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.startheme.StarThemeInfo;
import com.tencent.qqlive.ona.startheme.StarThemeManager;
import com.tencent.qqlive.ona.startheme.StarThemeManager.StarThemeType;
import com.tencent.qqlive.ona.utils.AppLog;

/**
 * mask and photo, loaded progress bar 
 *
 */
public class PhotoProgressBar extends View {
	Bitmap photoBitmap;
	Bitmap loadingBitmap;
	Bitmap backgroundBitmap;
	private static final String LOG_TAG = "PhotoProgressBar";
	private StarThemeInfo themeInfo;
	private int rotation = 0;
	Handler handler = new Handler();
	boolean loaded = false;
	int refreshDelay = 2;
	private int frameCount = 0;
	/**
	 * Starts at -1 so the first advanceIndex call yields 0.
	 */
	private int currentIndex = -1;
	/**
	 * Id of the theme seen by the last loadTheme, 0 when there was none; a different current id
	 * triggers a reload.
	 */
	private long themeVersion = 0;
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		StarThemeInfo current = StarThemeManager.getInstance().getCurrentTheme();
		if (current != null && themeVersion != current.getThemeId()) {
			loadTheme();
		}

		// Before the first picture arrives there is nothing to animate and no loop to start.
		if (!loaded) {
			return;
		}
		
		if (visibility == VISIBLE) {
			// Removing the task first keeps repeated VISIBLE events from stacking several refresh
			// loops.
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, refreshDelay);
		} else {
			if (null != handler) {
				handler.removeCallbacks(refreshTask);
			}
		}
		
	}

	@Override
	protected void onDetachedFromWindow() {
		if (null != handler) {
			handler.removeCallbacks(refreshTask);
		}
		super.onDetachedFromWindow();
	}
	
	private int advanceIndex() {
		currentIndex++;
		// Indexes cycle 0, 1, 2, 3 and back to 0; the size of the tab picture list is not
		// consulted.
		if (currentIndex < 0 || currentIndex > 3) {
			currentIndex = 0;
		}
		return currentIndex;
	}
	private void loadTheme() {
		themeInfo = StarThemeManager.getInstance().getCurrentTheme();
		int index;
		if (StarThemeManager.getInstance().isEnabled() && themeInfo != null) {
			if (themeInfo.getTabImgs() != null && themeInfo.getTabImgs().size() > 0) {
				index = advanceIndex();
				StarThemeManager.getInstance().loadThemePic(StarThemeType.TYPE_TAB, index, loadingCallback);			
			}
		}
		// Recorded even when theming is disabled or there are no pictures, so later visibility
		// changes do not retry the same theme.
		themeVersion = themeInfo != null ? themeInfo.getThemeId() : 0;
	}

	private void loadPhoto() {
		int index = advanceIndex();
		StarThemeManager.getInstance().loadThemePic(StarThemeType.TYPE_TAB, index, photoCallback);
	}

	public PhotoProgressBar(Context context) {
		super(context);
		loadTheme();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public PhotoProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadTheme();
	}

	ImageLoadListenerAdapter loadingCallback = new PhotoLoadingListener(this);

	ImageLoadListenerAdapter photoCallback = new PhotoDataListener(this);

	Runnable refreshTask = new ProgressRefreshTask(this);
	RectF bounds = new RectF();
	Paint paint = new Paint();
	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap photo;
		Bitmap frame;

		super.onDraw(canvas);
		if (!loaded) {
			return;
		}
		Rect target = new Rect(0, 0, this.getMeasuredWidth(), this
				.getMeasuredHeight());
		if (backgroundBitmap != null) {
			canvas.drawBitmap(backgroundBitmap, null, target, paint);
		}

		photo = createPhotoBitmap();
		if (photo != null) {
			canvas.drawBitmap(photo, 0, 0, paint);
		}

		frame = createLoadingFrame();
		if (frame != null) {
			canvas.drawBitmap(frame, null, target, paint);
		}
	}

	private Bitmap createPhotoBitmap() {
		Bitmap bp = null;
		try {
			if (loaded && photoBitmap != null && !photoBitmap.isRecycled()) {
				// The photo fills 90% of the height, keeps its aspect ratio, is centred
				// horizontally and sits on the bottom edge: a 200x300 view with a 400x500 photo
				// gives 216x270 at x -8, y 30.
				int photoHeight = getMeasuredHeight() * 9 / 10;
				int photoWidth = photoBitmap.getWidth() * photoHeight
						/ photoBitmap.getHeight();
				int photoX = (this.getMeasuredWidth() - photoWidth) / 2;
				int photoY = this.getMeasuredHeight() - photoHeight;
				Rect photoRect = new Rect(photoX, photoY, photoX + photoWidth,
						photoY + photoHeight);
				bp = Bitmap.createBitmap(this.getMeasuredWidth(),
						this.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(bp);

				Paint paint = new Paint();
				paint.setAntiAlias(true);

				int radius = this.getMeasuredWidth() / 2;

				Paint maskPaint = new Paint();
				maskPaint.setColor(0xff000000);
				maskPaint.setAntiAlias(true);

				// clip the photo to a circle
				Path path = new Path();
				// The circle has a radius of half the width and its centre at (radius, radius), so
				// its diameter is the full view width.
				path.addCircle(radius, radius, radius, android.graphics.Path.Direction.CW);
				c.clipPath(path);

				c.drawBitmap(photoBitmap, null, photoRect, paint);
			}
		} catch (Exception e) {
			AppLog.logException(LOG_TAG, e);
		}
		return bp;
	}

	private Bitmap createLoadingFrame() {
		if (!this.loaded || this.loadingBitmap == null)
			return null;
		Bitmap bp = null;
		try {
			bp = Bitmap.createBitmap(loadingBitmap.getWidth(),
					loadingBitmap.getWidth(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bp);
			int radius = loadingBitmap.getWidth();
			c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			// The angle is kept within 0..359 before use and then advances 3 degrees per frame, so
			// one full turn takes 120 frames.
			rotation %= 360;
			// Shifting the origin to the bitmap centre and back makes the rotation turn about the
			// centre, not the corner.
			c.translate(radius / 2, radius / 2);
			c.rotate(rotation);
			rotation += 3;
			c.translate(-radius / 2, -radius / 2);
			c.drawBitmap(loadingBitmap, 0, 0, paint);
			frameCount++;
			// Every 60 drawn frames the next tab picture is requested and the counter starts over.
			if (frameCount % 60 == 0) {
				loadPhoto();
				frameCount = 0;
			}
		} catch (Exception e) {
			bp = null;
		}
		return bp;
	}
}
