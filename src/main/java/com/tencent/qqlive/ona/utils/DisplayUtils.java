/*
 * Gathers screen metrics, dp-to-pixel conversion, themed dimension lookup, system bar sizes, view
 * pre-measurement, system UI visibility flags and bitmap blurring. Most methods read from the
 * passed Context; the themed lookups instead use ThemeHolder's current theme. Bar heights come
 * from the framework's internal dimension resources found by reflection, and each returns 0 when
 * anything fails. blur chooses RenderScript above API 16 and BlurUtils otherwise.
 */
package com.tencent.qqlive.ona.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.qqlive.model.screenadapter.ThemeHolder;
import com.tencent.qqlive.ona.circle.util.BlurUtils;
import com.tencent.qqlive.ona.manager.RefreshNotifier;

import java.lang.reflect.Field;

public class DisplayUtils {

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getMinScreenSize(Context context) {
		return Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
	}

	public static int getScreenWidth(Context context) {
		// Returns 0 instead of throwing when the context, its resources or its metrics are
		// missing.
		if (context == null || context.getResources() == null || context.getResources().getDisplayMetrics() == null) {
			return 0;
		}
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		if (context == null || context.getResources() == null || context.getResources().getDisplayMetrics() == null) {
			return 0;
		}
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getAttrDimension(int[] attr, int defaultValue) {
		return getStyledDimensionPixelSize(attr, defaultValue);
	}

	public static int getStyledDimensionPixelSize(int[] attr, int defaultValue) {
		return getStyledDimensionPixelSize(attr, 0, defaultValue);
	}

	public static int getStyledDimensionPixelSize(int[] attr, int index, int defaultValue) {
		int value = defaultValue;
		// Falls back to the default when there is no attribute array or no current theme; a null
		// TypedArray also keeps the default.
		if (attr == null || ThemeHolder.getTheme() == null) {
			return value;
		}
		TypedArray typedArray = ThemeHolder.getTheme().obtainStyledAttributes(attr);
		if (typedArray != null) {
			value = typedArray.getDimensionPixelSize(index, defaultValue);
			// The TypedArray is recycled only after the value is read, returning it to the
			// framework pool.
			typedArray.recycle();
		}
		return value;
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncation rounds positive values to nearest: 3dp at density 1.5 is
		// 4.5 + 0.5, which gives 5. Negative values truncate toward zero, so -3dp gives -4.
		return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(Context context, int dp) {
		// The int overload takes density from the WindowManager's default display metrics rather
		// than resources, so an int argument can give a different result from the float overload.
		return (int)(dp * getDisplayMetrics2(context).density + 0.5f);
	}

	public static DisplayMetrics getDisplayMetrics2(Context context) {
		WindowManager windowService = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowService.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		return displayMetrics;
	}
	
	public static int getStatusBarHeight(Context context) {  
        Class<?> c;  
        int sbar = 0;  
        try {  
            // Reflection on the framework's internal dimen class yields the resource id of
            // status_bar_height, which is then resolved to pixels; any failure leaves 0.
            c = Class.forName("com.android.internal.R$dimen");  
            Object obj = c.newInstance();  
            Field field = c.getField("status_bar_height");  
            int x = Integer.parseInt(field.get(obj).toString());  
            sbar = context.getResources().getDimensionPixelSize(x);  
        } catch (Exception e1) {    
            e1.printStackTrace();  
        }  
        return sbar;  
    }  
	
	public static int getNavigationBarHeight(Context context) {
		int barHeight = 0;
		// The navigation bar size is looked up only when the framework config says a soft bar is
		// shown; otherwise the result is 0.
		if (hasNavigationBar(context)) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("navigation_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				barHeight = context.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return barHeight;
	}
	
	public static boolean hasNavigationBar(Context context) {
		boolean hasSoftwareKeys = false;
		try {
			Resources resources = context.getResources();
			int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
			// getIdentifier returns 0 when the framework bool is absent, which leaves the result
			// false.
			if (id > 0) {
				hasSoftwareKeys = resources.getBoolean(id);
			}
		} catch (Exception ex) {
			AppLog.error("AppUIUtils", "isVirtualKeyShow:" + ex.getMessage());
		}
		return hasSoftwareKeys;
	}
	


	public static void measureView(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Missing layout params default to MATCH_PARENT width and WRAP_CONTENT height for this
		// measurement only; they are not set on the view.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A parent spec of 0 is UNSPECIFIED with size 0, so only a fixed lp.width becomes an exact
		// width; MATCH_PARENT and WRAP_CONTENT leave the width unconstrained.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int lpHeight = lp.height;
		int childHeightSpec;
		// Only a positive fixed height is exact; 0, MATCH_PARENT and WRAP_CONTENT measure at
		// natural height. Callers read getMeasuredWidth and getMeasuredHeight afterwards.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		view.measure(childWidthSpec, childHeightSpec);
	}

	public static int dpToPxRounded(Context context, int dp) {
		// Rounds half away from zero: -3dp at density 1.5 is -4.5 - 0.5, which gives -5, whereas
		// dpToPx gives -4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f * (dp >= 0 ? 1 : -1));
	}

	public static void hideSystemUi(Activity activity) {
		if (activity == null || activity.isFinishing()) return;
		// Immersive sticky needs API 19; together the flags lay content behind the status and
		// navigation bars and hide both, and a swipe only shows them transiently.
		if (Build.VERSION.SDK_INT >= 19) {
			final View decorView = activity.getWindow().getDecorView();
			decorView.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //显示状态栏，但是状态每不会被隐藏掉，但是navigation会被隐藏
						    | View.SYSTEM_UI_FLAG_FULLSCREEN //Activity全屏显示，且状态栏被隐藏覆盖掉
						    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
			);
		}

	}

	/**
	 * 减低配模式
	 */
	public static void setLowProfile(View view) {
		// Focus is requested before dimming the bars; a RuntimeException is rethrown only when
		// file logging is enabled and is swallowed otherwise.
		try {
			if (CompatUtils.isApi14() && view != null) {
				view.requestFocus();
				view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}
		} catch (RuntimeException e) {
			if (AppLog.isFileLogEnabled()) {
				throw e;
			}
		}
	}

	public static void setLayoutStable(Activity activity) {
		// Below API 19 nothing changes; otherwise this replaces all decor flags with LAYOUT_STABLE
		// alone, clearing any flags set by hideSystemUi.
		if (Build.VERSION.SDK_INT < 19) return;

		final View decorView = activity.getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}

	public static Bitmap blur(Context context, Bitmap bitmap){
        // Default blur radius is 6.
        return blur(context,bitmap,6);
    }

	public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
		if (android.os.Build.VERSION.SDK_INT > 16) {
			return blurWithRenderScript(context, bitmap, radius);
		}

		// The fallback path doubles the radius, so the default 6 becomes 12 for BlurUtils.
		return BlurUtils.blur(bitmap, radius * 2);
	}

	/**
	 *
	 * RenderScript高斯模糊算法
	 * @param context 上下文
	 * @param bitmap  需要处理的图片
	 * @param radius
	 *            模糊半径
	 * @return 返回模糊处理后的图片
	 */
	public static Bitmap blurWithRenderScript(Context context, Bitmap bitmap,
			int radius) {
		// Returns null for a null bitmap, on API 16 or lower, or when the copy runs out of memory;
		// ScriptIntrinsicBlur only accepts radii in (0, 25].
		Bitmap finalBitmap = null;
		if (android.os.Build.VERSION.SDK_INT > 16 && bitmap != null){
			try {
			// The mutable copy receives the blurred output, leaving the source bitmap untouched.
			finalBitmap = bitmap.copy(bitmap.getConfig(), true);
			} catch (OutOfMemoryError error){
				RefreshNotifier.getInstance().notifyListeners();
				// On out-of-memory, listeners are notified and a collection is requested before
				// returning the still-null result.
				System.gc();
				return finalBitmap;
			}
			final RenderScript rs = RenderScript.create(context);
			final Allocation input = Allocation.createFromBitmap(rs, bitmap,
					Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
			final Allocation output = Allocation.createTyped(rs,
					input.getType());
			// U8_4 means four 8-bit channels per pixel for the intrinsic blur.
			final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs,
					Element.U8_4(rs));
			script.setRadius(radius /* e.g. 3.f */);
			script.setInput(input);
			script.forEach(output);
			output.copyTo(finalBitmap);
			// Each RenderScript object is destroyed after copyTo so its native resources are
			// released on every successful call.
			script.destroy();
			input.destroy();
			output.destroy();
			rs.destroy();
		}
		return finalBitmap;
	}

}
