package com.tencent.qqlive.views;

/**
 * Callback that receives the text the user selected.
 */
public interface TextCallback{
	void onTextSelected(String text);
}
