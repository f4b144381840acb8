/*
 * Shows a filterable, pull-to-refresh list for one star theme group that is opened from an action
 * URL. onCreate checks the intent's URL and builds the title bar, tips view, list and filter bar,
 * then asks the adapter for the first page with an empty filter. The adapter reports back through
 * onPlaybackStateChanged. That method ends the refresh and footer states, binds the filter from a
 * successful fresh load, and switches between the tips view and the list. Filter selection and
 * footer loads pass the selected filter string back into the adapter.
 */
package com.tencent.qqlive.ona.startheme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.VideoFilter;
import com.tencent.qqlive.ona.startheme.StarThemeManager;
import com.tencent.qqlive.ona.startheme.adapter.StarThemeGroupAdapter;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.OnFilterSelectedListener;
import com.tencent.qqlive.ona.view.RadioFilterGroupView;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.HashMap;

public class StarThemeGroupMoreActivity extends CommonActivity implements PlaybackListener, OnFilterSelectedListener, ViewStateListener, LoadingStateListener {
	CommonTipsView tipsView;
	RadioFilterGroupView filterGroupView;
	StarThemeGroupAdapter adapter;
	private PullToRefreshSimpleListView listView = null;
	private String groupId;
	private String title = "";
	/**
	 * Stays 0 unless the URL carries isPayedGroup equal to exactly "1"; it is handed to the
	 * adapter when the list is built.
	 */
	private int payed = 0;
	/**
	 * Non-null once a filter has been bound; loadData resets it to null so the next fresh response
	 * can bind again.
	 */
	private VideoFilter filter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a bad intent the activity finishes before setContentView, so no views or adapter
		// exist and onDestroy must tolerate a null adapter.
		if (!parseIntent()) {
			ToastUtils.showToast(getString(R.string.illegal_detail_param), Toast.LENGTH_SHORT);
			finish();
			return;
		}
		setContentView(R.layout.ona_activity_star_theme_more_group);
		initViews();
		loadData();
	}
	
	@Override
	protected void onDestroy() {
		if (adapter != null) {
			adapter.unregister();
		}
		super.onDestroy();
	}
	
	/**
	 * Returns false when there is no intent, when the actionUrl target is not
	 * "StarThemeMoreActivity", or when the URL has no params; title and groupId can still be null
	 * if those keys are absent.
	 */
	private boolean parseIntent() {
		Intent intent = this.getIntent();
		if (null == intent) {
			return false;
		}
		String url = intent.getStringExtra("actionUrl");
		String action = ActionManager.getActionTarget(url);
		if (TextUtils.isEmpty(action) || !action.equals("StarThemeMoreActivity")) {
			return false;
		}
		HashMap<String, String> params = ActionManager.getUrlParams(url);
		if (null == params) {
			return false;
		}
		title = params.get("title");
		groupId = params.get("groupid");

		if (params.containsKey("isPayedGroup")) {
			String paramStr = params.get("isPayedGroup");
			// For example "1" gives 1, while "true" or an empty value gives 0.
			payed = !TextUtils.isEmpty(paramStr) && paramStr.equals("1") ? 1 : 0;
		}
		return true;
	}
	
	/**
	 * parseIntent must have run first, because the title bar reads title and the adapter is built
	 * from groupId and payed.
	 */
	private void initViews() {
		initTitleBar();
		initTipsView();
		initListView();
		initFilterView();
	}
	
	private void initFilterView() {
		filterGroupView = (RadioFilterGroupView)findViewById(R.id.radioFilter);
		filterGroupView.setCallback(this);
		filterGroupView.setItemGravity(Gravity.CENTER);
		// Stays hidden until bindFilter finds a first filter item with at least two options.
		filterGroupView.setVisibility(View.GONE);
	}
	
	private void initTitleBar() {
		TitleBar titleBar = (TitleBar)findViewById(R.id.titlebar);
		titleBar.setListener(this);
		titleBar.setTitleTruncated(title);
	}
	
	private void initTipsView() {
		tipsView = (CommonTipsView) findViewById(R.id.tip_view);
		tipsView.setLoading(true);
		OnClickListener listener = new StarThemeGroupMoreClickListener(this);
		tipsView.setOnClickListener(listener);
	}
	
	private void initListView() {
		listView = (PullToRefreshSimpleListView) findViewById(R.id.pull_refresh_listview);
		listView.setOnRefreshListener(this);
		listView.setVisibility(View.GONE);
		adapter = new StarThemeGroupAdapter(this, groupId, payed);
		adapter.setLoadListener(this);
		listView.setListAdapter(adapter);
	}

	/**
	 * Clearing filter before the request lets the fresh response bind its filter; an empty string
	 * requests the group with no filter.
	 */
	private void loadData() {
		filter = null;
		adapter.requestTheme("");
	}
	
	@Override
	public void onLoadStart() {
		// Loading more uses the currently selected filter params; if none are selected, no request
		// is made.
		if (adapter != null && filterGroupView != null) {
			String params = filterGroupView.getSelectedParams();
			if (!TextUtils.isEmpty(params)) {
				adapter.requestMore(params);
			}
		}
	}
	
	@Override
	public void onLoadStop() {
		adapter.refresh();
	}

	/**
	 * Only the first non-null filter after loadData is kept, because this.filter guards
	 * reassignment. The bar shows only when the first item has two or more options, so a single
	 * option such as "all" leaves it hidden.
	 */
	public void bindFilter(VideoFilter filter) {
		if (filterGroupView != null && this.filter == null) {
			this.filter = filter;
			filterGroupView.setFilter(this.filter);
			if (this.filter == null || CollectionUtils.isEmpty(this.filter.filterItemList)
					|| this.filter.filterItemList.get(0) == null || CollectionUtils.isEmpty(this.filter.filterItemList.get(0).optionList)
					|| this.filter.filterItemList.get(0).optionList.size() <= 1) {
				filterGroupView.setVisibility(View.GONE);
			} else {
				filterGroupView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onPlaybackStateChanged(int errorCode, boolean requestNew, boolean hasMore, boolean fromCache) {
		// requestNew marks a fresh first page, so only then is the pull header stopped; the footer
		// is always completed.
		if(requestNew){
			listView.stopRefresh(hasMore, errorCode);
		}
		listView.onFooterRefreshComplete(hasMore, errorCode);
		if (errorCode == 0) {
			// The filter is taken only from fresh responses, not from appended pages.
			if (requestNew && filterGroupView != null) {
				bindFilter(adapter.getVideoFilter());
			}
			
			adapter.notifyDataSetChanged();
			
			// An empty result keeps the tips view up with the no-data message.
			if (adapter.getCount() == 0) {
				listView.setVisibility(View.GONE);
				tipsView.setMessage(getString(R.string.error_info_json_parse_no_pre));
			} else {
				// Only a fresh load swaps the tips view for the list and scrolls to the top;
				// appended pages keep the scroll position.
				if (requestNew) {
					//首次加载
					tipsView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE );
					((android.widget.ListView) listView.getContentView()).setSelectionFromTop(0, 0);
				}
			}
		} else {
			AppLog.error("StarThemeGroupMoreActivity", "数据加载出错:" + errorCode);
			// The error text is shown only while the tips view is still visible, that is before
			// any content appeared. ErrorCodeRange decides between the network and parse messages.
			if (tipsView.isShown()) {
				listView.setVisibility(View.GONE);
				if (ErrorCodeRange.isInRange(errorCode)) {
					tipsView.setMessage(getString(R.string.error_info_network_no, errorCode));
				} else {
					tipsView.setMessage(getString(R.string.error_info_json_parse, errorCode));
				}
			}
		}
	}

	@Override
	public void onBackClick() {
		onBackPressed();
	}

	@Override
	public void onActionButtonClick() {
		
	}

	@Override
	public void onTitleTextClick() {
		
	}

	@Override
	public void onCloseClick() {

	}

	@Override
	public void onFilterSelected(String affiche) {
		// An empty selection does not reload, but it is still reported, with null sent as "".
		if (!TextUtils.isEmpty(affiche)) {
			adapter.requestTheme(affiche);
		}
		MTAReport.reportUserEvent("video_jce_startheme_filter", "curretId", StarThemeManager.getInstance().getCurrentThemeId(), "filter", affiche == null ? "" : affiche);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result 1 for request 1000 is passed on to this activity's caller and the page closes;
		// other codes are ignored.
		switch (requestCode) {
			case 1000:
				switch (resultCode) {
					case 1:
						this.setResult(1);
						finish();
						break;
				}
				break;
		}
	}
}
