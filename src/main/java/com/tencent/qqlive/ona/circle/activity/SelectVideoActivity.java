/*
 * Screen that lists videos to pick from, using an ONAViewAdapter inside a pull-to-refresh list.
 * onCreate may read a title from the launching action URL, then builds the views, the title bar
 * and the adapter. The adapter starts paused and is resumed by onLoadStart. It reports back
 * through onResult, which shows an error in the tips view on the first request or settles the
 * refresh and footer states, and on success reveals the list through showData. Item clicks go
 * through onActionClick, which may append the item's poster URL before dispatching. A view action
 * URL that carries jumpData can open CommonMoreCoverActivity.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.qqlive.ona.activity.CommonMoreCoverActivity;
import com.tencent.qqlive.ona.adapter.LoadResultListener;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.circle.adapter.ONAViewAdapter;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;
import com.tencent.qqlive.ona.offlinecache.adapter.PositionListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.JsonUtils;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.net.URLEncoder;
import java.util.HashMap;

public class SelectVideoActivity extends CommonActivity implements View.OnClickListener,
		AbsListView.OnScrollListener,
		LoadResultListener,
		ActionClickListener,
		ViewStateListener,
		LoadingStateListener {

	/**
	 * onResult treats a visible tip view as meaning the first request, so it shows the error there
	 * instead of in the list's refresh and footer states.
	 */
	CommonTipsView tipView = null;
	ONAViewAdapter adapter;

	private final int requestCode = 1000;
	private String title;

	private ListView listView;
	private PullToRefreshSimpleListView pullListView = null;
	Handler handler = new SelectVideoHandler(this);
	private boolean originalFrom = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ona_activity_select_video);

		Intent intent = getIntent();
		if (intent != null) {
			// The title is read only when the action URL targets this activity; otherwise title
			// stays null and initTitleBar keeps the layout's own title.
			String actionUrl = intent.getStringExtra("actionUrl");
			String target = ActionManager.getActionTarget(actionUrl);
		   	if(!TextUtils.isEmpty(target) && target.equals("SelectVideoActivity")) {
				HashMap<String, String> params = ActionManager.getUrlParams(actionUrl);
				if(params != null) {
					title = params.get("title");
				}
	    	}
			originalFrom = intent.getBooleanExtra("original_from", false);
		}

		// Order matters: initViews looks up pullListView and listView, and initAdapter then
		// uses them. Calling initAdapter first would dereference a null pullListView.
		initViews();
		initTitleBar();
		initAdapter();

	}

	/**
	 * Only URLs with a non-empty jumpData parameter lead anywhere. Every URL is logged at error
	 * level first.
	 */
	public void onViewActionClick(String actionUrl) {
		AppLog.error("onViewActionClick", "url="+actionUrl);
		HashMap<String, String> params = ActionManager.getUrlParams(actionUrl);
		if(params != null) {
			String jumpData = params.get("jumpData");
			if(!TextUtils.isEmpty(jumpData)){
				handleJumpData(jumpData);
			}
    	}
	}

	private void handleJumpData(String jumpData) {
		if(!TextUtils.isEmpty(jumpData)) {
			// jumpData is "pageType;dataKey;uiType;title". For example, "CoverDataList;k1;3;Hot"
			// opens CommonMoreCoverActivity with dataKey k1, uiType 3 and title Hot. String.split
			// drops trailing empty fields, so "a;b;3;" yields 3 parts and is ignored.
			String contents[] = jumpData.split(";");
			if(contents.length >= 4) {
				String pageType = contents[0];
				String dataKey = contents[1];
				String uiTypeStr = contents[2];
				// Returning here keeps Integer.parseInt from receiving text that is not a decimal
				// number.
				if(!JsonUtils.isDecimalString(uiTypeStr)) return;

				int uiType = Integer.parseInt(uiTypeStr);
				String pageTitle = contents[3];

				Intent jumpIntent = new Intent();
				jumpIntent.putExtra("dataKey", dataKey);
				jumpIntent.putExtra("uiType", uiType);
				jumpIntent.putExtra("title", pageTitle);

				// For any other page type the intent is built but no activity is started.
				if(pageType.equals("CoverDataList")) {
					jumpIntent.setClass(this, CommonMoreCoverActivity.class);
					jumpIntent.putExtra("pageFrom", "SelectVideoActivity");
					startActivityForResult(jumpIntent, 0);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The adapter is unregistered before super.onDestroy so its callbacks stop before the
		// activity is torn down.
		if (adapter != null) {
			adapter.unregister();
		}
		super.onDestroy();
	}

	private void initViews() {
		tipView = (CommonTipsView) findViewById(R.id.tip_view);
		tipView.setLoading(true);
		tipView.setOnClickListener(new SelectVideoClickListener(this));
		pullListView = (PullToRefreshSimpleListView) findViewById(R.id.listview);
		pullListView.setOnRefreshListener(this);
		pullListView.setListScrollListener(this);
		pullListView.setVisibility(View.GONE); // first request, listview is no visible
		listView = (ListView) pullListView.getContentView();

		LayoutInflater inflater = LayoutInflater.from(this);
		View headView = inflater.inflate(R.layout.circle_titlebar_search, null);
		// The header is added here, before initAdapter sets the adapter. ListView before Android
		// 4.4 throws if a header view is added after an adapter is set.
		listView.addHeaderView(headView);
		headView.setOnClickListener(new SelectVideoSearchClickListener(this));

	}

	private void initTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
		if(!TextUtils.isEmpty(title))titleBar.setTitleTruncated(title);
		titleBar.setListener(this);
	}


	private void initAdapter() {
		adapter = new ONAViewAdapter(this);
		adapter.setCallback(this);
		adapter.setActionListener(this);
		pullListView.setListAdapter(adapter);
		// The adapter starts paused; onLoadStart resumes it, and updateListVisibility pauses it
		// again.
		adapter.pause();

	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	/**
	 * Pauses the adapter, then shows the inner list only when the adapter has at least one item
	 * and hides it when the count is 0.
	 */
	final void updateListVisibility() {
		adapter.pause();
		if (adapter.getCount() > 0) {
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * On success, the loading state is cleared and the list made visible. Both the refresh header
	 * and the footer are told whether more data exists, with error code 0.
	 */
	private void showData() {
		tipView.setLoading(false);
		pullListView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		pullListView.stopRefresh(adapter.hasData(), 0);
		pullListView.onFooterRefreshComplete(adapter.hasData(), 0);
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void onActionButtonClick() {
		ActionManager.startCommonShare(this, new WriteCircleMsgInfo(), null, 1);
		MTAReport.reportUserEvent("video_jce_circle_skip_btn");
	}

	@Override
	public void onTitleTextClick() {
	}

	@Override
	public void onCloseClick() {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onLoadStart() {
		if (adapter != null) {
			adapter.resume();
		}
	}

	@Override
	public void onLoadStop() {
	}

	@Override
	public void onResult(int error, boolean isFirstPageData, boolean hasNextPage) {
		// A non-zero error with the tip view still visible is a failed first load, shown in the
		// tip view. Otherwise isFirstPageData separates a pull refresh, which settles both header
		// and footer, from a load-more, which settles only the footer.
		if (error != 0) {
			if (tipView.getVisibility() == View.VISIBLE) { // first request loadData
				tipView.showErrorHideIcon("数据加载错误：" + error);
			} else {
				if (isFirstPageData) { // onRefresh
					pullListView.stopRefresh(hasNextPage, error);
					pullListView.onFooterRefreshComplete(hasNextPage, error);
				} else { // onLoadMore
					pullListView.onFooterRefreshComplete(hasNextPage, error);
				}
			}
		} else {
			showData();
		}
	}

	@Override
	public void onActionClick(Action action, View v, Object data) {
		String actionUrl = "";
		// Only a non-empty URL is rewritten. A null action still goes to doAction and is reported
		// with an empty URL.
		if (action != null && !TextUtils.isEmpty(action.url)) {
			actionUrl = action.url;
			// The poster is added only for cover items whose URL has no posterUrl parameter yet.
			// For example, url "x?id=1" with poster "p q" becomes "x?id=1&posterUrl=p+q". A URL
			// without "?" gets "?posterUrl=" instead.
			if (data instanceof CoverItemData) {
				HashMap<String, String> params = ActionManager.getUrlParams(actionUrl);
				if (params == null || !params.containsKey("posterUrl")) {
					CoverItemData videoInfo = (CoverItemData) data;
					if (videoInfo.poster != null && !TextUtils.isEmpty(videoInfo.poster.imageUrl)) {
						String posterUrl = videoInfo.poster.imageUrl;
						if (actionUrl.contains("?")) {
							actionUrl += "&posterUrl=" + URLEncoder.encode(posterUrl);
						} else {
							actionUrl += "?posterUrl=" + URLEncoder.encode(posterUrl);
						}
					}
				}
			}
			// Written back so doAction receives the URL with the poster attached.
			action.url = actionUrl;
		}
		ActionManager.doAction(action, this);

		// The reported URL is the rewritten one, or an empty string when the action or its URL was
		// missing.
		MTAReport.reportUserEvent("video_jce_select_video_item_click", "actionurl", actionUrl);
	}


	public PositionListener offlineCacheListener = new SelectVideoOfflineCacheListener(this);

}
