/*
 * Holds static layout sizes for the doodle screens, converted from dip to pixels once when the
 * class loads. It also holds tip texts and a maximum text size read from AppConfig, with local
 * resources and values as fallbacks.
 */
package com.tencent.qqlive.doodle.base;

import android.graphics.Bitmap;

import com.tencent.qqlive.doodle.util.DisplayUtil;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.tvoem.R;

public class DoodleConfig {

	/**
	 * The static final fields are fixed once the class loads, while the public static non-final
	 * ones below can be reassigned at runtime.
	 */
	public static final int defaultGap = DisplayUtil.dipToPx(30);
	public static final int smallGap = DisplayUtil.dipToPx(10);
	public static final int defaultMargin = DisplayUtil.dipToPx(30);
	public static int borderSmall = DisplayUtil.dipToPx(2);
	public static int borderThin = DisplayUtil.dipToPx(2);
	public static int sizeWide = DisplayUtil.dipToPx(90);
	public static int iconSize = DisplayUtil.dipToPx(32);
	public static int textGap = DisplayUtil.dipToPx(18);
	public static int titleGap = DisplayUtil.dipToPx(27);
	public static int toolbarWidth = DisplayUtil.dipToPx(126);
	public static int placeholderHeight = DisplayUtil.dipToPx(112);
	public static int panelWidth = DisplayUtil.dipToPx(126);
	public static int sliderWidth = DisplayUtil.dipToPx(67);
	public static int strokeWidth = DisplayUtil.dipToPx(8);

	public static int getBitmapHeight(Bitmap bmp) {
		// With no bitmap, placeholderHeight is returned, so layout can reserve space before an
		// image exists.
		return bmp == null ? placeholderHeight : bmp.getHeight();
	}

	public static final String defaultContent = AppConfig.getConfigTips("doodle_default_content",
			R.string.doodle_default_content);

	public static final String maxTextSizeTips = AppConfig.getConfigTips("doodle_max_text_size_tips",
			R.string.doodle_max_text_size_tips);

	public static final String minTextSizeTips = AppConfig.getConfigTips("doodle_min_text_size_tips",
			R.string.doodle_min_text_size_tips);

	/**
	 * 50 is passed to AppConfig as the fallback for this key.
	 */
	public static final int maxTextSize = AppConfig.getConfig("doodle_max_text_size", 50);


}
