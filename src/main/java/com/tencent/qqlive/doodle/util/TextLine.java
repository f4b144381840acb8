/*
 * One laid-out line: its text, font size and drawing position.
 */
package com.tencent.qqlive.doodle.util;

public class TextLine {
	public float textSize;
	public float x;
	public float y;
	public String text;
}
