/*
 * User-center block for local videos that inflates its layout and keeps a reference to the count
 * label. refresh() delegates to updateCount, and onPause does nothing.
 */
package com.tencent.qqlive.ona.usercenter.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tvoem.R;

public class LocalVideoView extends LinearLayout implements UserCenterRefreshable {

	private TextView countView;

	/**
	 * Bound to the main looper, so anything posted to it runs on the UI thread whichever thread
	 * posts it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public LocalVideoView(Context context) {
		super(context);
		init(context);
	}

	public LocalVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LocalVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.ona_layout_usercenter_localvideo_view, this);
		// Looked up on this view after the layout is inflated into it.
		countView = (TextView) findViewById(R.id.local_video_count);
	}

	private void updateCount() {

	}

	@Override
	public void refresh() {
		updateCount();
	}

	@Override
	public void onPause() {

	}
}
