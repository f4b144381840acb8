/*
 * Holds live colors in static fields. setColorMatching stores the given colors, or builds a
 * default set when given null, then derives uiStyle from them through getColor. getColor falls
 * back to built-in defaults when no matching is set or the chosen field is empty.
 */
package com.tencent.qqlive.ona.live;

import com.tencent.qqlive.ona.protocol.jce.LiveColorMatching;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.CommonUtils;

public class LiveColorScheme {

	public static UIStyle uiStyle;

	public static LiveColorMatching colorMatching;

	public static long updateTime;

	public static final int COLOR_GLOBAL_BG = 0;
	public static final int COLOR_UNDONE_BG = 1;
	public static final int COLOR_ATTENT_BG = 2;
	public static final int COLOR_TEXT = 3;

	public static void setColorMatching(final LiveColorMatching liveColorMatching) {
		colorMatching = liveColorMatching;
		if (colorMatching == null) {
			colorMatching = new LiveColorMatching();
			colorMatching.globalBg = "#2b2c31";
			colorMatching.unDoneBg = "#26262b";
			colorMatching.floatBg = "#38393f";
			colorMatching.textColor = "#8088b1";
		}
		uiStyle = buildDefaultStyle();
	}

	/**
	 * Any type other than 1, 2 or 3, COLOR_GLOBAL_BG included, yields the global background.
	 * COLOR_ATTENT_BG reads floatBg. Example: with textColor empty, getColor(COLOR_TEXT) returns
	 * the text default.
	 */
	public static String getColor(final int colorType) {
		String result = null;
		if (colorMatching != null) {
			switch (colorType) {
			case COLOR_UNDONE_BG:
				result = colorMatching.unDoneBg;
				break;
			case COLOR_ATTENT_BG:
				result = colorMatching.floatBg;
				break;
			case COLOR_TEXT:
				result = colorMatching.textColor;
				break;
			default:
				result = colorMatching.globalBg;
			}
		}
		if (CommonUtils.isEmpty(result)) {
			switch (colorType) {
			case COLOR_UNDONE_BG:
				result = "#26262b";
				break;
			case COLOR_ATTENT_BG:
				result = "#38393f";
				break;
			case COLOR_TEXT:
				result = "#8088b1";
				break;
			default:
				result = "#2b2c31";
			}
		}
		return result;
	}

	/**
	 * Must run after colorMatching is assigned, since each field comes from getColor.
	 */
	private static UIStyle buildDefaultStyle() {
		UIStyle uiStyle = new UIStyle();
		uiStyle.themeColor = LiveColorScheme.getColor(LiveColorScheme.COLOR_GLOBAL_BG);
		uiStyle.subThemeColor = LiveColorScheme.getColor(LiveColorScheme.COLOR_UNDONE_BG);
		uiStyle.floatThemeColor = LiveColorScheme.getColor(LiveColorScheme.COLOR_ATTENT_BG);
		uiStyle.fontColor = LiveColorScheme.getColor(LiveColorScheme.COLOR_TEXT);
		return uiStyle;
	}

	public static void setUpdateTime(final long time) {
		updateTime = time;

	}

}
