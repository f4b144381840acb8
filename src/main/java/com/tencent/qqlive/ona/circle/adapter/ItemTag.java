/*
 * Holds a page slot's item and its flag view, set as a tag for click handling.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.widget.TextView;

import java.io.Serializable;

/**
 * 显示截图时用到的Tag
 *
 */
class ItemTag{
	Serializable item;
	TextView flagView;
	int position;
	
	ItemTag(Serializable item, TextView flagView, int position){
		this.item = item;
		this.flagView = flagView;
		this.position = position;
	}
}
