/*
 * Picks one of four style resources from screen size and density and sets it on the given context;
 * on the first pick in the process it also stores the choice in ThemeHolder and on the application
 * context.
 */
package com.tencent.qqlive.model.screenadapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

public class ScreenThemeSelector {

	private Resources.Theme appliedTheme;
	private int themeResId = -1;
	/**
	 * 屏幕对角线长度（单位：dp）
	 */
	public static double diagonalInches(Context context)
	{
	    double result;
	    DisplayMetrics dm = new DisplayMetrics();
	    dm = context.getResources().getDisplayMetrics();
	    // Both sides go from pixels to dp before the Pythagorean sum, so a 360x640 dp screen gives
	    // about 734.
	    int xdpi = AppUtils.px2dip(context, dm.widthPixels);
	    int ydpi = AppUtils.px2dip(context, dm.heightPixels);
	    result = Math.sqrt(xdpi * xdpi + ydpi * ydpi);
	    return result;
	}

	public void applyScreenTheme(Context context){
	    DisplayMetrics dm = new DisplayMetrics();
	    dm = context.getResources().getDisplayMetrics();
	    double inch = diagonalInches(context);
	    // A dp diagonal of 1000 or more wins over density; below that, density picks small (up to
	    // 240 dpi), large (480 dpi and up) or medium.
	    if(inch >= 1000){
	        themeResId = R.style.LargeSizeTheme;
	    }else if(dm.densityDpi <= 240){
	        themeResId = R.style.SmallScreenTheme;
	    }else if(dm.densityDpi >= 480){
	        themeResId = R.style.LargeScreenTheme;
	    }else{
	        themeResId = R.style.MediumScreenTheme;
	    }

	    if(themeResId != -1){
	        context.setTheme(themeResId);
	        // Only the theme from the first call on this instance is kept.
	        if(appliedTheme == null)
	        	appliedTheme = context.getTheme();
	        // 仅在首次时设置全局主题
			if (ThemeHolder.getTheme() == null) {
				ThemeHolder.setTheme(themeResId, appliedTheme);
				QQLiveApplication.getAppContext().setTheme(themeResId);
			}
	    }
	}
}
