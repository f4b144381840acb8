package com.tencent.qqlive.ona.view;

/**
 * One tag of a TagListView: its text, the two keys that make it clickable, and the data handed to
 * the click listener.
 */
public class TagItem {
	public final String colorStart;
	public final String colorEnd;
	public final String text;
	public final Object clickData;

	public TagItem(String colorStart, String colorEnd, String text, Object clickData) {
		this.colorStart = colorStart;
		this.colorEnd = colorEnd;
		this.text = text;
		this.clickData = clickData;
	}
}
