/*
 * Compact loading indicator inflated into this LinearLayout. findViews looks up the spinner, the
 * no-data image and the title, and setLoading switches between an animating spinner and a hidden
 * widget. Every constructor leaves it visible and animating.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tvoem.R;

public class SmallLoadingView extends LinearLayout {

	private Context		context			= null;
	private View		rootView		= null;
	private LoadingView	loadingView		= null;
	private ImageView	noDataView		= null;
	private TextView	titleText		= null;


	public SmallLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public SmallLoadingView(Context context) {
		super(context);
		initView(context, null);
	}

	public SmallLoadingView(Context context, int metaSearchLogin) {
		super(context);
		initView(context, null);
	}

	public void initView(Context context, AttributeSet attrs) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with attachToRoot true, so the layout's views become children of this view and
		// rootView is this view itself.
		rootView = inflater.inflate(R.layout.detail_loading, this, true);

		findViews();
		setLoading(true);
	}

	private void findViews() {
		setGravity(Gravity.CENTER);
		loadingView = (LoadingView) rootView.findViewById(R.id.view_4_loading);
		noDataView = (ImageView) rootView.findViewById(R.id.no_data_view);
		titleText = (TextView) rootView.findViewById(R.id.title_text);
	}


	/**
	 * Depends on findViews having run, since both branches use the child views it looks up.
	 */
	public void setLoading(boolean loading) {
		if (loading) {
			this.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.startFrameAnimation();
			noDataView.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);
		} else {
			// Only the outer view is hidden and the animation stopped; child visibilities stay as
			// they were until the next setLoading(true).
			this.setVisibility(View.GONE);
			loadingView.stopFrameAnimation();
		}
	}
}
