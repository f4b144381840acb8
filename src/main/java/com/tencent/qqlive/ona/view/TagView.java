/*
 * A toggle button whose on and off labels are cleared at construction, so changing its checked
 * state keeps the text callers set instead of switching to a label.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class TagView extends ToggleButton {

	public TagView(Context context) {
		super(context);
		clearText();
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearText();
	}

	public TagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clearText();
	}
	
	private void clearText() {
		setTextOn(null);
		setTextOff(null);
		setText("");
	}
}
