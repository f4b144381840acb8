/*
 * Passes a click on a choice cell to the adapter's current ChoiceListener, together with the
 * cell's screen position, size and a snapshot bitmap.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.qqlive.ona.offlinecache.CacheItemHolder;

/**
 * 选集页面上单个cell的点击事件。
 */
class ItemClickHandler implements View.OnClickListener {

	final CacheChoiceAdapter adapter;
	final View view;
	final int position;
	final ItemViewHolder holder;
	final CacheItemHolder item;
	
	ItemClickHandler(CacheChoiceAdapter adapter, View view, int position,
			ItemViewHolder holder, CacheItemHolder item) {
		this.adapter = adapter;
		this.view = view;
		this.position = position;
		this.holder = holder;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		// The listener is read at click time, so clearing it after binding turns clicks into
		// no-ops.
		if (adapter.listener != null) {
			int offset[] = new int[2];
			view.getLocationOnScreen(offset);
			int x = offset[0];
			int y = offset[1];
			// Enables the drawing cache so getDrawingCache yields a bitmap of the cell as
			// currently drawn.
			view.setDrawingCacheEnabled(true);
			Bitmap bitmap = view.getDrawingCache();
			int width = view.getWidth() , height = view.getHeight();
			adapter.listener.onItemClick(this.position, holder.markLabelView, item, x, y, width, height, bitmap);
		}
	}

}
