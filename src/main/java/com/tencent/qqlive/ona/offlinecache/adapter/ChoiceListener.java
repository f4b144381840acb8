/*
 * Callbacks a CacheChoiceAdapter user implements: a cell click with its screen bounds and
 * snapshot, and the result of each load.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.graphics.Bitmap;

import com.tencent.qqlive.ona.offlinecache.CacheItemHolder;
import com.tencent.qqlive.ona.view.MarkLabelView;

public interface ChoiceListener {

	void onItemClick(int position, MarkLabelView markLabelView, CacheItemHolder item, int x, int y, int width, int height, Bitmap img);

	void onDataLoaded(int errCode, boolean hasNext, boolean first, boolean empty);

}
