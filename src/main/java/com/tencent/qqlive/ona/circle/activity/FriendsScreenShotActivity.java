/*
 * Lets the user pick player screenshots, album photos or short videos (chosen by the request type
 * in the launching intent) to attach to a circle message, then hands the picks back to the share
 * flow. onCreate reads a WriteCircleMsgInfo from the intent and builds the list header, adapter
 * and title bar; the adapter pages data in and reports back through onResult. Picks arrive by
 * three routes: player results in onActivityResult, the photo picker through onNewIntent, and the
 * adapter's selection when the done button is pressed. All of them are gathered into the shared
 * writeMsgInfo. That object is then either returned as this activity's result or passed to a newly
 * started share page, depending on which activity launched the picker.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.fancircle.activty.FanCircleWriteMsgActivity;
import com.tencent.qqlive.ona.adapter.LoadResultListener;
import com.tencent.qqlive.ona.activity.CommonShareActivity;
import com.tencent.qqlive.ona.activity.VideoPlayerActivity;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.circle.ImageFrom;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.circle.VideoDataInfo;
import com.tencent.qqlive.ona.circle.adapter.FriendsScreenShotAdapter;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;
import com.tencent.qqlive.ona.photo.activity.PhotoNavigator;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FriendsScreenShotActivity extends CommonActivity implements View.OnClickListener, AbsListView.OnScrollListener, LoadResultListener, ViewStateListener,
		LoadingStateListener {

	public FriendsScreenShotActivity() {}

	/**
	 * Divisor that turns player play times from milliseconds into seconds, and also the cutoff
	 * above which a time is taken to be in milliseconds.
	 */
	private final int durationThreshold = 1000; // 1s，播放时间由毫秒换算为秒
	protected CommonTipsView tipsView;
	private PullToRefreshSimpleListView pullRefreshListView = null;
	private ListView listView;
	private View emptyTipView;
	private ImageView noDataImage; // 没有数据时的显示图片
	private FriendsScreenShotAdapter adapter;
	TitleBar titleBar = null;
	/**
	 * Message being composed; onCreate leaves at once when it is absent, and every later path
	 * writes the user's picks into it.
	 */
	private WriteCircleMsgInfo writeMsgInfo = null;
	/**
	 * Launcher class name; initData uses it to pick auto-select or restore, and the finish paths
	 * use it to decide where the result goes.
	 */
	private String initActivityClassName = null;
	/**
	 * Video id taken from writeMsgInfo, handed to CommonCircleHelper.handleLocalFile before the
	 * player is opened.
	 */
	private String dataKey = null;
	private boolean isSelectable;
	private View localAlbumLayout;
	private TextView screenShotText;
	/**
	 * Also chooses which list each path reads and writes, the request code (100 or 101) sent to
	 * the player, and the empty-state image.
	 */
	private int requestType = 0;// 0: 视频截图, 1: 本地视频
	private String actionUrl;
	private boolean needHideModule = false; // 根据开关判断是否需要隐藏功能

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ona_activity_friends_screen_shot);
		Intent intent = getIntent();
		if (null != intent) {
			actionUrl = intent.getStringExtra("actionUrl");
			requestType = intent.getIntExtra("requtest", 0); // 0: 视频截图, 1: 本地视频
			needHideModule = intent.getBooleanExtra("is_need_hid_module", false);
			writeMsgInfo = WriteCircleMsgInfo.fromIntent(intent);
		}
		// Order matters: initViews must run before initData, which writes into the header views
		// and attaches the adapter to the list, and initClickListeners looks up views inside that
		// header.
		if (writeMsgInfo != null) {
			dataKey = writeMsgInfo.vid;
			isSelectable = writeMsgInfo.isOuter;
			initViews();
			initData(getIntent());
			initTitleBar();
			initClickListeners();
		} else {
			// With no message info there is nothing to pick into, so the user is sent to the share
			// page instead and this activity closes.
			ToastUtils.showToast("图片选择协议参数不完整，自动跳转到发表页", 1);
			startActivity(new Intent(this, CommonShareActivity.class));
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// Codes 100 and 101 come back from the player opened in onClick, for a screenshot cut and
		// a video cut respectively.
		case 100:
		case 101: {
			Bundle bundle = data.getBundleExtra("Bundle_WriteCircleMsg");
			if (bundle != null) {
				WriteCircleMsgInfo msgInfo = (WriteCircleMsgInfo) bundle
						.getSerializable("WriteCircleMsg");
				// Only a result carrying at least one screenshot or video is used; it hides the
				// empty tip and is shown in the adapter.
				if (msgInfo != null && (!CommonUtils.isEmpty(msgInfo.playerScreenShotList) || !CommonUtils.isEmpty(msgInfo.playerVideoShotList))) {
					emptyTipView.setVisibility(View.GONE);
					adapter.updateMsgInfo(msgInfo, true);
					// New items are appended to the writeMsgInfo list that matches the request
					// type, so picks from repeated player visits accumulate.
					if (requestType == 0 && !CommonUtils.isEmpty(msgInfo.playerScreenShotList)) {
						if (writeMsgInfo.playerScreenShotList == null) {
							writeMsgInfo.playerScreenShotList = new ArrayList<SingleScreenShotInfo>();
						}
						writeMsgInfo.playerScreenShotList.addAll(msgInfo.playerScreenShotList);
					} else if (requestType == 1 && !CommonUtils.isEmpty(msgInfo.playerVideoShotList)) {
						if (writeMsgInfo.playerVideoShotList == null) {
							writeMsgInfo.playerVideoShotList = new ArrayList<CircleShortVideoUrl>();
						}
						writeMsgInfo.playerVideoShotList.addAll(msgInfo.playerVideoShotList);
						// When nothing is selected yet, the first returned video is passed to
						// adapter.addVideo.
						if (adapter.getSelectedItems().isEmpty()) {
							adapter.addVideo(msgInfo.playerVideoShotList.get(0));
						}
					}
				}
			}
			break;
		}
		case 105: { // 显示所有本地视频
			// The local-video list replaces the current selection: the adapter clears the
			// selection state and then receives every video in the bundle.
			Bundle bundle = data.getBundleExtra("video_bundle");
			VideoDataInfo videoInfo = (VideoDataInfo) bundle.getSerializable("video_data_params");
			adapter.onCancel(); // 取消所有视频选中状态
			adapter.addAllVideos(videoInfo.videoList);
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
			break;
		}
		}
	}

	@Override
	protected void onDestroy() {
		// The adapter is still null when onCreate took the early exit, so it is only detached when
		// it exists.
		if (adapter != null) {
			adapter.detach();
		}
		super.onDestroy();
	}

	// 下拉刷新
	private void initViews() {
		tipsView = (CommonTipsView) findViewById(R.id.tip_view);
		pullRefreshListView = (PullToRefreshSimpleListView) findViewById(R.id.listview);
		pullRefreshListView.setOnRefreshListener(this);
		pullRefreshListView.setListScrollListener(this);
		listView = (ListView) pullRefreshListView.getContentView();
		emptyTipView = findViewById(R.id.empty_tip_view);
		noDataImage = (ImageView) findViewById(R.id.nodataView);

		// The header holds the album entry and the screenshot button, and is added to the list
		// before initData sets the adapter.
		View headView = LayoutInflater.from(this).inflate(R.layout.ona_layout_list_header_friends_screen_shot, null);
		listView.addHeaderView(headView);
		localAlbumLayout = headView.findViewById(R.id.layout_local_album);
		screenShotText = (TextView) headView.findViewById(R.id.screen_shot_tv);
		if(needHideModule){
			screenShotText.setVisibility(View.GONE);
		}
	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setListener(this);
		if (requestType == 1) { // 本地视频时更换标题
			titleBar.setTitle(R.string.circle_select_video);
		}
	}

	private void initData(Intent intent) {
		initActivityClassName = intent.getStringExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME");

		// Example: a play time of 125000 exceeds 1000 and becomes 125, while a time of 90 is left
		// unchanged as seconds.
		if (writeMsgInfo != null && !CommonUtils.isEmpty(writeMsgInfo.playerScreenShotList)) {
			for (SingleScreenShotInfo info : writeMsgInfo.playerScreenShotList) {
				/*
				 * B:播放器端传过来的毫秒，则除以1000 D:避免播放器传过来的是秒(/1000变为0)
				 */
				if (info != null && (info.getPlayTime() > durationThreshold)) {
					info.setPlayTime(info.getPlayTime() / durationThreshold);
				}
			}
		}
		// True only when the picker was launched from VideoPlayerActivity.
		boolean isFromVideo = VideoPlayerActivity.class.getName().equals(initActivityClassName);
		if (requestType == 0) { // 视频截图
			screenShotText.setText(getString(R.string.circle_my_screen_shot));
		} else { // 本地视频
			localAlbumLayout.setVisibility(View.GONE);
			screenShotText.setText(getString(R.string.circle_my_video_shot));
		}
		// The adapter receives the handler, the result of WriteCircleMsgInfo.copyOf, a cap of 9
		// items, the request type and the launch source.
		adapter = new FriendsScreenShotAdapter(this, handler, WriteCircleMsgInfo.copyOf(writeMsgInfo),
				9, requestType, isFromVideo);
		if (writeMsgInfo != null) {
			// From the player, the passed-in shots are loaded and auto-selected; from anywhere
			// else, the previous selection for the current type is restored instead.
			if (VideoPlayerActivity.class.getName().equals(initActivityClassName)) { // 从播放器进入
				adapter.updateMsgInfo(writeMsgInfo, false);
				adapter.setAutoSelect(true); // 打开分享，默认勾选截图
			} else { // 非播放器进入，加载上次选择的内容
				adapter.setAutoSelect(false);
				if (requestType == 0 && writeMsgInfo.friendsScreenShotList != null && !writeMsgInfo.friendsScreenShotList.isEmpty()) {
					adapter.addAllScreenShots(writeMsgInfo.friendsScreenShotList);
				}
				if (requestType == 1 && !CommonUtils.isEmpty(writeMsgInfo.circleShortVideoList)) {
					adapter.addAllVideos(writeMsgInfo.circleShortVideoList);
				}
			}
		}
		adapter.setListener(this);
		pullRefreshListView.setListAdapter(adapter);
		// First page request; the outcome comes back through onResult.
		adapter.loadPage(requestType);
	}

	private void initClickListeners() {
		findViewById(R.id.layout_local_album).setOnClickListener(this);
		findViewById(R.id.screen_shot_tv).setOnClickListener(this);
	}

	/**
	 * Number of items still allowed under the cap of 9; for example, 3 selected leaves 6 for the
	 * album picker, and 0 means the cap is reached.
	 */
	private int getRemainingCount() {
		final int selectedNum = adapter == null ? 0 : adapter.getSelectedItems().size();
		final int limit = 9 - selectedNum;
		AppLog.info("BaseFriendsScreenShotActivity", "selectedNum : " + selectedNum + ", limit : " + limit);
		return limit;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_local_album: { // 本地相册
			int remainingCount = getRemainingCount();
			final String leadText = String.format(getResources().getString(R.string.can_not_select_more), 9);
			ArrayList<String> exParams = new ArrayList<String>(); // 已勾选的图片
			// URLs of the selected items are collected as exParams for the photo picker; each item
			// is cast to SingleScreenShotInfo.
			List<Serializable> items = adapter.getSelectedItems();
			if (!CommonUtils.isEmpty(items)) {
				for (Serializable item : items) {
					if (!CollectionUtils.isEmpty(((SingleScreenShotInfo) item).getUrl())) {
						exParams.add(((SingleScreenShotInfo) item).getUrl());
					}
				}
			}
			PhotoNavigator.launchPhotoListWithPaths(FriendsScreenShotActivity.this, FriendsScreenShotActivity.this.getClass().getName(), FriendsScreenShotActivity.this
					.getPackageName(), remainingCount, leadText, false, exParams);
			MTAReport.reportUserEvent("select_photo_click_album");
			break;
		}
		case R.id.screen_shot_tv: { // 视频截图
			CommonCircleHelper.handleLocalFile(dataKey, true);
			MTAReport.reportUserEvent("select_photo_click_screen_shot");
			// Builds the player action URL from cid, vid, uiType, the cut type, the share content
			// sent as pid, and the payment status.
			StringBuilder url = new StringBuilder();
			url.append("");
			url.append("").append(writeMsgInfo.cid);
			url.append("").append(writeMsgInfo.vid).append("&uiType=").append(writeMsgInfo.uiType);
			if (requestType == 0) { // 视频截图
				url.append("&videoCutType=screen");
			} else if (requestType == 1) { // 本地视频
				url.append("&videoCutType=video");
			}
			url.append("&pid=").append(writeMsgInfo.shareContent);//pid
			url.append("&payStatus=").append(writeMsgInfo.payStatus);//付费状态
			// The request code is 100 for screenshots and 101 for videos, matching the cases
			// handled in onActivityResult.
			ActionManager.startVideoPlayer(this, url.toString(), writeMsgInfo.dataKey, requestType == 0 ? 100 : 101);
			break;
		}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (null == intent) {
			return;
		}
		// The photo picker comes back here with extras; preview_photo_exparam tells a single
		// gallery pick apart from a photo-list pick.
		Bundle bundle = intent.getExtras();
		if (null == bundle) {
			return;
		}
		String params = bundle.getString("preview_photo_exparam");
		if ("action_gallery".equals(params)) {
			// 选中一个图片
			CommonCircleHelper.setSelectedPhotos(bundle, adapter);
		} else if ("action_photo_list".equals(params)) {
			// 选中一个或多个图片
			List<String> photoPaths = bundle.getStringArrayList("PhotoConst.PHOTO_PATHS");
			// Each returned path is wrapped as a SingleScreenShotInfo marked as coming from the
			// album.
			ArrayList<SingleScreenShotInfo> shots = new ArrayList<SingleScreenShotInfo>();
			for (String path : photoPaths) {
				SingleScreenShotInfo shot = new SingleScreenShotInfo(path, ImageFrom.ALBUM);
				shots.add(shot);
			}

			updateSelectedShots(shots);
			// When the launcher was not the share page and no share page is on the stack, a
			// fan-circle launcher gets a result and any other launcher gets a new share page;
			// otherwise the result goes back to the existing share page.
			if (!CommonShareActivity.class.getName().equals(initActivityClassName)
					&& ActivityStack.isClassNotInStack(CommonShareActivity.class.getName())) {
				if (FanCircleWriteMsgActivity.class.getName().equals(initActivityClassName)) { // 粉丝圈入口
					setFanCircleResult();
				} else {
					ActionManager.startCommonShare(FriendsScreenShotActivity.this, writeMsgInfo, actionUrl, 0);
					setResult(RESULT_OK);
				}
			} else {
				setShareResult();
			}
			// After a photo-list pick this activity closes on every one of those routes.
			finish();
		}
	}

	/**
	 * Replaces friendsScreenShotList with the new picks, then adds to playerScreenShotList only
	 * the picks not already in the adapter's screenshot list or the player list. Example: picks
	 * {A, C}, with A already in the adapter, give friends {A, C} and add only C to the player
	 * list. The friends list is filled before the removeAll calls because those calls shrink the
	 * caller's list itself.
	 */
	private void updateSelectedShots(ArrayList<SingleScreenShotInfo> items) {
		if (writeMsgInfo.playerScreenShotList == null) {
			writeMsgInfo.playerScreenShotList = new ArrayList<SingleScreenShotInfo>();
		}
		if (writeMsgInfo.friendsScreenShotList == null) {
			writeMsgInfo.friendsScreenShotList = new ArrayList<SingleScreenShotInfo>();
		}
		if (!CommonUtils.isEmpty(items)) {
			writeMsgInfo.friendsScreenShotList.clear();
			if (items.size() > 0) { // 数组不为空
				writeMsgInfo.friendsScreenShotList.addAll(items);
				if (!CommonUtils.isEmpty(adapter.getScreenShotList())) { // 移除本次选中项
					items.removeAll(adapter.getScreenShotList());
				}
				items.removeAll(writeMsgInfo.playerScreenShotList); // 移除播放器传过来的项
				writeMsgInfo.playerScreenShotList.addAll(items); // 插入所有项
			}
		}
	}

	// =====================Handler==========================
	Handler handler = new ScreenShotHandler(this);

	/**
	 * Reloads the first page for the current request type through the adapter.
	 */
	final void refreshRequestType() {
		adapter.loadPage(requestType);
	}

	/**
	 * Counts only friendsScreenShotList, and gives 0 when the message or that list is null.
	 */
	private int getSelectedCount() {
		if (writeMsgInfo != null && writeMsgInfo.friendsScreenShotList != null) {
			return writeMsgInfo.friendsScreenShotList.size();
		} else {
			return 0;
		}
	}

	@Override
	public void onBackClick() { // 点击取消
		onBackPressed();
		// Reports the cancel together with the number of screenshots currently in the message.
		MTAReport.reportUserEvent("select_photo_click_cancel", "datakey", writeMsgInfo.dataKey, "num", String.valueOf(getSelectedCount()), "from",
				this.getClass().getSimpleName());
	}

	/**
	 * Returns the message along with the request type as common_share_type, so the share page
	 * knows whether it holds screenshots or videos.
	 */
	private void setShareResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("WriteCircleMsg", writeMsgInfo);
		intent.putExtra("Bundle_WriteCircleMsg", bundle);
		intent.putExtra("common_share_type", requestType);
		setResult(RESULT_OK, intent);
	}

	/**
	 * Same result as setShareResult but without the share type, for the fan-circle write page.
	 */
	private void setFanCircleResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("WriteCircleMsg", writeMsgInfo);
		intent.putExtra("Bundle_WriteCircleMsg", bundle);
		setResult(RESULT_OK, intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCloseClick() {

	}

	@Override
	public void onActionButtonClick() { // 点击完成
		// The adapter's selection replaces both lists in the message, split by type into
		// screenshots and short videos; other item types are dropped.
		List<Serializable> items = adapter.getSelectedItems();
		if (writeMsgInfo.friendsScreenShotList == null) {
			writeMsgInfo.friendsScreenShotList = new ArrayList<SingleScreenShotInfo>();
		} else {
			writeMsgInfo.friendsScreenShotList.clear();
		}
		if (writeMsgInfo.circleShortVideoList == null) {
			writeMsgInfo.circleShortVideoList = new ArrayList<CircleShortVideoUrl>();
		} else {
			writeMsgInfo.circleShortVideoList.clear();
		}
		if (!CommonUtils.isEmpty(items)) {
			for (Serializable item : items) {
				if (item instanceof SingleScreenShotInfo) {
					writeMsgInfo.friendsScreenShotList.add((SingleScreenShotInfo) item);
				} else if (item instanceof CircleShortVideoUrl) {
					writeMsgInfo.circleShortVideoList.add((CircleShortVideoUrl) item);
				}
			}
		}
		// 如果是点击菜单分享的，则必须新建分享页面
		if (!CommonShareActivity.class.getName().equals(initActivityClassName)
				&& ActivityStack.isClassNotInStack(CommonShareActivity.class.getName())) {
			// The fan-circle launcher gets the message as a result; any other launcher has a new
			// share page started with writeMsgInfo.
			if (FanCircleWriteMsgActivity.class.getName().equals(initActivityClassName)) {
				setFanCircleResult();
				finish();
			} else {
				finish();
				ActionManager.startCommonShare(FriendsScreenShotActivity.this, writeMsgInfo, actionUrl, 0);
			}
		} else {
			setShareResult();
			finish();
		}
		// Reports the finish with the screenshot count taken after the lists were rebuilt.
		MTAReport.reportUserEvent("select_photo_click_finish", "datakey", writeMsgInfo.dataKey, "num", String.valueOf(getSelectedCount()), "from",
				this.getClass().getSimpleName());
	}

	@Override
	public void onTitleTextClick() {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onLoadStart() {
		// Pull-to-refresh callbacks: a header pull reloads from the start, and a footer pull asks
		// the adapter for the next page.
		adapter.refresh();
	}

	@Override
	public void onLoadStop() {
		adapter.loadMore();
	}

	@Override
	public void onResult(int checkCode, boolean refresh, boolean hasNext) {
		// A checkCode of 0 means success. The header is stopped only for a refresh, while the
		// footer is always completed.
		if (refresh) {
			pullRefreshListView.stopRefresh(hasNext, checkCode);
		}
		pullRefreshListView.onFooterRefreshComplete(hasNext, checkCode);
		if (checkCode == 0) {
			adapter.notifyDataSetChanged();
			if (refresh) {
				tipsView.setLoading(false);
				pullRefreshListView.setVisibility(View.VISIBLE);
				pullRefreshListView.scrollToOffset(0, 0);
				// An empty first page shows the photo or the video empty image, according to the
				// request type.
				if (adapter.getCount() == 0) {
					emptyTipView.setVisibility(View.VISIBLE);
					if (requestType == 0) {
						noDataImage.setImageResource(R.drawable.empty_photo);
					} else if (requestType == 1) {
						noDataImage.setImageResource(R.drawable.empty_video);
					}
				} else {
					emptyTipView.setVisibility(View.GONE);
				}
			}
		} else {
			emptyTipView.setVisibility(View.GONE);
			// On failure the empty tip is hidden and the numeric checkCode is shown as the error
			// text.
			tipsView.showErrorHideIcon(checkCode + "");
		}
	}

}
