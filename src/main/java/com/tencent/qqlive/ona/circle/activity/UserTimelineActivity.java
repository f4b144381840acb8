/*
 * Shows one user's feed timeline. onCreate takes the user from a serialized ActorInfo extra or
 * from an action URL, picks userType, builds the title bar, list, header and empty views, then
 * asks the FeedListAdapter for that user's feed. The adapter answers through onLoadFinished. That
 * method settles the pull-list states and creates feedHelper only once, which also attaches the
 * adapter to the list. onFeedLoaded then updates the empty view, the title and hasData. A separate
 * privacy result arrives in onResult, and the title action shows the privacy state only after both
 * results have arrived. Scroll and header callbacks expand or compact the header and switch the
 * title bar between opaque and transparent.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.account.AccountInfo;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.circle.FeedActionListener;
import com.tencent.qqlive.ona.circle.adapter.FeedListAdapter;
import com.tencent.qqlive.ona.circle.adapter.FeedLoadListener;
import com.tencent.qqlive.ona.circle.adapter.LoadResultListener;
import com.tencent.qqlive.ona.circle.util.CircleFeedActions;
import com.tencent.qqlive.ona.circle.view.TimelineHeaderCallback;
import com.tencent.qqlive.ona.circle.view.TimelineUserHeaderView;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.player.SharedPlayerManager;
import com.tencent.qqlive.ona.player.ViewHoldController;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.qqlive.views.RefreshCallback;
import com.tencent.tvoem.R;

import java.util.HashMap;

/**
 * 我与TA的时间轴-显示一个指定用户的内容。
 */
public class UserTimelineActivity extends CommonActivity implements View.OnClickListener, View.OnLongClickListener, AbsListView.OnScrollListener,LoadResultListener, FeedLoadListener, FeedActionListener, TimelineHeaderCallback, ViewStateListener, RefreshCallback,LoadingStateListener {

	/**
	 * All posted tasks run on the main thread and are cleared in onDestroy by
	 * removeCallbacksAndMessages(null).
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	TimelineUserHeaderView headerView;
	private FeedListAdapter adapter;
	PullToRefreshSimpleListView pullListView = null;
	private TitleBar titleBar;
	ActorInfo actorInfo;

	/** 2表示自己的时间轴，3表示别人的时间轴，4表示actorId为"222222"的用户 */
	private int userType = 2;
	private CircleFeedActions feedHelper;
	/**
	 * isPrivate is the last privacy flag from a successful onResult and is passed to the privacy
	 * dialog.
	 */
	private boolean isPrivate = false;
	/**
	 * Set from adapter.canLoadMore() on each successful refresh; together with headerLoaded it
	 * gates updatePrivacyTitle.
	 */
	private boolean hasData = false;
	private boolean headerLoaded = false;
	/**
	 * Guards initFeedHelper so the helper is created and the adapter attached only once, however
	 * many load callbacks arrive.
	 */
	private boolean helperInitialized = false;

	private CommonTipsView tipView;
	private View emptyView, emptyTipView, shareView;
	private TextView emptyTextView;
	private ImageView emptyImageView;
	private ListView listView;

