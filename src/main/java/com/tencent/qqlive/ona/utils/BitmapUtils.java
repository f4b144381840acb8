/*
 * Decodes app drawable resources into down-sampled RGB_565 bitmaps and derives a toned-down
 * average colour from a bitmap. decodeScaledResource first makes a bounds-only decode with
 * createDecodeOptions, then hands the measured size to calcSampleOptions, which picks a sample
 * size through computeSampleSize. It then decodes the pixels and, on screens with density below 2,
 * rescales them. Each out-of-memory path notifies RefreshNotifier listeners and retries once.
 * getAdjustedColor stands on its own.
 */
package com.tencent.qqlive.ona.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.manager.RefreshNotifier;

public class BitmapUtils {
	
	/**
	 * Half of the longer screen side, falling back to 640 when DeviceUtils reports zero; for
	 * example, a 1080x1920 screen gives 960.
	 */
	private static final int maxSize = Math.max(DeviceUtils.shortSide,DeviceUtils.longSide) == 0 ? 640 : Math.max(DeviceUtils.shortSide,DeviceUtils.longSide)/2;

	public static Options createDecodeOptions() {
		Options options = new Options();
		// The first decode with these options only fills outWidth and outHeight; computeSampleSize
		// clears this flag before the pixel decode.
		options.inJustDecodeBounds = true;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = 1;
		options.inPreferredConfig = Config.RGB_565;
		return options;
	}

	public static Bitmap decodeScaledResource(int id) {
		if (id < 0) {
			return null;
		}
		Bitmap bitmap = null;
		Options ops = createDecodeOptions();
		BitmapFactory.decodeResource(QQLiveApplication.getAppContext().getResources(), id, ops);
		final int outWidth = ops.outWidth;
		final int outHeight = ops.outHeight;

		if (ops.outHeight > 0 && ops.outWidth > 0) {
			// The requested size passed here equals the source size, so the sample loop never
			// advances and inSampleSize ends at 1; for example, 800x600 gives 800/2 >= 800 as
			// false, 2 minus 1 is 1.
			ops = calcSampleOptions(ops, ops.outWidth, ops.outHeight);

			try {
				bitmap = BitmapFactory.decodeResource(QQLiveApplication.getAppContext().getResources(), id, ops);
			} catch (OutOfMemoryError error) {
				RefreshNotifier.getInstance().notifyListeners();
				// Retry with one step coarser sampling, for example 1 to 2, which halves each
				// side; a second OutOfMemoryError propagates to the caller.
				ops.inSampleSize++;
                bitmap = BitmapFactory.decodeResource(QQLiveApplication.getAppContext().getResources(), id, ops);
			}
			if (bitmap == null) {
			    return null;
            }
			final float density = DeviceUtils.density;
			if (density > 0 && density < 2.0f) {
				// density大于0且小于2时，按density/2缩放。
				final int v = (int)(outHeight * density / 2f);
				final int h = (int)(outWidth * density / 2f);

				Bitmap dst;
                try {
                    dst = Bitmap.createScaledBitmap(bitmap, h, v, true);
                }catch(Throwable e){
                    RefreshNotifier.getInstance().notifyListeners();
                    dst = Bitmap.createScaledBitmap(bitmap, h, v, true);
                }
				
				// createScaledBitmap may hand back the same instance when the size is unchanged,
				// so recycling it then would destroy the result.
				if (dst != bitmap) {
					bitmap.recycle();
				}
				bitmap = dst;
			}
		}
		return bitmap;
	}

	public static Options calcSampleOptions(Options ops, int sourceWidth, int sourceHeight) {
		return computeSampleSize(ops, sourceWidth, sourceHeight, false);
	}

	/**
	 * 根据需求的宽和高以及图片实际的宽和高计算SampleSize
	 */
	private static Options computeSampleSize(Options options, int reqWidth, int reqHeight, boolean gt) {
		// Starts at 2 and keeps incrementing while the scaled size still meets the request (both
		// sides when gt is false, either side when true), then steps back one; for example,
		// 1000x800 against 300x300 with gt false stops at 3 (266 < 300) and returns 2.
		options.inJustDecodeBounds = false;
		options.inSampleSize = 2;
		
		if (gt) {
			while ((options.outWidth / options.inSampleSize) >= reqWidth || (options.outHeight / options.inSampleSize) >= reqHeight) {
				options.inSampleSize++;
			}
		} else {
			while ((options.outWidth / options.inSampleSize) >= reqWidth && (options.outHeight / options.inSampleSize) >= reqHeight) {
				options.inSampleSize++;
			}
		}
		options.inSampleSize--;
		
		options.inPreferredConfig = Config.RGB_565;
		return options;
	}

	/**
	 * Shrinks the bitmap to one filtered pixel to get its average colour; if the channel mean
	 * exceeds 190, every channel drops by (largest channel minus 190), clamped at 0. For example,
	 * (250,220,200) has mean 223, so it becomes (190,160,140). A null source gives a fixed colour.
	 */
	public static int getAdjustedColor(Bitmap source) {
		if (source == null) {
			return Color.rgb(103, 82, 40);
		}
		final int MAX_VALUE = 190;
		Bitmap bitmap = Bitmap.createScaledBitmap(source, 1, 1, true);
		int averageColor = bitmap.getPixel(0, 0);
		{
			int red = Color.red(averageColor);
			int blue = Color.blue(averageColor);
			int green = Color.green(averageColor);
			int average = (red + blue + green) / 3;
			if (average > MAX_VALUE) {
				int decrease = red > blue ? (red > green ? red : green) : (blue > green ? blue : green);
				decrease -= MAX_VALUE;
				averageColor = Color.rgb(Math.max(0, red - decrease), Math.max(0, green - decrease), Math.max(0, blue - decrease));
			}
		}
		return averageColor;
	}
}
