/*
 * Makes a GridView measure as tall as all of its rows, so it can sit inside a scrolling parent.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/*
 * 通用GridView，解决gridview在scrollview中无法全部展示数据的bug
 */
public class StableGridView extends GridView {

	public StableGridView(Context context) {
		super(context);
	}

	public StableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
		// that fits. AT_MOST with that size lets every row be measured.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
