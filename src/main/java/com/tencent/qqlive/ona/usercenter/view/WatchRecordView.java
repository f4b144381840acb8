/*
 * Shows watch records in a horizontal HListView whose WatchRecordAdapter is made on the first
 * refresh call. The adapter reports back through onRefreshed, which hides the list when empty;
 * taps run the record's poster action, and the first touch scroll is reported once per view.
 */
package com.tencent.qqlive.ona.usercenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.usercenter.adapter.RefreshCallback;
import com.tencent.qqlive.ona.usercenter.adapter.WatchRecordAdapter;
import com.tencent.qqlive.views.hlistview.widget.AbsHListView;
import com.tencent.qqlive.views.hlistview.widget.AdapterView;
import com.tencent.qqlive.views.hlistview.widget.HListView;
import com.tencent.qqlive.views.hlistview.widget.HListViewScrollListener;
import com.tencent.qqlive.views.hlistview.widget.OnItemClickListener;
import com.tencent.tvoem.R;

public class WatchRecordView extends LinearLayout implements RefreshCallback, UserCenterRefreshable, OnItemClickListener, HListViewScrollListener {

	private HListView listView;
	
	private WatchRecordAdapter adapter;
	
	/**
	 * Kept so refresh can build the adapter later, outside the constructor.
	 */
	private Context context;
	
	private View rootView;

	/**
	 * Never reset in this class, so only a new view instance can report the scroll again.
	 */
	private boolean hasScrolled;
	
	public WatchRecordView(Context context) {
		super(context);
		initView(context);
	}

	public WatchRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WatchRecordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.ona_layout_usercenter_watch_record_view, this);
		listView = (HListView)rootView.findViewById(R.id.watch_record_listview);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Before the first refresh no adapter exists, so there is nothing to unregister.
		if (adapter != null){
			adapter.unregisterListener();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only records with a non-empty poster action URL react; others ignore the tap without
		// reporting.
		WatchRecord watchRecord = (WatchRecord) adapter.getItem(position);
		if (watchRecord != null && watchRecord.poster != null && watchRecord.poster.action != null && !TextUtils.isEmpty(watchRecord.poster.action.url)){
			MTAReport.reportUserEvent("video_jce_watch_record_item_click");//点击播放历史出现的视频item
			ActionManager.doAction(watchRecord.poster.action, view.getContext());
		}
	}
	
	/**
	 * Registers this view as the refresh listener before attaching and loading, so the first
	 * load's onRefreshed reaches it.
	 */
	private void initAdapter(Context context) {
		adapter = new WatchRecordAdapter(context);
		adapter.setRefreshListener(this);
		listView.setAdapter(adapter);
		adapter.refresh();
	}

	@Override
	public void onRefreshed() {
		// A null or empty adapter hides the list with GONE, freeing its space.
		if (adapter == null || adapter.getCount() == 0){
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void refresh() {
		// Lazy creation: the first call builds the adapter, and later calls only reload it.
		if (adapter == null){
			initAdapter(context);
		}
		if (adapter != null){
			adapter.refresh();
		}
	}
	
	@Override
	public void onPause() {
		// do nothing
	}

	
	@Override
	public void onScrollStateChanged(AbsHListView view, int scrollState) {
		// 1: touch scroll
		if(scrollState == 1 && !hasScrolled) {
			hasScrolled = true;
			MTAReport.reportUserEvent("video_jce_watch_record_hor_scroll");
		}
	}

	@Override
	public void onScroll(AbsHListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

}
