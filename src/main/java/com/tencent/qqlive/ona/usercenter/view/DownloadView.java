/*
 * Horizontal strip of download tiles with a count label. The adapter is created and registered
 * during construction and unregistered on detach. refresh() and refreshAll() re-notify the
 * adapter, hide the list when it has no items, and rewrite the label from the adapter's video
 * count. The public listener is given this view and handed to the adapter.
 */
package com.tencent.qqlive.ona.usercenter.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.offlinecache.adapter.DownloadTileAdapter;
import com.tencent.qqlive.ona.offlinecache.adapter.PositionListener;
import com.tencent.qqlive.views.hlistview.widget.HListView;
import com.tencent.tvoem.R;

public class DownloadView extends LinearLayout implements UserCenterRefreshable {
	private HListView listView;
	private DownloadTileAdapter adapter;
	private TextView countView;
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * init passes it to the adapter.
	 */
	public PositionListener listener = new DownloadProgressListener(this);

	public DownloadView(Context context) {
		super(context);
		init(context);
	}

	public DownloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DownloadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	public void refresh() {
		refreshAll();
	}

	@Override
	public void onPause() {

	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View container = inflater.inflate(R.layout.ona_layout_usercenter_download_view, this);
		countView = (TextView) container.findViewById(R.id.download_count);
		listView = (HListView) container.findViewById(R.id.download_listview);
		initAdapter(context);
	}

	private void initAdapter(Context context) {
		adapter = new DownloadTileAdapter(context);
		adapter.setListener(listener);
		listView.setAdapter(adapter);
		// Registration here is balanced by unregisterListener in onDetachedFromWindow.
		adapter.registerListener();
	}

	@Override
	protected void onDetachedFromWindow() {
		adapter.unregisterListener();
		super.onDetachedFromWindow();
	}

	final void refreshAll() {
		updateList();
		updateCount();
	}

	private void updateList() {
		// Notifies first so getCount below reflects current data; zero items hides the list with
		// GONE.
		adapter.notifyDataSetChanged();
		if (adapter.getCount() > 0) {
			listView.setVisibility(VISIBLE);
		} else {
			listView.setVisibility(GONE);
		}
	}

	private void updateCount() {
		if (countView != null) {
			// Zero hides the label with INVISIBLE, keeping its space; otherwise 4, for example, is
			// shown as 4 followed by the download count suffix string.
			int count = adapter.getVideoCount();
			if (count == 0) {
				countView.setText("");
				countView.setVisibility(View.INVISIBLE);
			} else {
				countView.setVisibility(View.VISIBLE);
				countView.setText(
						count + QQLiveApplication.getAppContext().getString(R.string.download_settingpage_num));
			}
		}
	}
}
