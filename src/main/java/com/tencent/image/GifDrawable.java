/*
 * Drawable that shows a GifDecoder's frames. draw places the GIF's intrinsic size inside the
 * bounds using the state's gravity, recomputing that rectangle only after a bounds change, then
 * lets the decoder paint and schedule the next frame. The intrinsic size is the GIF screen size
 * scaled from 160 dpi to this drawable's density. The drawable registers as a frame listener, so
 * each committed frame triggers invalidateSelf. The Paint lives in the shared GifState, so alpha
 * and filter settings reach every drawable made from that state.
 */
package com.tencent.image;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class GifDrawable extends Drawable implements FrameListener {

	private final Rect drawBounds = new Rect();
	private GifState state;
	private boolean boundsChanged;
	private int density = DisplayMetrics.DENSITY_DEFAULT;
	private int intrinsicWidth;
	private int intrinsicHeight;

	boolean cacheEnabled = true;

	public GifDrawable(GifState state, Resources res) {
		this.state = state;
		// The decoder holds this listener weakly, so registering it does not keep the drawable
		// alive.
		state.decoder.addListener(this);
		if (res != null) {
			// The density from Resources wins; without Resources, the density stored in the state
			// is used.
			density = res.getDisplayMetrics().densityDpi;
		} else {
			density = state.density;
		}
		updateSize();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		boundsChanged = true;
	}

	@Override
	public void draw(Canvas canvas) {
		if (boundsChanged) {
			Gravity.apply(state.gravity, intrinsicWidth, intrinsicHeight,
					getBounds(), drawBounds);
			boundsChanged = false;
		}
		state.decoder.drawTo(canvas, drawBounds, state.paint, cacheEnabled);
	}

	private void updateSize() {
		intrinsicWidth = state.decoder.getScaledWidth(density);
		intrinsicHeight = state.decoder.getScaledHeight(density);
	}

	@Override
	public int getIntrinsicWidth() {
		return intrinsicWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return intrinsicHeight;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSPARENT;
	}

	@Override
	public void setAlpha(int alpha) {
		state.paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		state.paint.setColorFilter(cf);
	}

	@Override
	public void setFilterBitmap(boolean filter) {
		state.paint.setFilterBitmap(filter);
	}

	@Override
	public void setDither(boolean dither) {
		state.paint.setDither(dither);
	}

	/**
	 * Sets the density at which this drawable will be rendered and
	 * recomputes its intrinsic size.
	 * 
	 * @param density
	 *            The target density; 0 selects the default density.
	 */
	public void setTargetDensity(int density) {
		if (density != this.density) {
			// 0 maps to the default density; the size is then recomputed and the drawable redrawn.
			density = (density == 0) ? DisplayMetrics.DENSITY_DEFAULT : density;
			this.density = density;
			updateSize();
			invalidateSelf();
		}
	}

	/**
	 * Checks only the first three bytes; a file shorter than that leaves zeros in the buffer and
	 * is reported as not a GIF.
	 */
	public static boolean isGifFile(File file) throws IOException {
		RandomAccessFile reader = new RandomAccessFile(file, "r");
		boolean suc = false;
		byte[] hdr = new byte[10];
		try {
			reader.read(hdr);
		} catch (IOException e) {
			reader.close();
			throw e;
		}
		if (hdr[0] == 'G' && hdr[1] == 'I' && hdr[2] == 'F') {
			reader.close();
			suc = true;
		} else {
			reader.close();
		}
		return suc;
	}

	@Override
	public void invalidateSelf() {
		super.invalidateSelf();
	}

    @Override
	public Drawable.ConstantState getConstantState() {
		return state;
	}
}
