/*
 * Shows one channel's video list with filter controls on top, and keeps the list, a status tip and
 * the filter views in step with the adapter's loads. A channel id, title and optional raw filter
 * string come either from Intent extras or from an action URL aimed at this activity, and parsing
 * must succeed before initViews builds anything. The adapter reports each load through
 * onExtendedStateChanged, which swaps between the list and the tip view and, after a good refresh,
 * copies the adapter's current filter into both filter views. onScroll uses the shared flags
 * headerVisible and filterSuppressed to choose between the in-list header filter and a summary or
 * panel shown in filterContainer.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.adapter.VideoListAdapter;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.VideoFilter;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.ExtendedPlaybackListener;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.OnFilterChangeListener;
import com.tencent.qqlive.ona.view.VideoListFilterView;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The activity is registered as the pull-to-refresh listener, the list scroll listener, and the
 * adapter's load listener and action handler, so adapter and list events all come back to this
 * class.
 */
public class VideoListExhibitActivity extends CommonActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, ActionClickListener, ExtendedPlaybackListener,
		LoadingStateListener {
	/**
	 * Never empty after a successful parseIntent, because both parsing routes return false without
	 * it.
	 */
	public String channelId;
	public String channelTitle;
	/**
	 * A raw filter query string; when it is non-empty it replaces buildFilterString() in every
	 * call made to the adapter.
	 */
	public String filterData;

	CommonTipsView tipView = null;
	private PullToRefreshSimpleListView refreshListView = null;
	ListView listView;
	VideoListAdapter listAdapter;
	/**
	 * Only the value 3 changes behaviour: the search button is then shown only when channel id and
	 * title are both known, and both are forwarded to the search screen.
	 */
	public int searchType = 0;

	/**
	 * A LinkedHashMap, so buildFilterString emits the name=value pairs in the order they were
	 * inserted.
	 */
	Map<String, String> selectedFilters = new LinkedHashMap<String, String>();

	/**
	 * 屏幕高度
	 */
	private int screenHeight;

	private TextView titleView;
	private View backToTopView;
	/**
	 * Type codes passed to the VideoListFilterView constructor: 0 for the copy placed inside the
	 * list as a header, 1 for the copy placed in filterContainer as a panel.
	 */
	private final int filterTypeTop = 0;
	private final int filterTypePanel = 1;

	/** 筛选内容所在的线性容器 */
	LinearLayout filterContainer;
	/** 筛选内容所在的标准化View */
	VideoListFilterView headerFilterView, filterPanelView;
	/** 动态构造的筛选内容 */
	View filterDynamicView;
	/** 动态构造的筛选内容 */
	LinearLayout filterContent;

	/**
	 * 指示当前Header缺失是否为用户的展开行为,是显示筛选按钮面板隐藏的标志
	 */
	boolean filterSuppressed;

	/** headerFilterView的显示状态. true: 可见; false:不可见 */
	private boolean headerVisible = false;

	/** headerFilterView滑出列表可视区域的标志 */
	boolean headerOutOfView;
	float headerOffset;
	Handler handler = new Handler();

	/**
	 * The listener is created in the constructor, so it already exists when applyFilter attaches
	 * it to both filter views.
	 */
	public VideoListExhibitActivity() {
		filterListener = new VideoListExhibitDataListener(VideoListExhibitActivity.this);
	}

	/**
	 * 频道过滤结果的Listener
	 */
	public OnFilterChangeListener filterListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ona_activity_video_list_layout);
		// 从Intent中获取参数
		if (!parseIntent(getIntent())) {
			// The activity finishes and returns before initViews, so no views or adapter are built
			// without a channel id.
			ToastUtils.showToast("传入参数错误", 1);
			finish();
			return;
		}
		initViews();
	}

	/**
	 * 从Intent中取参数
	 */
	protected boolean parseIntent(Intent intent) {
		if (intent == null)
			return false;
		// The extras route is taken only when channelId is present; title, filter and searchType
		// are optional there.
		channelId = intent.getStringExtra("channelId");
		if (!TextUtils.isEmpty(channelId)) {
			channelTitle = intent.getStringExtra("channelTitle");
			filterData = intent.getStringExtra("filter");
			this.searchType = intent.getIntExtra("searchType", 0);
			return true;
		} else {
			// Fields are cleared first, so a failed URL parse leaves them all null and not
			// half-filled.
			channelId = null;
			channelTitle = null;
			filterData = null;
			String url = this.getIntent().getStringExtra("actionUrl");
			if (TextUtils.isEmpty(url))
				return false;
			String target = ActionManager.getActionTarget(url);
			if (TextUtils.isEmpty(target))
				return false;
			// The URL is accepted only when its action target is exactly this activity's simple
			// class name.
			if (!target.equals("VideoListExhibitActivity"))
				return false;
			HashMap<String, String> params = ActionManager.getUrlParams(url);
			if (params == null) {
				return false;
			}
			// The URL route does not read searchType, so it keeps its default of 0.
			channelId = params.get("channelId");
			channelTitle = params.get("channelTitle");
			filterData = params.get("filter");
			if (!TextUtils.isEmpty(channelId)) {
				return true;
			} else {
				return false;
			}
		}
	}

	private void initViews() {
		// Cached for updateTipViewHeight, which derives the tip height from the full screen
		// height.
		screenHeight = DisplayUtils.getScreenHeight(this);
		initTipView();
		initTitleBar();
		refreshListView = (PullToRefreshSimpleListView) findViewById(R.id.refresh_listview);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setListScrollListener(this);
		// The list stays hidden until showList runs after the first successful refresh.
		refreshListView.setVisibility(View.GONE);
		listView = (ListView) refreshListView.getContentView();
		// 初始化动态筛选面板
		filterContainer = (LinearLayout) findViewById(R.id.filter_layout);
		filterContainer.setOnClickListener(this);
		// Inflated without a parent; it is attached to filterContainer only while onScroll decides
		// a summary should be shown.
		filterDynamicView = LayoutInflater.from(this).inflate(
				R.layout.ona_layout_channel_dynamic_view, null);
		filterContent = (LinearLayout) filterDynamicView
				.findViewById(R.id.filter_content);
		// The adapter is created before setupFilterViews because that method attaches it to the
		// list.
		this.listAdapter = new VideoListAdapter(this, channelId);
		listAdapter.setLoadListener(this);
		listAdapter.setActionHandler(this);
		setupFilterViews();
		// Initial load: with no filter extra and no selections this passes an empty string.
		if (TextUtils.isEmpty(filterData)) {
			listAdapter.applyFilter(buildFilterString());
		} else {
			listAdapter.applyFilter(filterData);
		}
		listView.setOnTouchListener(new VideoListExhibitTouchListener(this));
	}

	/**
	 * 初使化视图
	 * 
	 */
	private void setupFilterViews() {
		headerFilterView = new VideoListFilterView(this, filterTypeTop);
		headerFilterView.setBackgroundResource(R.drawable.bg_white_shadow_8);
		filterPanelView = new VideoListFilterView(this, filterTypePanel);
		filterPanelView.setBackgroundResource(R.drawable.bg_white_shadow_8);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		headerFilterView.setLayoutParams(params);
		// The header is added before setAdapter, the order ListView requires on older platform
		// versions.
		listView.addHeaderView(headerFilterView);
		listView.setAdapter(listAdapter);
		// Marked visible because the header was just attached; onClick and onScroll flip this flag
		// later.
		headerVisible = true;
	}

	private void initTipView() {
		tipView = (CommonTipsView) findViewById(R.id.tip_view);
		tipView.setOnClickListener(new VideoListExhibitRefreshClickListener(this));
	}

	private void initTitleBar() {
		backToTopView = findViewById(R.id.titlebar_back2top);
		backToTopView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.titlebar_name);
		titleView.setText(channelTitle != null ? channelTitle : "QQLive");
		findViewById(R.id.titlebar_return).setOnClickListener(new VideoListExhibitBackClickListener(this));
		View mSearchBtn = findViewById(R.id.titlebar_search);
		// For example, with searchType 3 and an empty title the button is hidden; with any other
		// searchType it is always shown and clickable.
		if (searchType == 3) {
			if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelTitle)) {
				mSearchBtn.setVisibility(View.GONE);
			} else {
				mSearchBtn.setVisibility(View.VISIBLE);
				mSearchBtn.setOnClickListener(this);
			}
		} else {
			mSearchBtn.setVisibility(View.VISIBLE);
			mSearchBtn.setOnClickListener(this);	
		}
			
		// Starts in title mode; onScroll switches to back-to-top mode only after the list has
		// scrolled.
		setTitleBarMode(false);
	}

	/**
	 * The tip fills the area below the title and status bars. Example: screen 1920, bar size 150,
	 * status bar 75 gives 1695; if the header filter's bottom edge is at 300, the result is 1395.
	 * When the status bar height reads 0, the bar size is subtracted a second time in its place.
	 */
	private void updateTipViewHeight() {
		final int actionbarHeight = DisplayUtils
				.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_50 },
						100);
		// 更改tip view的height
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipView
				.getLayoutParams();
		int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
		int statusBarFinalHeight = statusBarHeight > 0 ? statusBarHeight
				: actionbarHeight;
		layoutParams.height = screenHeight - actionbarHeight
				- statusBarFinalHeight;
		// 减去listView里头部筛选视图占用的高度
		if (listView != null
				&& null != headerFilterView
				&& null != listView.findViewById(headerFilterView.getId())) {
			layoutParams.height -= headerFilterView.getBottom();
		}
		tipView.setLayoutParams(layoutParams);
	}

	private void showList() {
		tipView.setLoading(false);
		// Pull-to-refresh interception is turned back on, after showTip and showEmptyState turned
		// it off.
		refreshListView.setInterceptEnabled(true);
		refreshListView.setVisibility(View.VISIBLE);
	}

	private void showTip(String tip, int iconResId) {
		updateTipViewHeight();
		tipView.showErrorWithIcon(tip, iconResId);
		refreshListView.setInterceptEnabled(false);
	}

	/**
	 * 显示加载中状态
	 */
	final void showEmptyState() {
		// If the adapter holds any real rows beyond the header and footer views, the footer
		// refresh is ended with no next page and error 0 so the loading footer goes away.
		updateTipViewHeight();
		tipView.setLoading(true);
		if (null != listView && null != listView.getAdapter()
				&& listView.getAdapter().getCount() > listView.getHeaderViewsCount()
						+ listView.getFooterViewsCount()) {
			// 隐藏刷新的footerView
			refreshListView.onFooterRefreshComplete(false, 0);
		}
		refreshListView.setInterceptEnabled(false);
	}

	/**
	 * Joins the selections into a query string; for example {area=5, sort=2} gives
	 * "area=5&sort=2", and an empty map gives "".
	 */
	final String buildFilterString() {
		String filters = "";
		if (!CommonUtils.isEmpty(selectedFilters)) {
			Iterator<String> i = selectedFilters.keySet().iterator();
			while (i != null && i.hasNext()) {
				String name = i.next();
				String value = selectedFilters.get(name);
				filters += (name + "=" + value + "&");
			}
		}
		if (!TextUtils.isEmpty(filters)) {
			// Each pair appends a trailing '&', so the last one is removed here.
			if (filters.endsWith("&")) {
				filters = filters.substring(0, filters.length() - 1);
			}
		}
		return filters;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*********************** 事件响应 *************************/

	/**
	 * 将筛选条件设置到头部筛选视图和筛选面板中
	 * 
	 * @param filter
	 *            筛选条件
	 */
	private void applyFilter(VideoFilter filter) {
		// Comparing signatures skips rebuilding both filter views when the filter has not changed;
		// the header is still asked to lay out again either way.
		String signature = VideoListFilterView.buildFilterSignature(filter);
		if (!headerFilterView.isCurrentFilter(signature)) {
			headerFilterView.setFilter(filter, signature);
			headerFilterView.setFilterListener(filterListener);
			filterPanelView.setFilter(filter, signature);
			filterPanelView.setFilterListener(filterListener);
		}
		headerFilterView.requestLayout();
	}

	/**********************************************************************/
	/************************** loading状态 *****************************/
	/**********************************************************************/
	@Override
	public void onLoadStart() {
		// Uses the same choice between filterData and the built string as the initial applyFilter
		// call in initViews.
		if (TextUtils.isEmpty(filterData)) {
			listAdapter.removeFilter(buildFilterString());
		} else {
			listAdapter.removeFilter(filterData);
		}
	}

	@Override
	public void onLoadStop() {
		listAdapter.refreshData();
	}

	/**
	 * Only channel id and title are replaced; either becomes null if its key is missing from the
	 * URL, and nothing changes if the URL has no parameters.
	 */
	public void updateChannelFromUrl(String url) {
		HashMap<String, String> params = ActionManager.getUrlParams(url);
		if (null != params) {
			this.channelId = params.get("channelId");
			this.channelTitle = params.get("channelTitle");
		}
	}

	/**********************************************************************/
	/************************** OnScrollListener *************************/
	/**********************************************************************/
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 更改标题栏的模式
		if (firstVisibleItem > 3) {
			if (!backToTopView.isShown()) {
				setTitleBarMode(true);
			}
		} else if (firstVisibleItem <= 3) {
			if (backToTopView.isShown()) {
				setTitleBarMode(false);
			}
		}
		// 显示/隐藏筛选按钮和筛选内容
		if (null != listView && null != headerFilterView) {
			// True when the header view cannot be found in the list or the first visible position
			// is still one of the header rows; false once the list has scrolled past all header
			// rows.
			headerOutOfView = null == listView.findViewById(headerFilterView
					.getId())
					|| firstVisibleItem < listView.getHeaderViewsCount();
			if (headerOutOfView) {
				// At the top of the list, or while the summary is shown together with a visible
				// header, the floating container is cleared and hidden.
				if (refreshListView.isFirstItemAtTop()
						|| (filterContainer.getChildAt(0) == filterDynamicView && headerFilterView
								.isShown())) {
					filterContainer.removeAllViews();
					filterContainer.setVisibility(View.GONE);
				}
				// Brings back the header that the panel click hid, and clears filterSuppressed so
				// the summary can appear again.
				if (!headerVisible
						&& (refreshListView.isFirstItemAtTop() || filterContainer
								.getChildAt(0) == filterDynamicView)) {
					filterSuppressed = false;
					headerFilterView.setVisibility(View.VISIBLE);
					headerVisible = true;
				}
			} else {
				// fillSummary reports whether it put anything into filterContent; the summary view
				// is attached, and slides in, only when it did.
				if (filterContainer.getChildAt(0) == null && !filterSuppressed) {
					if (headerFilterView.fillSummary(filterContent)) {
						filterContainer.addView(filterDynamicView);
						filterContainer.setVisibility(View.VISIBLE);
						setTransitionAnimation(filterContainer);
					} else
						filterContainer.setVisibility(View.GONE);
				}
				// Shows the container again if it still holds a view and the summary has content.
				if (filterSuppressed == false
						&& filterContainer.getChildAt(0) != null
						&& filterContent.getChildCount() > 0) {
					filterContainer.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void setTransitionAnimation(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_from_top));
	}

	/**
	 * The refresh and footer spinners are stopped on every result. A parse error on refresh shows
	 * its tip and returns early, so the no-data check is skipped. The no-data tip is also checked
	 * for page loads that are not refreshes.
	 */
	@Override
	public void onExtendedStateChanged(int errCode, boolean isRefresh,
			boolean hasNextPage, boolean parsePreError,
			boolean isDataNull) {
		// 停止刷新
		if (isRefresh) {
			refreshListView.stopRefresh(hasNextPage, errCode);
		}
		// 关闭刷新的footer view
		refreshListView.onFooterRefreshComplete(hasNextPage, errCode);
		if (errCode == 0) {
			if (isRefresh) {
				if (parsePreError) {
					showTip(
							getString(R.string.error_info_json_parse_no_pre),
							R.drawable.search_nodata);
					return;
				} else {
					showList();
					// After a good refresh, the filter the adapter actually used is copied into
					// the header and panel views.
					applyFilter(listAdapter.getFilter());
				}
			}
			if (isDataNull) {
				showTip(getString(R.string.videolist_info_no_data),
						R.drawable.search_nodata);
			}
		} else {
			// The log line uses the built selection string even when filterData was used for the
			// load.
			AppLog.error("VideoListExhibitActivity", "筛选结果出错 ( " + errCode
					+ " )" + ": " + buildFilterString());
			// Codes inside ErrorCodeRange get the network message and a tappable tip icon; any
			// other nonzero code gets the parse-error message.
			if (ErrorCodeRange.isInRange(errCode)) {// 网络之类出错
				showTip(getString(R.string.error_info_network_no, errCode),
						R.drawable.selector_comm_tips);
			} else {// 返回协议包出错
				showTip(getString(R.string.error_info_json_parse, errCode),
						R.drawable.search_nodata);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Replaces whatever the container holds with the full panel, hides the in-list header, and
		// restores the panel's saved selection before showing it.
		case R.id.filter_layout: {// 显示筛选面板
			filterContainer.removeAllViews();
			if (headerVisible) {
				headerFilterView.setVisibility(View.GONE);
				headerVisible = false;
			}
			filterPanelView.requestLayout();
			filterPanelView.restoreSelection();
			filterContainer.addView(filterPanelView);
			break;
		}
		case R.id.titlebar_back2top: {// 返回顶部
			if (listView != null) {
				// Jumps to the first list position with no offset, then returns the bar to title
				// mode.
				listView.setSelectionFromTop(0, 0);
			}
			// 显示/隐藏列表标题头
			setTitleBarMode(false);
			break;
		}
		case R.id.titlebar_search :
			Intent intent = new Intent(this, SearchPagerActivity.class);
			// Channel info is passed only for searchType 3, which matches the rule initTitleBar
			// uses to show the button.
			if (searchType == 3) {
				AppLog.info("VideoListExhibitActivity", "(VideoList->Search) ChannelId=" + channelId
						+ ";ChannelName=" + channelTitle);
				intent.putExtra("channelId", channelId);
				intent.putExtra("channelTitle", channelTitle);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置标题栏为普通标题模式或返回顶部模式
	 * 
	 * @param isBackTopMode
	 *            为true时显示返回顶部按钮，为false时显示标题
	 */
	private void setTitleBarMode(boolean isBackTopMode) {
		// Back-to-top button and title are kept mutually exclusive; nothing changes if either view
		// is not yet found.
		if (isBackTopMode) {
			if (backToTopView != null && titleView != null) {
				backToTopView.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.GONE);
			}
		} else {
			if (backToTopView != null && titleView != null) {
				titleView.setVisibility(View.VISIBLE);
				backToTopView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onActionClick(Action action, View view, Object data) {
		// Actions raised by list items are handed to ActionManager, with this activity as the
		// context.
		ActionManager.doAction(action, this);
	}
}
