/*
 * Wraps a GridView, inflated from a layout, in a RelativeLayout. The column count and the
 * horizontal spacing are read from styled attributes at construction. setImageData stores an image
 * fetcher and extra data in package-visible fields and asks the adapter, which is built with this
 * view, to rebind. adjustGridHeight sets a fixed grid height from the item count and one measured
 * item, so the grid shows every row without scrolling.
 */
package com.tencent.qqlive.fancircle.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.tencent.qqlive.ResourceIds;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

/**
 * 社区的玩的Grid View
 * 
 */
public class CommonCircleGridView extends RelativeLayout {

	private final static String TAG = CommonCircleGridView.class.getSimpleName();

	private Context context;
	LayoutInflater inflater;

	private CommonCircleGridViewAdapter adapter;
	private GridView gridView;

	/**
	 * Read from attribute index 1 with default 1. The value 3 gives 0dp horizontal spacing, and
	 * every other value gives 15dp.
	 */
	int spacingMode; // 3表示没间距，其他表示有间距
	private int columnCount;

	ImageFetcher imageFetcher;
	Object extraData;

	public CommonCircleGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initView(context, attrs);
	}

	public CommonCircleGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.FanCircleRecentHotAttr);
		// Attribute index 0 is the column count (default 3) and index 1 is the spacing mode
		// (default 1). The TypedArray is recycled right after, so it must not be read later.
		columnCount = array.getInt(0, 3);
		spacingMode = array.getInt(1, 1);
		array.recycle();

		// Inflating with this as the root attaches the layout under this view, so findViewById
		// searches the new children.
		View innerView = LayoutInflater.from(context).inflate(R.layout.fancircle_common_circle_grid_view, this);
		gridView = (GridView) innerView.findViewById(R.id.grid_view);

		gridView.setNumColumns(columnCount);
		if (spacingMode == 3) {
			gridView.setHorizontalSpacing(AppUtils.dip2px(context, 0));
		} else {
			gridView.setHorizontalSpacing(AppUtils.dip2px(context, 15));
		}
		adapter = new CommonCircleGridViewAdapter(this, context);
		gridView.setAdapter(adapter);

	}

	public void setImageData(ImageFetcher imageFetcher, Object data) {
		this.imageFetcher = imageFetcher;
		this.extraData = data;
		// notifyDataSetChanged makes the grid rebind its items, so they pick up the new fetcher
		// and data.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 根据推荐圈子的数量，动态的调整GridView的高度。
	 */
	public void adjustGridHeight() {
		ViewGroup.LayoutParams lp = gridView.getLayoutParams();
		if (lp != null) {
			// With no adapter or no items, the grid keeps a fixed 20dp height instead of
			// collapsing to zero.
			if (adapter == null || adapter.getCount() == 0) {
				lp.height = AppUtils.dip2px(context, 20);
			} else {
				int itemCount = adapter.getCount();
				// For example, 5 items in 3 columns give 7 / 3 = 2 rows. One item in 3 columns
				// gives 3 / 3 = 1 row.
				int row = (itemCount + columnCount - 1) / columnCount;
				if (row == 0)
					row = 1;
				// Every row is assumed to be as tall as item 0. measure(0, 0) passes UNSPECIFIED
				// specs, so the item reports its natural height.
				View view = adapter.getView(0, null, gridView);
				view.measure(0, 0);

				int itemHeight = view.getMeasuredHeight();
				int totalHeight = itemHeight * row;

				// 算上Grid的间距
				totalHeight += AppUtils.dip2px(context, 10) * row;
				lp.height = totalHeight;
			}
			// The height only takes effect after setLayoutParams, which requests a new layout.
			gridView.setLayoutParams(lp);
		}
	}

}