	/** 标题栏切换背景的滚动阈值 */
	private int headerThreshold = AppUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_120}, 120);
	/** 滚动偏移修正值 */
	private int scrollOffset = AppUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_50}, 50);
	/** 上次页面的top，需要处理header折叠与展开 */
	private int lastScrollTop = 0;
	/** 上次页面的第一个索引 */
	private int lastFirstVisible = 0;

	/**
	 * Set true when a touch scroll starts and cleared on idle or right after the header expands or
	 * compacts. A fling does not change it, so the header animates at most once per touch gesture.
	 */
	private boolean can_animation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any shared player still running from the previous screen is stopped before this layout
		// is shown.
		SharedPlayerManager.getInstance().stop();
		setContentView(R.layout.ona_activity_friend_feed_list);

		Intent intent = getIntent();
		// Returning after finish keeps the init steps below from running with a null or id-less
		// actorInfo.
		if (intent == null || !parseIntent(intent)) {
			ToastUtils.showToast("参数异常", 0);
			finish();
			return;
		}

		// Order matters: resolveUserType and the title need actorInfo; initEmptyState uses
		// titleBar, shareView and emptyTextView, which initContent creates; loadFeed uses the
		// adapter and userType.
		resolveUserType();
		initContent();
		initEmptyState();
		loadFeed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshHeaderInfo();
		if (pullListView != null) {
			// The view-hold task runs 1.5 seconds after each resume; if the activity is destroyed
			// first, onDestroy removes it.
			handler.postDelayed(new UserTimelineViewHoldTask(this), 1500);
		}
	}

	/**
	 * Called after a refresh returns a fuller ActorInfo; it reapplies the title, using the actor's
	 * name or the default circle string when the name is empty.
	 */
	private void updateTitle() {
		handler.post(new UserTimelineRefreshTask(this));
		titleBar.setListener(this);
		if (!TextUtils.isEmpty(actorInfo.actorName)) {
			titleBar.setTitleTruncated(actorInfo.actorName);
		} else {
			titleBar.setTitle(R.string.video_circel);
		}
	}

	/**
	 * Parses the URL the same way as parseIntent, but on failure shows a toast, logs the URL and
	 * finishes. On success it replaces actorInfo without reloading the feed.
	 */
	public void onDoAction(String actionUrl) {
		boolean canDo = false;
		String target = ActionManager.getActionTarget(actionUrl);
	   	if(!TextUtils.isEmpty(target) && target.equals("UserTimelineActivity")) {
			HashMap<String, String> params = ActionManager.getUrlParams(actionUrl);
			if(params != null) {
				String actorId = params.get("actorId");
				if(!TextUtils.isEmpty(actorId)){
					canDo = true;
					actorInfo = new ActorInfo();
					actorInfo.actorId = actorId;
					actorInfo.actorName = params.get("actorName");
					actorInfo.faceImageUrl = params.get("actorFaceUrl");
				}
			}
    	}
	   	if(!canDo) {
	   		ToastUtils.showToast("参数异常", 0);
	   		Log.i("UserTimelineActivity", "onDoAction url="+actionUrl);
	   		finish();
	   	}
	}

	@Override
	protected void onPause() {
		// The emoticon input is hidden before pausing so it does not stay open over a background
		// activity.
		if (feedHelper != null) {
			feedHelper.hideEmoticonInput();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Listeners are unregistered first, then pending handler tasks are dropped so none runs on
		// the destroyed activity, and finally the shared player is stopped.
		if (adapter != null) {
			adapter.unregisterListeners();
		}
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		SharedPlayerManager.getInstance().stop();
	}

	/**
	 * The serialized "circle_user_info" extra wins when it has a non-empty actorId. Only otherwise
	 * is the action URL parsed. For example, a URL targeting UserTimelineActivity with actorId=7
	 * gives an ActorInfo with id "7", and null name and face URL if those parameters are absent.
	 */
	private boolean parseIntent(Intent intent) {
		boolean canDo = false;
		actorInfo = (ActorInfo) intent.getSerializableExtra("circle_user_info");
		if (actorInfo == null || TextUtils.isEmpty(actorInfo.actorId)) {

			String actionUrl = intent.getStringExtra("actionUrl");
			String target = ActionManager.getActionTarget(actionUrl);
			if(!TextUtils.isEmpty(target) && target.equals("UserTimelineActivity")) {
				HashMap<String, String> params = ActionManager.getUrlParams(actionUrl);
				if(params != null) {
					String actorId = params.get("actorId");
					if(!TextUtils.isEmpty(actorId)){
						canDo = true;
						actorInfo = new ActorInfo();
						actorInfo.actorId = actorId;
						actorInfo.actorName = params.get("actorName");
						actorInfo.faceImageUrl = params.get("actorFaceUrl");
					}
				}
	    	}
		}else{
			canDo = true;
		}
		return canDo;
	}

	/**
	 * The "222222" check comes before isSelf, so that id gives type 4 even for the logged-in user.
	 * Without a valid actorId, the default 2 is kept.
	 */
	private void resolveUserType() {
		if (actorInfo != null && !TextUtils.isEmpty(actorInfo.actorId)) {
			if ("222222".equals(actorInfo.actorId)) {
				userType = 4;
			} else if (isSelf()) {
				userType = 2;
			} else {
				userType = 3;
			}
		}
	}

	private void initContent() {
		initTitleBar();
		initListView();
		initHeaderView();
		initEmptyViews();
	}

	/**
	 * Another user's share entry is INVISIBLE rather than GONE, so it keeps its space in the empty
	 * layout.
	 */
	private void initEmptyState() {
		handler.post(new UserTimelineLoadTask(this));
		if (isSelf()) {
			titleBar.setActionVisible(true);
			shareView.setVisibility(View.VISIBLE);
			emptyTextView.setText(R.string.circle_self_no_feed);
			emptyImageView.setImageResource(R.drawable.empty_share);
		} else {
			titleBar.setActionVisible(false);
			emptyTextView.setText(R.string.circle_friend_no_feed);
			shareView.setVisibility(View.INVISIBLE);
			emptyImageView.setImageResource(R.drawable.empty_none);
		}
	}

	/**
	 * 初始化列表
	 */
	protected void initListView() {
		// The adapter is created here but attached to the list only in initFeedHelper, after the
		// first load callback. Pull-to-refresh is disabled, so new data comes from load-more and
		// explicit refresh calls.
		adapter = new FeedListAdapter(this);
		adapter.setLoadFinishListener(this);
		pullListView = (PullToRefreshSimpleListView) findViewById(R.id.feed_list);
		pullListView.setOnRefreshListener(this);
		pullListView.setPullEnabled(false);
		pullListView.setOnLoadMoreListener(this);
		listView = (ListView) pullListView.getContentView();
		if (adapter != null) {
			adapter.setResultListener(this);
		}
	}

	/**
	 * 设置角标以及事件回调等
	 */
	private synchronized void initFeedHelper() {
		if (!helperInitialized) {
			feedHelper = new CircleFeedActions(this);
			pullListView.setListAdapter(adapter);
			feedHelper.setListViewHeight(AppUtils.getScreenHeight(this));
			feedHelper.setCircleListener(this);
			adapter.setHeaderCallback(feedHelper);
			helperInitialized = true;
		}
	}

	protected void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setListener(this);
		if (!TextUtils.isEmpty(actorInfo.actorName)) {
			titleBar.setTitleTruncated(actorInfo.actorName);
		} else {
			titleBar.setTitle(R.string.video_circel);
		}
		// The bar starts compact; the first onScroll may switch it to transparent.
		updateTitleBar(true);
	}

	/**
	 * Compact means an opaque white background with divider and title. Expanded means a
	 * transparent background with no divider or title.
	 */
	private void updateTitleBar(boolean isCompact) {
		titleBar.setBackgroundColor(isCompact ? 0xFFFFFFFF : 0x00000000);
		titleBar.setDividerVisible(isCompact);
		if (isCompact) {
			titleBar.setTitleVisible(true);
		} else {
			titleBar.setTitleVisible(false);
		}
	}

	/**
	 * 初始化我的头部
	 */
	private void initHeaderView() {
		headerView = (TimelineUserHeaderView) findViewById(R.id.timeline_header_view);
		headerView.setVisibility(View.VISIBLE);
		headerView.setOnLongClickListener(this);
		headerView.setCallback(this);
	}

	private void initEmptyViews() {
		emptyView = findViewById(R.id.list_empty_view);
		emptyTipView = emptyView.findViewById(R.id.empty_tip_view);
		shareView = emptyView.findViewById(R.id.circle_share_to);
		shareView.setOnClickListener(this);
		emptyTextView = (TextView) emptyView.findViewById(R.id.circle_friend_no_feed_text);
		emptyImageView = (ImageView) emptyView.findViewById(R.id.nodataView);
		emptyTipView.setVisibility(View.GONE);
		tipView = (CommonTipsView) findViewById(R.id.tip_view);
		tipView.setLoading(true);
		tipView.setOnClickListener(this);
	}

	/**
	 * True only when logged in and the session id equals actorInfo.actorId; actorInfo must be
	 * non-null.
	 */
	private boolean isSelf() {
		boolean isSelf = false;
		LoginManager loginManager = LoginManager.getInstance();
		if (loginManager.isLoggedIn()) {
			AccountInfo accountInfo = loginManager.getLoginInfo();
			if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getSessionId()) && accountInfo.getSessionId().equals(actorInfo.actorId)) {
				isSelf = true;
			}
		}
		return isSelf;
	}

	void collapseHeader(TimelineUserHeaderView view) {
		view.setLoggedIn(false);
	}

	/**
	 * loadTab selects the feed for this userType and actor; refresh then starts the first page,
	 * whose result comes back through onLoadFinished.
	 */
	private void loadFeed() {
		adapter.loadTab(userType, actorInfo.actorId);
		adapter.refresh();
	}


	@Override
	public void onBackClick() {
		onBackPressed();
	}

	/**
	 * For the user's own timeline this opens the video picker. For other users it opens the
	 * privacy dialog, which shieldUser skips before feedHelper exists.
	 */
	@Override
	public void onActionButtonClick() {
		if (userType == 2) {
			Action action = new Action();
			action.url = "tvoem://v.qq.com/SelectVideoActivity";
			ActionManager.doAction(action, this);
		} else if (userType == 3 || userType ==4) {
			shieldUser();
		}
	}

	@Override
	public void onTitleTextClick() {
	}

	@Override
	public void onCloseClick() {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// On idle the list is rebound to the view-hold controller and adapter loading is enabled.
		// A touch scroll turns loading off and arms the header animation. A fling falls through to
		// default and only turns loading off.
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 空闲状态绑定视频
				ViewHoldController holdController = ViewHoldController.getInstance(this);
				ViewGroup listViewGroup = (ViewGroup) pullListView.getContentView();
				holdController.bindGroup(listViewGroup);
				can_animation = false;
				if (adapter != null) {
					adapter.setLoading(true);
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				// 滚动状态
				can_animation = true;
				if (adapter != null) {
					adapter.setLoading(false);
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				// 滚动时停止加载
			default:
				if (adapter != null) {
					adapter.setLoading(false);
				}
				break;
		}
	}

	/** 初次onScroll判断是否用白色背景 */
	private boolean scrollChecked = false;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// On the first scroll with a child and a visible header, the title bar is set compact if
		// the first item is not at index 0 or its top is above -headerThreshold. For example, with
		// a threshold of 120, a top of -150 gives compact and -50 gives transparent.
		View child = view.getChildAt(0);
		if(!scrollChecked && child != null && headerView != null && headerView.getVisibility() == View.VISIBLE) {
			updateTitleBar((firstVisibleItem != 0) || (child.getTop() < -headerThreshold));
			scrollChecked = true;
		}

		if (child == null) {
			return;
		}
		int scrollTop = child.getTop();
		Log.i("UserTimelineActivity", String.format("onScroll-->canAnimation=%s,scrollTop=%s,lastScrollTop=%s,firstVisibleItem=%s,lastViewIndex=%s", can_animation, scrollTop, lastScrollTop, firstVisibleItem, lastFirstVisible));
		if(can_animation){
			// Hide when scrolling up within the same first item beyond -60, or when a later item
			// has become first; last (0,-40) now (0,-70) hides. Show when scrolling down within
			// the same item, or back to an earlier one, while the first item is below 2 and its
			// top above -30, or when at the very top; last (1,-50) now (0,-10) shows.
			if ((scrollTop < lastScrollTop && firstVisibleItem == lastFirstVisible && scrollTop < -60) ||
					(firstVisibleItem > lastFirstVisible && firstVisibleItem > 0)) {
				hideHeader();
			} else if (((scrollTop > lastScrollTop && firstVisibleItem == lastFirstVisible) || firstVisibleItem < lastFirstVisible)
					&& firstVisibleItem < 2 && scrollTop > -30 ||
					(firstVisibleItem == 0 && scrollTop == 0)) {
				showHeader();
			}
		}
		// The position is recorded even when no animation is armed, so the next comparison is
		// always with the previous callback. An empty list returns earlier and records nothing.
		lastScrollTop = scrollTop;
		lastFirstVisible = firstVisibleItem;
	}

	@Override
	public void onBeginPullDown() {
		Log.d("UserTimelineActivity", "onBeginPullDown");
		showHeader();
	}

	@Override
	public void onExpandStart() {
		updateTitleBar(false);
	}

	/**
	 * Once the header is expanded, playback is stopped and the list is rebound to the view-hold
	 * controller.
	 */
	@Override
	public void onExpandEnd() {
		if (pullListView != null) {
			SharedPlayerManager.getInstance().stop();
			ViewHoldController holdController = ViewHoldController.getInstance(this);
			holdController.bindGroup((ViewGroup) pullListView.getContentView());
		}
	}

	@Override
	public void onCompactStart() {
	}

	@Override
	public void onCompactEnd() {
		updateTitleBar(true);
	}

	private void showHeader() {
		// isStateSettled guards against starting an expand while the header is not in a settled
		// state. Clearing can_animation stops further header changes until the next touch scroll.
		if (headerView != null && headerView.isStateSettled(true)) {
			headerView.expand();
			Log.d("UserTimelineActivity", "showHeaderAnimation");
			can_animation = false;
		}
	}

	private void hideHeader() {
		if (headerView != null && headerView.isStateSettled(false)) {
			headerView.compact();
			Log.d("UserTimelineActivity", "hideHeaderAnimation");
			can_animation = false;
		}
	}

	/**
	 * 长按以进入屏蔽页面。
	 * @param v
	 * @return false以继续让系统处理此事件
	 */
	@Override
	public boolean onLongClick(View v) {
		shieldUser();
		return false;
	}

	/**
	 * Does nothing for the user's own timeline or before the first load has created feedHelper.
	 * The dialog receives the current isPrivate so it can show the present state.
	 */
	private void shieldUser() {
		if (feedHelper != null && !isSelf()) {
			MTAReport.reportUserEvent("video_jce_shield_btn");
			feedHelper.showPrivacyDialog(actorInfo.actorId, isPrivate);
		}
	}

	/**
	 * Only when count is below scrollOffset, the list jumps so that item sits scrollOffset pixels
	 * from the top. The header view count is added because ListView positions include header
	 * views.
	 */
	@Override
	public void onRangeChanged(int position, int count) {
		if (listView != null && count < scrollOffset) {
			int header = listView.getHeaderViewsCount();
			listView.setSelectionFromTop(position + header, scrollOffset);
		}
	}

	/**
	 * The action button is swapped for a progress indicator while the reply is sent.
	 * updatePrivacyTitle hides the progress again once both hasData and headerLoaded are true.
	 */
	@Override
	public void onCommentUpdated(String replyId, int position) {
		titleBar.setActionVisible(false);
		titleBar.setProgressVisible(true);
		adapter.sendReply(replyId, position);
	}

	@Override
	public void onRangeRemoved(int position, int top) {
		if (listView != null) {
			int header = listView.getHeaderViewsCount();
			listView.setSelectionFromTop(position + header, top);
		}
	}

	/**
	 * Only the user's own timeline shows a message count, taken from the adapter's comment count.
	 */
	private void refreshHeaderInfo() {
		if (headerView != null && adapter != null && isSelf()) {
			headerView.setMessageNum(adapter.getCommentCount());
		}
	}

	/**
	 * On success the list is shown, and the empty tip appears only when a refresh returned zero
	 * items. A refresh also updates hasData and the privacy title, and replaces actorInfo with the
	 * adapter's actor when it has one. Errors are shown only while the tip view is still showing,
	 * which means during the first load.
	 */
	private void onFeedLoaded(int error, boolean isRefresh, boolean hasNextPage) {
		if (error == 0) {
			pullListView.setVisibility(View.VISIBLE);
			if (isRefresh && error == 0 && adapter != null && adapter.getCount() == 0) {
				emptyTipView.setVisibility(View.VISIBLE);
			} else {
				emptyTipView.setVisibility(View.GONE);
			}
			if (isRefresh && adapter != null) {
				hasData = adapter.canLoadMore();
				updatePrivacyTitle();
				ActorInfo headerActorInfo = adapter.getActor();
				if (headerActorInfo != null) {
					actorInfo = headerActorInfo;
					updateTitle();
				}
			}
			tipView.setLoading(false);
			refreshHeaderInfo();
		} else if (tipView.isShown()) {
			updateTitleBar(true);
			onChange(error);
		}
	}

	/**
	 * The refresh header is settled only for refreshes, the footer always. The helper is
	 * initialized even on error so the adapter gets attached. The scroll listener is attached only
	 * after a successful refresh, so onScroll never runs against an empty list.
	 */
	@Override
	public void onLoadFinished(int error, boolean isRefresh, boolean hasNextPage) {
		if (isRefresh) {
			pullListView.stopRefresh(hasNextPage, error);
		}
		pullListView.onFooterRefreshComplete(hasNextPage, error);
		initFeedHelper();
		if (error == 0) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			if (isRefresh) {
				pullListView.setListScrollListener(this);
			}
		}
		onFeedLoaded(error, isRefresh, hasNextPage);
	}

	/**
	 * 对错误做出反应，以界面提示。
	 *
	 * @param error
	 */
	private void onChange(int error) {
		// Codes inside ErrorCodeRange get the network message and all others the parse message,
		// both formatted with the code. The list is hidden so only the tip shows.
		if (tipView.isShown()) {
			String errinfo;
			if (ErrorCodeRange.isInRange(error)) {
				errinfo = getString(R.string.error_info_network_no, error);
			} else {
				errinfo = getString(R.string.error_info_json_parse, error);
			}
			tipView.setMessage(errinfo);
			pullListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// A tip view click retries only in the error state, through adapter.loadMore. The share
		// entry opens the video picker and reports the click.
		switch (v.getId()) {
			case R.id.tip_view:
				if (tipView.isError()) {
					tipView.setLoading(true);
					adapter.loadMore();
				}
				break;
			case R.id.circle_share_to:
				Action action = new Action();
				action.url = "tvoem://v.qq.com/SelectVideoActivity";
				ActionManager.doAction(action, this);
				MTAReport.reportUserEvent("circle_empty_feed_page_tip_click");
				break;
		}
	}


	@Override
	public void onResult(int err, boolean isPrivacy) {
		if (err == 0) {
			headerLoaded = true;
			this.isPrivate = isPrivacy;
		}
		updatePrivacyTitle();
	}

	private void updatePrivacyTitle() {
		// The action becomes a text button showing the privacy state only after both the feed
		// refresh (hasData) and the privacy result (headerLoaded) have arrived. The icon is
		// cleared so only the text shows.
		if (hasData && headerLoaded) {
			titleBar.setProgressVisible(false);
			titleBar.setActionIcon((Drawable) null);
			titleBar.setActionVisible(true);
			if (isPrivate) {
				titleBar.setActionText(getString(R.string.circle_has_privaced));
			} else {
				titleBar.setActionText(getString(R.string.circle_set_privacy));
			}
		}
	}


	/**
	 * Load-start asks the adapter for the next page, and load-stop makes it reload its data.
	 */
	@Override
	public void onLoadStart() {
		if (adapter != null) {
			adapter.loadMore();
		}
	}

	@Override
	public void onLoadStop() {
		if (adapter != null) {
			adapter.reloadData();
		}
	}
}
