/*
 * Process-wide static slot for the first chosen theme; ScreenThemeSelector treats a null getTheme
 * as not yet set.
 */
package com.tencent.qqlive.model.screenadapter;

import android.content.res.Resources;

/** 全局持有已应用的主题 **/

public class ThemeHolder {

	private static int themeResId = 0;
	private static Resources.Theme theme = null;

	public static Resources.Theme getTheme() {
		return ThemeHolder.theme;
	}
	public static void setTheme(int themeResId, Resources.Theme theme){
		ThemeHolder.themeResId = themeResId;
		ThemeHolder.theme = theme;
	}
}
