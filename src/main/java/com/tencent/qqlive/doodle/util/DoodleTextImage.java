/*
 * Extends a doodle item with text, stroke and shadow colors and flags; stroke and shadow default
 * to on.
 */
package com.tencent.qqlive.doodle.util;

import android.graphics.Color;

public class DoodleTextImage extends DoodleImage
{
	public boolean needStroke = true;
	public boolean needShadow = true;
	public int textColor = Color.parseColor("#ffea00");
	public int shadowColor = Color.parseColor("#000000");
	public int strokeColor = Color.parseColor("#000000");
}
