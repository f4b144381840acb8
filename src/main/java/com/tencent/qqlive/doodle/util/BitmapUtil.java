/*
 * Creates and decodes mutable ARGB_8888 bitmaps for the doodle screen, and inverts matrices. The
 * three bitmap methods handle failure the same way. A RuntimeException or OutOfMemoryError is
 * logged and reported to the optional activity through showError(0) or showError(1), and the
 * method returns null. A null activity skips the reports but not the logging.
 */
package com.tencent.qqlive.doodle.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.tencent.qqlive.doodle.ui.MasterDoodleActivity;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CompatUtils;

public class BitmapUtil
{
	/**
	 * 创建Bitmap
	 * 
	 * @return null for failed
	 */
	public static Bitmap createBitmap(int width, int height, MasterDoodleActivity activity)
	{
		Bitmap bitmap = null;		

		try
		{
			// Non-positive sizes make Bitmap.createBitmap throw IllegalArgumentException, which is
			// a RuntimeException; a very large request can raise OutOfMemoryError instead.
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		catch (RuntimeException  e)
		{
			AppLog.logException("DoodleLog", e);
			if (null != activity)
			{
				activity.showError(0);
			}
		}
		catch (OutOfMemoryError e)
		{
			AppLog.logException("DoodleLog", e);
			if (null != activity)
			{
				activity.showError(1);
			}
		}		
		
		// This runs after either catch block. An out-of-memory failure therefore reports
		// showError(1) and then showError(0), and a RuntimeException reports showError(0) twice.
		if (null == bitmap && null != activity)
		{
			activity.showError(0);
		}
		return bitmap;
	}

	/**
	 * 解析Bitmap
	 * 
	 * @param resId, targetWidth
	 * @return null for failed
	 */	
	public static Bitmap decodeScaledResource(Context context, int resId, int targetWidth, MasterDoodleActivity activity)
	{
		Bitmap bitmap = null;
		
		try
		{
			// From API 11 the decoder is asked for a mutable bitmap directly. Older platforms
			// instead take a mutable ARGB_8888 copy of the scaled result and recycle the
			// intermediate.
			if (CompatUtils.isApi11())
			{
				//加上这个属性为了解除那个烦人的Immutable的错误
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inMutable = true;									
				Bitmap sourceBitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
				// The height keeps the source aspect ratio using integer division: a 400x300
				// resource at targetWidth 200 becomes 200x150.
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, targetWidth, (sourceBitmap.getHeight() * targetWidth) / sourceBitmap.getWidth(), true);
				// The decoded source is recycled once it has been scaled, so only the returned
				// bitmap holds pixel memory.
				sourceBitmap.recycle();
				bitmap = scaledBitmap;
			}
			else
			{
				Bitmap sourceBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, targetWidth, (sourceBitmap.getHeight() * targetWidth) / sourceBitmap.getWidth(), true);
				sourceBitmap.recycle();
				bitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
				scaledBitmap.recycle();
			}
			
		}
		catch (RuntimeException  e)
		{
			AppLog.logException("DoodleLog", e);
			if (null != activity)
			{
				activity.showError(0);
			}
		}		
		catch (OutOfMemoryError e)
		{
			AppLog.logException("DoodleLog", e);
			if (null != activity)
			{
				activity.showError(1);
			}
		}		
		
		if (null == bitmap && null != activity)
		{			
			activity.showError(0);
		}
		return bitmap;
	}
	
	/**
	 * 解析Bitmap
	 * 
	 * @param resId, targetWidth, targetHeight
	 * @return null for failed
	 */	
	public static Bitmap decodeScaledResource(Context context, int resId, int targetWidth, int targetHeight, MasterDoodleActivity activity)
	{
		// Works like the width-only overload, but stretches the resource to exactly targetWidth by
		// targetHeight without keeping its aspect ratio.
		Bitmap bitmap = null;
		
		try
		{
			if (CompatUtils.isApi11())
			{
				//加上这个属性为了解除那个烦人的Immutable的错误
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inMutable = true;									
				Bitmap sourceBitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, targetWidth, targetHeight, true);
				sourceBitmap.recycle();
				bitmap = scaledBitmap;
			}
			else
			{
				Bitmap sourceBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, targetWidth, targetHeight, true);
				sourceBitmap.recycle();
				bitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
				scaledBitmap.recycle();
			}			
		}
		catch (RuntimeException  e)
		{
			AppLog.logException("DoodleLog", e);
			if (null != activity)
			{
				activity.showError(0);
			}
		}		
		catch (OutOfMemoryError e)
		{
			AppLog.logException("DoodleLog", e);
			if (null != activity)
			{
				activity.showError(1);
			}
		}		
		
		if (null == bitmap && null != activity)
		{			
			activity.showError(0);
		}
		return bitmap;
	}	
	
	/**
	 * Returns null when the input is null or cannot be inverted, for example a scale of zero,
	 * because Matrix.invert then returns false.
	 */
	public static Matrix invertMatrix(Matrix matrix)
	{
		Matrix inverseMatrix = null;
		if (null != matrix)
		{
			inverseMatrix = new Matrix();
			if (!matrix.invert(inverseMatrix))
			{
				inverseMatrix = null;
			}
		}

		return inverseMatrix;
	}
}
