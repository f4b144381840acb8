/*
 * Shows one recommended channel's video list in a pull-to-refresh list, and drives the shared
 * hot-spot player and user-event reports around it. Display waits on two flags. The adapter is
 * created only after onCreateView has run and setUiReady(true) has arrived. The list is revealed
 * in onUiReady once both uiReady and dataReady hold, whichever of the two comes last. Load results
 * come back through onPlaybackStateChanged, which updates the pull and footer state, the empty or
 * error tip and a short-lived refresh banner. Lifecycle and visibility callbacks stop, pause or
 * resume the player, rebind ViewHoldController to the list content and time the stay duration that
 * is reported when the user leaves the channel.
 */
package com.tencent.qqlive.ona.channel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tencent.qqlive.ona.activity.DoubleTapAction;
import com.tencent.qqlive.ona.activity.HomeActivity;
import com.tencent.qqlive.ona.activity.SearchPagerActivity;
import com.tencent.qqlive.ona.activity.VideoListExhibitActivity;
import com.tencent.qqlive.ona.adapter.ChapterListAdapter;
import com.tencent.qqlive.ona.base.AppSwitchListener;
import com.tencent.qqlive.ona.base.AppSwitchNotifier;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.manager.ActionParams;
import com.tencent.qqlive.ona.manager.VideoDetailPreloader;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.HotSpotListener;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.ViewHoldController;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.IconTagText;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.ActionListListener;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.utils.SerializableMap;
import com.tencent.qqlive.ona.utils.TextLayoutHelper;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.MarkLabelView;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ChapterListFragment extends BaseFragment implements AbsListView.OnScrollListener, DoubleTapAction,
		AppSwitchListener, HomeTabPlayerListener, ActionClickListener, HotSpotListener, ActionListListener, PlaybackListener,
		LoadingStateListener {

	private static final String TAG = "ChapterListFragment";

	/**
	 * Shows the loading, error and empty states; updateAdapterVisibility treats getState() of 1
	 * like a non-empty list.
	 */
	CommonTipsView tipView = null;
	PullToRefreshSimpleListView listView = null;
	ChapterListAdapter adapter = null;
	/**
	 * Reused for every action click. Its keyValues always hold exactly the channel name and id,
	 * and setChannelInfo rebuilds them.
	 */
	private ActionParams reportRequest = new ActionParams();
	private String channelId2 = null;
	String channelTitle = "";
	/**
	 * Filled from the "channel_type" argument and compared with the home activity's current tab in
	 * isCurrentHomePage.
	 */
	public int channelIndex = 0;
	/**
	 * Overwritten by setChannelInfo from the "channel_timeout" argument and passed to the adapter.
	 */
	private long timeoutMillis = 300L;
	/**
	 * Selects the list header in loadChannelData and the intent extras in jumpToChannelPage.
	 */
	private int searchType = 0;

	/**
	 * Set by setUiReady; together with dataReady it gates onUiReady.
	 */
	private boolean uiReady = false;
	/**
	 * Set only by a successful non-empty load and consumed by onUiReady, so each reveal needs
	 * fresh data.
	 */
	private boolean dataReady = false;
	/**
	 * Set when the adapter is created, so that the next onResume() skips its duplicate visibility update
	 * and clears the flag instead.
	 */
	private boolean adapterCreated;

	/**
	 * Makes only the first onUiReady scroll past the header rows.
	 */
	private boolean firstScroll = true;
	/**
	 * Holds the previous onScroll value, so that a return to the top can be detected.
	 */
	int firstVisibleItem;
	HotSpotPlayer playerController = null;
	/**
	 * Set by setUserVisibleHint(true) and cleared by the next onResume.
	 */
	boolean reportedShow = false;

	private View rootView;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// getArguments() is dereferenced without a check, so this fragment must be created with an
		// arguments bundle.
		SerializableMap labels_hashMap = (SerializableMap) getArguments().getSerializable("channel_labels");
		if(listView != null){
			listView.onFooterRefreshComplete(true, 0);
		}
		// Maps the arguments onto the fields. "channel_type" becomes channelIndex, and a missing
		// label map becomes a null iconTags.
		setChannelInfo(getArguments().getString("channelId"), getArguments().getString("channelTitle"),getArguments().getInt("searchType"), getArguments().getInt("channel_type"), getArguments().getLong("channel_timeout"), labels_hashMap == null ? null : (labels_hashMap.toHashMap()), (ArrayList<IconTagText>) getArguments().getSerializable("channel_searchtags"));
		// Registration routes app background switches to onSwitchBackground.
		AppSwitchNotifier.addListener(this);
		homeActivity = HomeActivity.getInstance();
	}

	private ArrayList<IconTagText> searchTags;

	/**
	 * Stores the channel details and rebuilds the report key values. When an adapter already
	 * exists and switchChannel returns true, it reapplies the header and tells the adapter it is
	 * not visible.
	 */
	public void setChannelInfo(String channelId, String channelTitle, int searchType, int channelIndex, long timeoutMillis,Map<String, IconTagText> iconTags, ArrayList<IconTagText> searchTags) {
		this.channelId2 = channelId;
		this.channelTitle = channelTitle;
		this.searchType = searchType;
		this.channelIndex = channelIndex;
		this.timeoutMillis = timeoutMillis;
		this.iconTags = iconTags;
		this.searchTags = searchTags;
		
		// The list is cleared rather than appended to, so repeated calls never accumulate stale
		// name or id entries.
		if (reportRequest.keyValues != null) {
			reportRequest.keyValues.clear();
		}else {
			reportRequest.keyValues = new ArrayList<>();
		}
		reportRequest.keyValues.add(new AKeyValue("recommend_channel_name", this.channelTitle));
		reportRequest.keyValues.add(new AKeyValue("recommend_channel_id", channelId));
		
		// Before the adapter exists, as when this is called from onCreate, only the fields change;
		// createAdapterIfReady later reads channelId2 and timeoutMillis.
		if (adapter != null) {
			if (adapter.switchChannel(channelId, this.timeoutMillis)) {
				loadChannelData();
				adapter.onVisibilityChanged(false);
			}
		}
		
	}

	/**
	 * The adapter counts as visible when it has rows or the tip view's state is 1. For example, no
	 * rows and an error tip give false.
	 */
	private void updateAdapterVisibility() {
		if (adapter != null) {
			if ((tipView != null && tipView.getState() == 1) || adapter.getCount()>0) {
				adapter.onVisibilityChanged(true);
			} else {
				adapter.onVisibilityChanged(false);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is built once and reused; onDestroyView() detaches it from its old parent so it can be
		// returned again here.
		if(rootView == null){
			View root = inflater.inflate(R.layout.fragment_channel_chapter, container, false);
			initViews(root);

			// The singleton player is joined once per view build; onResume and setUserVisibleHint
			// re-add the listener later.
			playerController = HotSpotPlayer.getInstance();
			if(playerController != null){
				playerController.addHotSpotListener(this);
			}
			refreshTextView = (TextView) root.findViewById(R.id.refresh_tv);
			listView = (PullToRefreshSimpleListView) root.findViewById(R.id.channel_listview);
			listView.setOnRefreshListener(this);
			listView.setListScrollListener(this);
			listView.setLoadMoreListener(this);
			// The list stays hidden until onUiReady reveals it.
			listView.setVisibility(View.GONE);

			if(homeActivity != null){
				homeActivity.setTabChangeListener(this);
			}
			rootView = root;
		}

		// Runs on every onCreateView, so header tags are reapplied to a reused rootView as well.
		loadChannelData();
		viewCreated = true;
		// Cleared in onPlaybackStateChanged once a successful non-empty refresh schedules
		// SendMessageRunnable.
		pendingRefresh = true;
		// Succeeds here only if setUiReady(true) arrived before the view existed; otherwise
		// setUiReady creates the adapter.
		createAdapterIfReady();

		return rootView;
	}

	private void initViews(View root) {
		tipView = (CommonTipsView) root.findViewById(R.id.tip_view);
		tipView.setOnClickListener(new ViewTipClickListener(this));
	}

	/**
	 * Picks the list header by searchType. Type 4 uses the icon tag keyed "4" and needs both its
	 * text and its action url. Any other non-zero type needs a channel id and title and uses the
	 * channel title with HeaderActionListener. Type 0 adds no header. Nothing happens before
	 * listView exists.
	 */
	private void loadChannelData() {

		if (listView != null) {
			if (searchType == 4) {
				IconTagText iconTag = TextLayoutHelper.getIconTag(iconTags, String.valueOf(searchType));
				if (iconTag != null && !(TextUtils.isEmpty(iconTag.text)) && iconTag.action != null && !(TextUtils.isEmpty(iconTag.action.url))) {
					IconTagClickListener tagClick = new IconTagClickListener(this,iconTag);
					listView.setHeaderTags(iconTag.text, searchType, searchTags, tagClick);
				}
			} else if (!TextUtils.isEmpty(channelId2) && !TextUtils.isEmpty(channelTitle) && searchType != 0) {
				HeaderActionListener headerAction = new HeaderActionListener(this);
				listView.setHeaderTags(channelTitle, searchType, searchTags, headerAction);
			} else if (searchType == 0) {
				listView.isLastItemVisible();
			}
		}
	}

	/**
	 * The searchType parameter is compared with the search_btn_txt string resource id to recognise
	 * a search-button click; the field this.searchType is what goes into the intent. Without a
	 * channel id and title, a toast is shown instead.
	 */
	public void jumpToChannelPage(String channelId, int searchType) {
		if (isAdded()) {
			if (!TextUtils.isEmpty(channelId2) && !TextUtils.isEmpty(channelTitle)) {
				if (searchType == R.string.search_btn_txt) {//只是搜索按钮的点击动作
					Intent intent = new Intent(getActivity(), SearchPagerActivity.class);
					// Only search type 3 scopes the search page to this channel's id and title.
					if (this.searchType == 3) {
						intent.putExtra("channelId", channelId2);
						intent.putExtra("channelTitle", channelTitle);
					}
					intent.putExtra("searchType", this.searchType);
					startActivity(intent);
					MTAReport.reportUserEvent("recommend_channel_search_click", "recommend_channel_name", channelTitle, "recommend_channel_id",
							channelId2);
				} else {
					Intent intent = new Intent(getActivity(), VideoListExhibitActivity.class);
					intent.putExtra("channelId", channelId2);
					intent.putExtra("channelTitle", channelTitle);
					startActivity(intent);
					MTAReport.reportUserEvent("recommend_channel_more_click", "recommend_channel_name", channelTitle, "recommend_channel_id",
							channelId2);
				}
			} else {
				ToastUtils.showToast(getString(R.string.error_info_no_data), 1);
				AppLog.error(TAG, "频道页跳转搜索 or 列表：channelId=" + channelId2 + ";channelName=" + channelTitle);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Dropping pending messages keeps the delayed 200 ms and 2000 ms runnables from touching
		// the fragment after it is destroyed.
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
		releaseAdapter();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (rootView != null) {
			// A view that still has a parent cannot be added to another container, so detaching it
			// here lets the next onCreateView return the cached rootView.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// Both flags are reset, so adapter creation and display wait for the next onCreateView() and
		// setUiReady(true).
		uiReady = false;
		viewCreated = false;
	}

	/**
	 * Hides the loading tip, reveals the list, queues the child-action reports and consumes
	 * dataReady.
	 */
	private void onUiReady() {
		tipView.setLoading(false);
		AppLog.info(TAG, "onUiReadyOK (channelId=" + channelId2 + ";channelName=" + channelTitle + ")");
		listView.setVisibility(View.VISIBLE);
		postUiTask();
		dataReady=false;
		
		if (firstScroll) {
			// A negative header offset is clamped, so -1 becomes 0 and the scroll lands on the
			// first row.
			int selection = listView.getHeaderOffset(false);
			selection = (selection < 0 ? 0 : selection);
			listView.scrollToPositionDelayed(selection, 0);
			firstScroll = false;
		}
	}

	/**
	 * Repeated values are ignored. On true it creates the adapter if possible, reveals data
	 * already loaded and binds the list to ViewHoldController when this is the current home page.
	 * On false it stops the player.
	 */
	public void setUiReady(boolean uiReady) {
		if (this.uiReady == uiReady) {
			return;
		}

		this.uiReady = uiReady;

		createAdapterIfReady();

		AppLog.info(TAG, "setUiReady  (channelId=" + channelId2 + ";channelName=" + channelTitle + ") uiReady=" + uiReady + " mDataReady="
				+ dataReady);
		if (uiReady) {
			if(dataReady){
				onUiReady();
			}

			if(isAdded()){
				if (playerController != null && getUserVisibleHint() && listView != null && isCurrentHomePage()) {
					ViewHoldController.getInstance(getActivity()).bindGroupWithMode((ViewGroup) listView.getContentView(),
							listView.getListHeaderViewsCount());
				}
			}
		} else {
			if(playerController != null){
				playerController.stopPlayer();
			}
		}
	}

	private boolean viewCreated=false;
	private boolean pendingRefresh=false;

	private void createAdapterIfReady() {
		// The adapter is created at most once, when the UI is ready, the view exists and getActivity() is
		// non-null.
		if (this.uiReady && viewCreated && getActivity() != null && adapter == null) {

			// Set before the fragment is resumed, so that onResume skips its visibility update
			// once.
			adapterCreated = true;
			adapter = new ChapterListAdapter(getActivity(), channelId2, timeoutMillis, listView);
			adapter.setLoadListener(this);
			adapter.setActionListener(this);

			listView.setListAdapter(adapter);
			// Starts the first load; its result arrives in onPlaybackStateChanged.
			adapter.refreshChannel();
		}
	}
	
	/**
	 * Detaches the adapter from the list, drops its listeners and clears its items; the adapter
	 * field itself keeps its reference.
	 */
	private void releaseAdapter(){
		if(adapter != null){
			listView.setListAdapter((ListAdapter) null);
			adapter.setActionListener(null);
			adapter.setLoadListener(null);
			listView.setListAdapter((ListAdapter) null);
			adapter.clearItems();
		}
	}

	@Override
	public void onPlaybackStateChanged(int result, boolean clearAndAdd, boolean hasAvailableNetwork, boolean isEmpty) {
		// clearAndAdd marks a full refresh as opposed to a page appended at the footer. Only a
		// full refresh resets the saved position, shows the banner and ends the pull state.
		if (clearAndAdd) {
			if (isAdded() && getUserVisibleHint()){
				listView.resetSavedPosition();
				listView.updatePopView();
			}

			// The request id is read and then cleared, so the banner text appears once for each
			// refresh.
			String reportInfo=adapter.getLastRequestId();
			adapter.setLastRequestId(null);

			// The delayed message is scheduled only for a successful (result 0), non-empty load
			// while this channel is the current home page.
			if(!isEmpty && isCurrentHomePage() && result==0) {
				handler.postDelayed(new SendMessageRunnable(this), 200);
				pendingRefresh=false;
			}

			if (!CommonUtils.isEmpty(reportInfo) && NetworkUtils.isNetworkAvailable()) {
				refreshTextView.setVisibility(View.VISIBLE);
				refreshTextView.setText(reportInfo);
				MTAReport.reportUserEvent("refresh_pull_download_info", "refresh_info", reportInfo);
				// The banner hides itself 2000 ms later through HideViewRunnable.
				handler.postDelayed(new HideViewRunnable(this), 2000);
			} else {
				refreshTextView.setText("");
				refreshTextView.setVisibility(View.GONE);
			}

			listView.stopRefresh(hasAvailableNetwork, result);
		}

		// The footer is completed for every result, including a full refresh.
		listView.onFooterRefreshComplete(hasAvailableNetwork, result);
		// Result 0 with no rows hides the list and shows either the action button from icon tag
		// "0" or a no-data error. Result 0 with rows sets dataReady and reveals the list at once
		// if the UI is ready.
		if (result == 0) {
			if (isEmpty) {
				AppLog.info(TAG, "onLoadFinish isEmpty (channelId=" + channelId2 + ";channelName=" + channelTitle + ")");
				listView.setVisibility(View.GONE);

				if (isCurrentHomePage()) {
					HotSpotPlayer.getInstance().stopPlayer();
				}

				// 无数据处理并增加按钮
				final IconTagText iconTag = TextLayoutHelper.getIconTag(iconTags, "0");
				if (iconTag != null && !TextUtils.isEmpty(iconTag.text)) {
					tipView.setMarkLabel(MarkLabelView.findLabelByPosition(iconTag.markLabelList, 9));
					tipView.setActionButton(iconTag.text, iconTag.action);
					MTAReport.reportUserEvent("video_jce_action_exposure", "recommend_channel_id", TextUtils.isEmpty(channelId2) ? "" : channelId2,
							"action_title", iconTag.text, "targetUrl", iconTag.action != null ? iconTag.action.url : "");
				} else {
					tipView.showErrorWithIcon(getString(R.string.error_info_json_parse_no_pre), R.drawable.selector_comm_tips);
				}
			} else {
				dataReady=true;
				if(uiReady){
					onUiReady();
				}
			}
		} else {
			AppLog.info(TAG, "数据加载出错(channelId=" + channelId2 + ";channelName=" + channelTitle + "):" + result);
			// The error replaces the list only when the tip view is showing or no rows exist, so a
			// failed footer load keeps the rows already on screen.
			if (isAdded() && (tipView.isShown() || isEmpty)) {
				listView.setVisibility(View.GONE);
				// ErrorCodeRange picks the network message over the parse message; both embed the
				// numeric result.
				if (ErrorCodeRange.isInRange(result)) {
					tipView.showErrorWithIcon(getString(R.string.error_info_network_no, new Object[]{Integer.valueOf(result)}),
							R.drawable.selector_comm_tips);
				} else {
					tipView.showErrorWithIcon(getString(R.string.error_info_json_parse, new Object[]{Integer.valueOf(result)}),
							R.drawable.selector_comm_tips);
				}
			}
		}
	}

	private void postUiTask() {
		// Posting to the main looper runs the reports after the current main-thread work, which
		// includes making the list visible.
		new Handler(Looper.getMainLooper()).post(new ReportChildActionsRunnable(this));
	}

	@Override
	public void onLoadStart() {
		// Called when a header pull starts; the adapter must exist by then because it is
		// dereferenced without a check.
		if(playerController != null){
			playerController.stopPlayer();
		}

		adapter.onVisibilityChanged(false);
		MTAReport.reportUserEvent("video_jce_home_channel_headerrefresh", "recommend_channel_id", TextUtils.isEmpty(channelId2) ? "" : channelId2);
	}

	@Override
	public void onLoadStop() {
		// Called when the footer is reached; asks the adapter for the next page.
		adapter.loadMoreData();
		MTAReport.reportUserEvent("video_jce_home_channel_footerrefresh", "recommend_channel_id", TextUtils.isEmpty(channelId2) ? "" : channelId2);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState){
		// Only the idle state acts: it notifies the player and rebinds the visible rows.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (listView != null && playerController != null) {
				playerController.onSeekTo(scrollState);
			}
			ViewHoldController.getInstance(getActivity()).bindGroupWithMode((ViewGroup) listView.getContentView(), listView.getListHeaderViewsCount());
			break;

		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem, int arg2, int arg3) {
		// Rebinds when the list returns to the top from another row. For example, 3 to 0 rebinds,
		// but 0 to 0 does not.
		if (this.firstVisibleItem != firstVisibleItem && firstVisibleItem == 0) {
			if(listView != null){
				ViewHoldController.getInstance(getActivity()).bindGroupWithMode((ViewGroup) listView.getContentView(), listView.getListHeaderViewsCount());
			}
		}
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onActionClick(Action action, View view, Object object) {
		if(playerController != null){
			playerController.stopPlayer();
		}

		// The action travels inside reportRequest, so its channel name and id key values go along
		// with it.
		reportRequest.action = action;
		ActionManager.doAction(reportRequest, getActivity());
	}

	@Override
	public void onHomeTabChange() {
		if(playerController != null){
			playerController.stopPlayer();
		}
	}

	@Override
	public void onSimplePlayerPlaying() {
	}

	@Override
	public void onSimplePlayerStop(VideoInfo videoInfo) {
	}

	@Override
	public void onSimplePlayerError() {
	}

	@Override
	public void onResume() {
		super.onResume();

		if (playerController != null) {
			playerController.addHotSpotListener(this);
			// A visible channel resumes the player. Otherwise the player is stopped only if its
			// page key is this channel; channelId2 must be non-null here.
			if (isVisible() && getUserVisibleHint()) {
				playerController.onActivityResumed(false);
			} else if (channelId2.equals(playerController.getPageKey())) {
				playerController.stopPlayer();
			}
		}

		if (adapter != null && isVisible()) {
			// The first onResume() after adapter creation only clears the flag.
			if (adapterCreated) {
				adapterCreated = false;
			} else if (getUserVisibleHint()) {
				// reportedShow suppresses a second "home_channel_page_show" after setUserVisibleHint(true) already
				// sent one; it is cleared afterwards.
				if (!reportedShow && isCurrentHomePage()) {
					MTAReport.reportUserEvent("home_channel_page_show", "recommend_channel_name", channelTitle,
							"recommend_channel_id", channelId2);
				}
				reportedShow = false;
				updateAdapterVisibility();
			}
		}

		// Claims the player's page key and starts the stay timer that reportStayDuration closes.
		if (getUserVisibleHint()) {
			if (playerController != null && isCurrentHomePage()) {
				playerController.setPageKey(channelId2);
			}
			HomeActivity.setStarThemeListener(this);

			if(listView != null && QQLiveApplication.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && isCurrentHomePage()){
				ViewHoldController.getInstance(getActivity()).bindGroupWithMode((ViewGroup) listView.getContentView(), listView.getListHeaderViewsCount());
			}
			enterTimeMillis = System.currentTimeMillis();
		}
	}

	final boolean isCurrentHomePage() {
		// channelIndex must match the home activity's current tab, and isVisible() and
		// getUserVisibleHint() must both hold.
		return homeActivity != null && channelIndex == homeActivity.getCurrentTab() && isVisible() && getUserVisibleHint();
	}

	@Override
	protected void onParentResume() {
		if (isCurrentHomePage()) {
			HomeActivity.setStarThemeListener(this);
			MTAReport.reportUserEvent("home_channel_page_show", "recommend_channel_name", channelTitle,
					"recommend_channel_id", channelId2);

			updateAdapterVisibility();

			if (listView != null){
				ViewHoldController.getInstance(getActivity()).bindGroupWithMode((ViewGroup) listView.getContentView(),
						listView.getListHeaderViewsCount());
			}
			enterTimeMillis = System.currentTimeMillis();
		}

		super.onParentResume();
	}

	private long enterTimeMillis = 0;

	@Override
	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);

		if (visible) {
			MTAReport.reportUserEvent("home_channel_page_show", "recommend_channel_name", channelTitle,
					"recommend_channel_id", channelId2);
			reportedShow = true;

			if(isAdded() && playerController != null){
				playerController.addHotSpotListener(this);
				playerController.setPageKey(channelId2);
				HomeActivity.setStarThemeListener(this);
			}else{
				HomeActivity.setStarThemeListener(null);
			}

			if (isAdded() && listView != null){
				listView.resetSavedPosition();
				listView.updatePopView();
			}

			if (listView != null) {
				ViewHoldController.getInstance(getActivity()).bindGroupWithMode((ViewGroup) listView.getContentView(), listView.getListHeaderViewsCount());
			}

			if (adapter != null) {
				if (playerController != null && !playerController.isLandscapePlaying() && isVisible()) {
					updateAdapterVisibility();
				}
			}
			enterTimeMillis = System.currentTimeMillis();
		} else {
			reportStayDuration(System.currentTimeMillis());
		}
	}

	/**
	 * Runs on the main thread; performDoubleTap sends what 100 to it.
	 */
	Handler handler=new LegacyChannelHandler(this, Looper.getMainLooper());

	@Override
	public void performDoubleTap() {
		Message msg = handler.obtainMessage(100);
		// Double taps always send arg1 as 0.
		msg.arg1 = 0;
		msg.sendToTarget();
	}

	@Override
	public void onPause() {
		super.onPause();
		HomeActivity.setStarThemeListener(null);

		if (playerController != null && getUserVisibleHint()) {
			// While the player is not portrait-attached, pausing pauses the video and closes the
			// stay timer.
			if(!playerController.isPortraitAttached()) {
				playerController.onVideoPaused();
				reportStayDuration(System.currentTimeMillis());
			}
		}

	}

	@Override
	public void onStop() {
		super.onStop();

		if (playerController != null && getUserVisibleHint()) {
			if(!playerController.isPortraitAttached()) {
				playerController.onVideoResumed();
			}
		}
	}

	TextView refreshTextView = null;
	private Map<String, IconTagText> iconTags;
	private HomeActivity homeActivity;

	@Override
	public void onSwitchFront(Context context) {
	}

	@Override
	public void onSwitchBackground(Context context) {
		if (playerController != null && isVisible()) {
			playerController.onVideoPaused();
		}
	}

	@Override
	public void onVideoChanged(HotSpotPlayer player, VideoInfo videoInfo) {
		// A non-null video change stops the player unless it is portrait-attached.
		if(playerController != null && !playerController.isPortraitAttached() && videoInfo != null){
			playerController.stopPlayer();
		}
	}

	@Override
	public void onVideoUpdated(HotSpotPlayer player, VideoInfo videoInfo) {
	}

	@Override
	public void onVideoItemChanged(HotSpotPlayer player, VideoItemData data) {
	}

	@Override
	public void onActionListReady(ArrayList<Action> actions, ArrayList<AKeyValue> reportList) {
		// Preloads the detail pages for the given actions, then reports one exposure event for
		// each entry whose key or value is non-empty.
		VideoDetailPreloader.preloadActions(actions);
		// 上报：视频item曝光情况
		if (!CommonUtils.isEmpty(reportList)) {
			for (AKeyValue report : reportList) {
				if (report != null && (!TextUtils.isEmpty(report.key) || !TextUtils.isEmpty(report.value))) {
					MTAReport.reportUserEvent("video_jce_poster_exposure", "reportKey", report.key,
							"reportParams", report.value, "recommend_channel_name", channelTitle, "recommend_channel_id", channelId2);
				}
			}
		}
	}

	private void reportStayDuration(long leaveTime){

		// A zero start time means there is no open visit. Because the start time is reset after
		// each report, onPause followed by setUserVisibleHint(false) reports only once. For
		// example, entering at 10000 and leaving at 13500 reports 3500.
		if (enterTimeMillis == 0) {
			return;
		}
		long stayDuration = leaveTime - enterTimeMillis;
		enterTimeMillis = 0;
		MTAReport.reportUserEvent("recommend_channel_stay_duration",
				"recommend_channel_name", channelTitle,
				"recommend_channel_id", channelId2,
				"stay_duration", stayDuration + "");
	}
}
