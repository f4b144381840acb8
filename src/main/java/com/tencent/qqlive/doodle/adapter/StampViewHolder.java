/*
 * Caches a stamp row's image view and root view for reuse.
 */
package com.tencent.qqlive.doodle.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * 贴纸列表项的视图缓存
 *
 */
class StampViewHolder {
	public ImageView image;
	public View root;
}
