/*
 * Reads the default display's metrics and converts density-independent pixels to pixels, using the
 * application context.
 */
package com.tencent.qqlive.doodle.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.qqlive.ona.base.QQLiveApplication;

public class DisplayUtil
{
    private static int cachedWidth = 0;
    private static int cachedHeight = 0;
	
    public static DisplayMetrics getDisplayMetrics(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }  
    
    public static int dipToPx(int dip)
    {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5
        // + 0.5, which is 5 px.
        return (int) (dip * getDisplayMetrics(QQLiveApplication.getAppContext()).density + 0.5f);
    }
}
