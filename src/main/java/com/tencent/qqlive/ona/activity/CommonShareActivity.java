/*
 * Builds a share editor where the user picks screenshots, album photos and short videos and types
 * text before posting a circle message. onCreate reads a WriteCircleMsgInfo from the launching
 * Intent, finishes if none can be built, then sets up the title bar, views, list adapters and
 * emoticon panel in that order. Picker screens report back through onNewIntent and
 * onActivityResult, and each result is merged into both the adapters and the lists on
 * writeMsgInfo. The pay-state check, onResult and showPayResult decide whether the small-video
 * section appears, and onActionButtonClick copies the selections into writeMsgInfo and sends it.
 */
package com.tencent.qqlive.ona.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.emoticon.EmoticonEditText;
import com.tencent.qqlive.emoticon.EmoticonInputPanel;
import com.tencent.qqlive.emoticon.EmoticonInputView;
import com.tencent.qqlive.emoticon.EmoticonPanel;
import com.tencent.qqlive.emoticon.EmoticonRelativeLayout;
import com.tencent.qqlive.fancircle.activty.FanCircleWriteMsgActivity;
import com.tencent.qqlive.ona.adapter.LoadResultListener;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.circle.ImageFrom;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.circle.UserInfo;
import com.tencent.qqlive.ona.circle.VideoDataInfo;
import com.tencent.qqlive.ona.circle.adapter.CirclePhotoListAdapter;
import com.tencent.qqlive.ona.circle.adapter.CircleVideoListAdapter;
import com.tencent.qqlive.ona.circle.adapter.EmptyStateListener;
import com.tencent.qqlive.ona.circle.adapter.SharePhotoAdapter;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;
import com.tencent.qqlive.ona.model.VideoUtils;
import com.tencent.qqlive.ona.model.pay.PayLogicListener;
import com.tencent.qqlive.ona.model.pay.PayLogicModel;
import com.tencent.qqlive.ona.photo.activity.PhotoNavigator;
import com.tencent.qqlive.ona.player.SharedPlayerManager;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.ViewHoldController;
import com.tencent.qqlive.ona.protocol.ProtocolManager.AutoFlag;
import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TitleBar;
import com.tencent.qqlive.ona.view.ViewStateListener;
import com.tencent.qqlive.views.hlistview.widget.AbsHListView;
import com.tencent.qqlive.views.hlistview.widget.HListView;
import com.tencent.qqlive.views.hlistview.widget.HListViewScrollListener;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Listens for login, photo loading, the video list's empty state, pay logic, title bar clicks and
 * horizontal list scrolling, so one activity coordinates every callback that changes what the
 * editor shows.
 */
public class CommonShareActivity extends CommonActivity implements LoginListener,
		LoadResultListener, EmptyStateListener, PayLogicListener, ViewStateListener, HListViewScrollListener {

	
	private LinearLayout stagePhotoLayout, photoAlbumLayout, smallVideoLayout;
	private RelativeLayout singleFeedVisibilityLayout;
	private View layoutSpace2, photoCutView;
	private PayLogicModel dataLoader;
	
	/**
	 * True when applyShareInfo finds no usable video context; then selections come from
	 * photoAlbumAdapter rather than stagePhotoAdapter in releaseMemory, onNewIntent and
	 * onActionButtonClick.
	 */
	private boolean photoAlbumMode = false;
	
	/**
	 * Starts true and is set to false by showPayResult when it reveals the video-cut entry.
	 */
	boolean shouldShowVideoCut = true;
	/**
	 * Recomputed in onCreate: true only when writeMsgInfo has a non-empty dataKey.
	 */
	boolean hasDataKey = true;

    private EmoticonRelativeLayout emoticonLayout;
    private EmoticonPanel emoticonPanel;
    private ViewGroup inputContainer;
    private EmoticonEditText feedbackEditText;
    private TextView exceedTip;
  
    private TitleBar titleBar = null;

    WriteCircleMsgInfo writeMsgInfo = null;
    
    HListView smallVideoList;
    private HListView photoAlbumList, stagePhotoList;
    private SharePhotoAdapter photoAlbumAdapter;
    CirclePhotoListAdapter stagePhotoAdapter;
    CircleVideoListAdapter smallVideoAdapter;
    private TextView emptyVideoTip;
    public SharedPlayerManager playerManager;
    
    /**
     * Replaced by the "param_users" list returned for request 103 and passed along when the
     * message is sent.
     */
    ArrayList<UserInfo> userInfos;
    
    /**
     * Read from the "sync_share_mask" extra, defaulting to 0; it selects the title text and
     * whether the single-feed visibility row stays visible, which happens only for 1.
     */
    private int syncShareMask;
    private int currentShareType;
    /**
     * onLoginFinish adds 4 or 2 to this, depending on currentShareType.
     */
    private int selectedPlatforms;
    
    Context context;
    /**
     * Static, so the value lasts across instances; showPayResult compares it with
     * FanCircleWriteMsgActivity's class name.
     */
    public static String originalFromClass = null; 
    AlertDialog dialog;
    
    /**
     * Passed to every adapter and used for delayed runnables; onDestroy removes all its callbacks
     * and messages.
     */
    public Handler handler = new ShareActivityHandler(this);
    
    /**
     * Opens the photo picker with the number of free slots and the URLs of the stage photos
     * already selected, so the picker can show them as chosen. Example: with 3 stage photos
     * selected, releaseMemory returns 6 and the picker may add up to 6 more.
     */
    final void launchPhotoList() {
		int selectedCount = releaseMemory();
		String titleFormat = getResources().getString(R.string.can_not_select_more);
        // The title always names the cap of 9, whatever the current count.
        String curMaxSelectTitle = String.format(titleFormat, 9);
		 
		ArrayList<String> selectedPhotoUrlList = new ArrayList<String>();
		ArrayList<SingleScreenShotInfo> dataList = stagePhotoAdapter.getSelectedPhotos();
		if (!CollectionUtils.isEmpty(dataList)) {
			for (SingleScreenShotInfo info : dataList) {
				// Selected entries with an empty URL are skipped, so the picker only receives
				// paths it can match.
				if (!CollectionUtils.isEmpty(info.getUrl())) {
					selectedPhotoUrlList.add(info.getUrl());
				}
			}
			
		}
		
		PhotoNavigator.launchPhotoListWithPaths(CommonShareActivity.this, context.getClass().getName(),
					getPackageName(), selectedCount, 
					curMaxSelectTitle, false, selectedPhotoUrlList);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ona_activity_common_share);
		context = this;

		Intent data = getIntent();
		if (data != null) {
			originalFromClass = data.getStringExtra("original_from_class_name");
			writeMsgInfo = WriteCircleMsgInfo.fromIntent(data);
			// Without message info there is nothing to share, so the activity closes before any
			// view or adapter setup runs.
			if(writeMsgInfo == null) {
				finish();
				return;
			}
			syncShareMask = data.getIntExtra("sync_share_mask", 0);
			// Evaluates to false when either writeMsgInfo or its dataKey is missing or empty.
			hasDataKey = writeMsgInfo == null || TextUtils.isEmpty(writeMsgInfo.dataKey) ? false : true;
		}
		
		// Kept so onResume, onResult and releaseAdapters can pause or stop the shared player.
		playerManager = SharedPlayerManager.getInstance();
		
		// Order matters: initViews may start the pay-state request, and initAdapters reads
		// writeMsgInfo lists that onCreate has just filled.
		initTitleBar();
		initViews();
		initAdapters();
		initEmoticon();
	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setListener(this);
		// Only masks 2, 4 and 8 change the title; any other value keeps the layout's default
		// title.
		if(syncShareMask == 2) {
			titleBar.setTitle(R.string.video_share_to_qqzone);
		} else if(syncShareMask == 4) {
			titleBar.setTitle(R.string.video_share_to_tencentweibo);
		} else if(syncShareMask == 8) {
			titleBar.setTitle(R.string.share_to_sina);
		}
	}

	private void initViews() {
		
		smallVideoLayout = (LinearLayout)findViewById(R.id.small_video);
		layoutSpace2 = findViewById(R.id.layout_space_2);
		photoAlbumLayout = (LinearLayout)findViewById(R.id.photo_album);
		stagePhotoLayout = (LinearLayout)findViewById(R.id.stage_photo);
		singleFeedVisibilityLayout = (RelativeLayout) findViewById(R.id.layout_set_single_feed_visibility);
		emoticonLayout = (EmoticonRelativeLayout) findViewById(R.id.common_share_layout);
		inputContainer = (ViewGroup) findViewById(R.id.inputContainer);
		feedbackEditText = (EmoticonEditText) findViewById(R.id.editText_feedback);
		// Clears focus so the edit text does not grab input when the screen opens.
		feedbackEditText.clearFocus();
		exceedTip = (TextView) findViewById(R.id.exceed_tip);
		photoCutView = (View) findViewById(R.id.photo_cut);
		blacklistDescView = (TextView) findViewById(R.id.single_feed_blacklist_desc);
		emptyVideoTip = (TextView) findViewById(R.id.empty_video_tip);
		// Runs after every view lookup above, because applyShareInfo changes the visibility of
		// those layouts.
		applyShareInfo(writeMsgInfo);
		bindClickListeners();
	}

	private void initAdapters() {
		photoAlbumList = (HListView)findViewById(R.id.hlist_photo_album);
		// Both photo adapters get the same cap of 9 that releaseMemory subtracts from.
		photoAlbumAdapter = new SharePhotoAdapter(CommonShareActivity.this, handler, writeMsgInfo, 9);
		photoAlbumList.setAdapter(photoAlbumAdapter);
		
		stagePhotoList = (HListView)findViewById(R.id.hlist_stage_photo);
		stagePhotoAdapter = new CirclePhotoListAdapter(CommonShareActivity.this, handler, writeMsgInfo, 9);
		
		// Preloads screenshots taken in the player. If there are more than the free slots, only
		// the first selectedCount are selected and the full list is added as unselected choices.
		// Example: 12 screenshots with none selected gives 9 free slots, so items 0 to 8 are
		// selected and all 12 are listed.
		if (!CollectionUtils.isEmpty(writeMsgInfo.playerScreenShotList)) {
			int selectedCount = releaseMemory();
			if(writeMsgInfo.playerScreenShotList.size() > selectedCount) {
				ToastUtils.showToast("\u6700\u591a\u53ea\u80fd\u9009\u62e99\u5f20\u56fe\u7247", 1000);
				stagePhotoAdapter.appendSelectedPhotos(writeMsgInfo.playerScreenShotList.subList(0, selectedCount));
	         stagePhotoAdapter.addPhotos(writeMsgInfo.playerScreenShotList);
			} else {
				stagePhotoAdapter.addSelectedPhotos(writeMsgInfo.playerScreenShotList);
			}
		}
		
		stagePhotoList.setOnScrollListener(CommonShareActivity.this);
		stagePhotoList.setAdapter(stagePhotoAdapter);
		
		smallVideoList = (HListView) findViewById(R.id.hlist_small_video);
		smallVideoAdapter = new CircleVideoListAdapter(CommonShareActivity.this, handler, writeMsgInfo);
		
		// Player video shots are registered as pending selections and also placed at the head of
		// the list.
		if(!CollectionUtils.isEmpty(writeMsgInfo.playerVideoShotList)) {
			smallVideoAdapter.addPendingVideos(writeMsgInfo.playerVideoShotList);
			smallVideoAdapter.prependVideos(writeMsgInfo.playerVideoShotList);
		}
		smallVideoList.setOnScrollListener(CommonShareActivity.this);
		smallVideoList.setAdapter(smallVideoAdapter);
		
		smallVideoList.setOnItemClickListener(new ShareVideoItemClickListener(this));
		
		// Callbacks are wired after the adapters are filled; the photo adapter reports loads
		// through onResult and the video adapter reports emptiness through onEmptyStateChanged.
		stagePhotoAdapter.setLoadCallback(CommonShareActivity.this);
		smallVideoAdapter.setCallback(this);
		smallVideoAdapter.setEmptyStateListener(this);
		stagePhotoAdapter.setPublishLimit(0);
		smallVideoAdapter.setRequestType(1);
	}

	private void initEmoticon() {
		emoticonPanel = new EmoticonInputPanel(context);

        EmoticonInputView emoticonInputView = emoticonPanel.getInputView();
        if (emoticonInputView != null) {
            emoticonInputView.setCheckedListener(new ShareEmoticonCheckListener(this));
        }

        emoticonPanel.setContentView(inputContainer);
        // The edit text is limited to 999, and exceedTip is the view used to show when that limit
        // is passed.
        emoticonPanel.bindEditText(feedbackEditText, exceedTip, 999);

        // The root layout forwards its callbacks to the panel, which ties the panel to the layout.
        emoticonLayout.bindCallback(emoticonPanel);
	}
	
	private void applyShareInfo(WriteCircleMsgInfo writeCircleMsgInfo)
	{
		if (writeCircleMsgInfo != null) {
			// The small-video section starts hidden; onResult or showPayResult shows it later when
			// the conditions are met.
			smallVideoLayout.setVisibility(View.GONE);
			layoutSpace2.setVisibility(View.GONE);
			// Album mode is chosen in three cases: no vid and no UI type; a Live share with empty
			// shareContent; or a Vod share with neither cid nor vid. In each case there is no
			// player content to offer, so album photos replace stage photos.
			if ((TextUtils.isEmpty(writeCircleMsgInfo.vid) && null == writeCircleMsgInfo.uiType)
					|| (null != writeCircleMsgInfo.uiType && writeCircleMsgInfo.uiType.equals(UIType.Live) && 
							TextUtils.isEmpty(writeCircleMsgInfo.shareContent))
						||(null != writeCircleMsgInfo.uiType && writeCircleMsgInfo.uiType.equals(UIType.Vod)
								&& TextUtils.isEmpty(writeCircleMsgInfo.cid)
								&& TextUtils.isEmpty(writeCircleMsgInfo.vid))){
				stagePhotoLayout.setVisibility(View.GONE);
				photoAlbumLayout.setVisibility(View.VISIBLE);
				photoAlbumMode = true;
			}
		}
		
		if(syncShareMask != 1) {
			singleFeedVisibilityLayout.setVisibility(View.GONE);
		}

		// The pay-state check is made only when a vid or cid exists; its answer arrives in
		// showPayResult.
		if (!TextUtils.isEmpty(writeMsgInfo.vid) || !TextUtils.isEmpty(writeMsgInfo.cid)) {
			requestShareData();
		}
	}

	private void bindClickListeners() {
		// Each listener keeps a reference to this activity so it can act on its fields when
		// clicked.
		findViewById(R.id.re_photo_album).setOnClickListener(new ShareCameraClickListener(this));

		findViewById(R.id.re_small_video).setOnClickListener(new SharePublishClickListener(this));

		findViewById(R.id.re_stage_photo).setOnClickListener(new ShareMediaEntranceClickListener(this));

		findViewById(R.id.layout_set_single_feed_visibility).setOnClickListener(new SharePrivacyClickListener(this));

		findViewById(R.id.video_cut).setOnClickListener(new ShareRecordVideoClickListener(this));

		photoCutView.setOnClickListener(new SharePhotoCutClickListener(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		AppLog.debugOutput("CommonShareActivity", "onNewIntent");
		super.onNewIntent(intent);
		// Any dialog left open before the picker launched is closed once the picker's result
		// arrives.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Returns early when adapters are not built yet, because every branch below writes into
		// stagePhotoAdapter.
		if (intent == null || stagePhotoAdapter == null) {
			return;
		}
		if (intent.hasExtra("original_from_class_name")) {
			originalFromClass = intent.getStringExtra("original_from_class_name");
		}

		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}

		//如果exparam为空，跳过本次返回
		String newAction = bundle.getString("preview_photo_exparam");
		// The extra decides which of the two merge branches below runs, so an intent without it is
		// ignored.
		if (TextUtils.isEmpty(newAction)) {
			AppLog.error("CommonShareActivity",  "invalid action");
			return;
		}

		List<String> curPhotoPaths = bundle.getStringArrayList("PhotoConst.PHOTO_PATHS");
		if (curPhotoPaths == null) {
			return;
		}

		// Photos the picker replaced; their cover URLs are copied onto matching new entries by
		// equal URL.
		ArrayList<SingleScreenShotInfo> replacePhotoList = intent.getParcelableArrayListExtra("PhotoConst.PHOTO_REPLACE_PHOTOS");
		ArrayList<SingleScreenShotInfo> curPhotoList = new ArrayList<SingleScreenShotInfo>();

		if (!curPhotoPaths.isEmpty()) {

			for (String curUrl : curPhotoPaths) {

				// Stays empty when no replaced photo has the same URL.
				String coverUrl = "";
				if (!CommonUtils.isEmpty(replacePhotoList)) {
					for (SingleScreenShotInfo info : replacePhotoList) {
						String replacedUrl = info.getUrl();
						if (replacedUrl != null && replacedUrl.equals(curUrl)) {
							coverUrl = info.getCoverUrl();
							break;
						}
					}
				}

				SingleScreenShotInfo screenShotInfo = new SingleScreenShotInfo(curUrl, ImageFrom.ALBUM);
				// Every album photo gets Long.MAX_VALUE as play time.
				screenShotInfo.setPlayTime(Long.MAX_VALUE);
				screenShotInfo.setCoverUrl(coverUrl);

				curPhotoList.add(screenShotInfo);
			}
		}

		// Gallery result: the whole selection is rebuilt from the returned paths, and
		// friendsScreenShotList is refilled rather than added to, so repeated returns do not
		// duplicate entries.
		if ("action_gallery".equals(newAction)) {

			//同步历史选中剧照;
			stagePhotoAdapter.syncSelectedPhotos(replacePhotoList);
			stagePhotoAdapter.clearSelected();

			if (!curPhotoList.isEmpty()) {

				stagePhotoAdapter.appendSelectedPhotos(curPhotoList);

				if (writeMsgInfo.friendsScreenShotList == null) {
					writeMsgInfo.friendsScreenShotList = new ArrayList<SingleScreenShotInfo>();
				} else {
					// 避免多次赋值重复选中的图片
					writeMsgInfo.friendsScreenShotList.clear();
				}
				writeMsgInfo.friendsScreenShotList.addAll(curPhotoList);
			}

			// Runs even when nothing was returned, so the adapter's retain step always follows the
			// clear above.
			stagePhotoAdapter.retainSelectedPhotos();
			//刷新本次选中图片
			stagePhotoAdapter.notifyDataSetChanged();

		} else if ("action_photo_list".equals(newAction)) {

			if (!curPhotoList.isEmpty()) {

				//顶部列表展示
				if (photoAlbumMode) {
					photoAlbumList.setVisibility(View.VISIBLE);
					photoAlbumAdapter.prependPhotos(curPhotoList);
					photoAlbumAdapter.notifyDataSetChanged();
				} else {

					stagePhotoAdapter.clearAll();
					stagePhotoAdapter.addSelectedPhotos(curPhotoList);
					stagePhotoAdapter.loadPhotosFromMsg();
					stagePhotoAdapter.notifyDataSetChanged();

					if (writeMsgInfo.playerScreenShotList == null) {
						writeMsgInfo.playerScreenShotList = new ArrayList<SingleScreenShotInfo>();
					}

					// Only photos not already held in the message and not already in
					// playerScreenShotList are appended, so repeated results do not add duplicates
					// to the message.
					if (!CollectionUtils.isEmpty(stagePhotoAdapter.getMsgPhotos())) {
						curPhotoList.removeAll(stagePhotoAdapter.getMsgPhotos());
					}

					if (curPhotoList.size() > 0) {
						curPhotoList.removeAll(writeMsgInfo.playerScreenShotList);
						writeMsgInfo.playerScreenShotList.addAll(curPhotoList);
					}
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		
		if(intent == null) {
			return;
		}
		
		// Request 100 replaces the whole photo selection (common_share_type 0) or the whole video
		// selection (type 1) with what the returned message info holds.
		if(100 == requestCode) {
			if(Activity.RESULT_OK == resultCode) {
				AppLog.info("CommonShareActivity", "start onActivityResult, action : " + intent.getAction() + ", requestCode : " + requestCode);
				Bundle bundle = intent.getBundleExtra("Bundle_WriteCircleMsg");
				int pageType = intent.getIntExtra("common_share_type", 0);
				if (null != bundle) {
					WriteCircleMsgInfo circleMsgInfo = (WriteCircleMsgInfo) bundle.getSerializable("WriteCircleMsg");
					if(pageType == 0) {
						stagePhotoAdapter.clearAll();
						if(writeMsgInfo.playerScreenShotList == null) {
							writeMsgInfo.playerScreenShotList = new ArrayList<SingleScreenShotInfo>();
						} else {
							writeMsgInfo.playerScreenShotList.clear();
						}
						// Friends' photos become the selected items; player screenshots are copied
						// into writeMsgInfo and, minus those already selected, added as unselected
						// choices.
						if (!CollectionUtils.isEmpty(circleMsgInfo.friendsScreenShotList)) {
							stagePhotoAdapter.addSelectedPhotos(circleMsgInfo.friendsScreenShotList);
						}
						if (circleMsgInfo.playerScreenShotList != null && !circleMsgInfo.playerScreenShotList.isEmpty()) {
							writeMsgInfo.playerScreenShotList.addAll(circleMsgInfo.playerScreenShotList);
							if (circleMsgInfo.friendsScreenShotList != null) {
								// This removal edits the returned object's list after it was
								// copied into writeMsgInfo, so writeMsgInfo keeps the full list.
								circleMsgInfo.playerScreenShotList.removeAll(circleMsgInfo.friendsScreenShotList);
							}
							if(!circleMsgInfo.playerScreenShotList.isEmpty()) {
								stagePhotoAdapter.addPhotos(circleMsgInfo.playerScreenShotList);
							}
						}
						stagePhotoAdapter.loadPhotosFromMsg();
						stagePhotoAdapter.notifyDataSetChanged();
					} else if (pageType == 1) {
						smallVideoAdapter.clearVideos();
						if(writeMsgInfo.playerVideoShotList == null) {
							writeMsgInfo.playerVideoShotList = new ArrayList<CircleShortVideoUrl>();
						} else {
							writeMsgInfo.playerVideoShotList.clear();
						}
						if(!CollectionUtils.isEmpty(circleMsgInfo.circleShortVideoList)) {
							smallVideoAdapter.addPendingVideos(circleMsgInfo.circleShortVideoList);
							smallVideoAdapter.prependVideos(circleMsgInfo.circleShortVideoList);
						}
						if (circleMsgInfo.playerVideoShotList != null && !circleMsgInfo.playerVideoShotList.isEmpty()) {
							writeMsgInfo.playerVideoShotList.addAll(circleMsgInfo.playerVideoShotList);
							// Player shots whose vid matches a selected short video are dropped
							// before appending, which keeps one entry per video in the adapter.
							VideoUtils.removeMatchingVids(circleMsgInfo.playerVideoShotList, circleMsgInfo.circleShortVideoList);
							if(!circleMsgInfo.playerVideoShotList.isEmpty()) {
								smallVideoAdapter.appendVideos(circleMsgInfo.playerVideoShotList);
							}
						}
						smallVideoAdapter.appendCachedVideos();
						smallVideoAdapter.notifyDataSetChanged();
						// The refresh runs 20 ms later, after the adapter change above has been
						// posted.
						handler.postDelayed(new ShareDelayedRefreshRunnable(this), 20);
					}
				}
			}
		} else if(103 == requestCode) {
			if(Activity.RESULT_OK == resultCode) {
				AppLog.info("CommonShareActivity", "3. action : " + intent.getAction());
				AppLog.info("CommonShareActivity", "before refresh, mUserInfos : " + userInfos);
				// The old list is cleared, and then replaced only if the result carries
				// "param_users"; without that extra the list stays empty.
				if (userInfos != null && !userInfos.isEmpty()) {
					userInfos.clear();
				}
				if (intent.hasExtra("param_users")) {
					userInfos = intent.getParcelableArrayListExtra("param_users");
				}
				AppLog.info("CommonShareActivity", "after refresh, mUserInfos : " + userInfos);
				handler.sendEmptyMessage(5);
			}
		} else if(102 == requestCode) {
			Bundle bundle = intent.getBundleExtra("Bundle_WriteCircleMsg");
			if (null != bundle) {
				WriteCircleMsgInfo circleMsgInfo = (WriteCircleMsgInfo) bundle.getSerializable("WriteCircleMsg");
				// Request 102 adds player screenshots under the same cap of 9 as initAdapters; the
				// whole returned list is still prepended as choices and copied into writeMsgInfo.
				int selectedPhotoCount = releaseMemory();
				if (!CollectionUtils.isEmpty(circleMsgInfo.playerScreenShotList)) {
					if(circleMsgInfo.playerScreenShotList.size() > selectedPhotoCount) {
			         ToastUtils.showToast(String.format("\u6700\u591a\u53ea\u80fd\u9009\u62e9%d\u5f20\u56fe\u7247", 9), 1000);
			         stagePhotoAdapter.appendSelectedPhotos(circleMsgInfo.playerScreenShotList.subList(0, selectedPhotoCount));
			         stagePhotoAdapter.prependPhotos(circleMsgInfo.playerScreenShotList);
						} else {
							stagePhotoAdapter.addSelectedPhotos(circleMsgInfo.playerScreenShotList);
						}
					stagePhotoAdapter.retainSelectedPhotos();
					if(writeMsgInfo.playerScreenShotList == null) {
						writeMsgInfo.playerScreenShotList = new ArrayList<SingleScreenShotInfo>();
					}
					writeMsgInfo.playerScreenShotList.addAll(circleMsgInfo.playerScreenShotList);
				} else if (CollectionUtils.isEmpty(writeMsgInfo.playerScreenShotList) && 
							selectedPhotoCount == 9 && !CollectionUtils.isEmpty(stagePhotoAdapter.getPhotoList())) {
					stagePhotoAdapter.onPhotoChecked(stagePhotoAdapter.getPhotoList().get(0));
				}
				stagePhotoAdapter.notifyDataSetChanged();
			}
		} else if(101 == requestCode) {
			Bundle bundle = intent.getBundleExtra("Bundle_WriteCircleMsg");
			if(writeMsgInfo.playerVideoShotList == null) {
				writeMsgInfo.playerVideoShotList = new ArrayList<CircleShortVideoUrl>();
			}
			if (null != bundle) {
				WriteCircleMsgInfo circleMsgInfo = (WriteCircleMsgInfo) bundle.getSerializable("WriteCircleMsg");
				if(!CollectionUtils.isEmpty(circleMsgInfo.playerVideoShotList)) {
					// The return value of addPendingVideos picks the path: true prepends the new
					// shots, otherwise the lists are merged and the shots are inserted after those
					// already in the message.
					if(smallVideoAdapter.addPendingVideos(circleMsgInfo.playerVideoShotList)) {
						smallVideoAdapter.prependVideos(circleMsgInfo.playerVideoShotList);
					} else {
						smallVideoAdapter.mergeVideos();
						if(!writeMsgInfo.playerVideoShotList.isEmpty()) {
							boolean isNotContainSelected = false;
							for(CircleShortVideoUrl videoShot : writeMsgInfo.playerVideoShotList) {
								// Reads the first selected video, so this loop expects at least
								// one selection after mergeVideos.
								if(smallVideoAdapter.getSelectedVideos().get(0).vid.equals(videoShot.vid)) {
									isNotContainSelected = true;
								}
							}
							// The insert position is the size of the message list, plus one when
							// the first selected vid is not in it. Example: 2 shots in the message
							// and no match gives position 3.
							if(!isNotContainSelected) {
								smallVideoAdapter.insertVideos(writeMsgInfo.playerVideoShotList.size() + 1, circleMsgInfo.playerVideoShotList);
							} else {
								smallVideoAdapter.insertVideos(writeMsgInfo.playerVideoShotList.size(), circleMsgInfo.playerVideoShotList);
							}
						}
					}
					writeMsgInfo.playerVideoShotList.addAll(circleMsgInfo.playerVideoShotList);
					smallVideoAdapter.notifyDataSetChanged();
					handler.postDelayed(new ShareRefreshRunnable(this), 20);
				}
			}
		} else if (105 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				Bundle bundle = intent.getBundleExtra("video_bundle");
				// Request 105 replaces the selected videos with the returned selectedList, then
				// appends cached videos and merges.
				VideoDataInfo videoDataInfo = (VideoDataInfo) bundle
						.getSerializable("video_data_params");
				if (null != videoDataInfo) {
					smallVideoAdapter.clearSelectedVideos();
					if (!CollectionUtils.isEmpty(videoDataInfo.selectedList)) {
						smallVideoAdapter.addPendingVideos(videoDataInfo.selectedList);
					}
					smallVideoAdapter.appendCachedVideos();
					smallVideoAdapter.mergeVideos();
					smallVideoAdapter.notifyDataSetChanged();
				}
			}
		} 
	}
	
	/**
	 * Returns how many more photos can be selected: 9 minus the number selected in the adapter for
	 * the current mode, or 9 when that adapter is not built yet. Example: 4 selected gives 5.
	 * Several callers use the result as the cap for new selections.
	 */
	public int releaseMemory() {
		int selectedCount = 9;
		if (photoAlbumMode) {
			if (photoAlbumAdapter != null) {
				selectedCount = 9 - photoAlbumAdapter.getSelectedPhotos().size();
			}
		} else if (stagePhotoAdapter != null) {
			selectedCount = 9 - stagePhotoAdapter.getSelectedPhotos().size();
		}
		return selectedCount;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(playerManager != null) {
			playerManager.setPaused(false);
		}
		// The view-hold runnable waits 1000 ms, after the screen has been resumed.
		handler.postDelayed(new ShareViewHoldRunnable(this), 1000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(handler != null) {
			// Removes the pending delayed runnables so none runs after the activity is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
		PhotoNavigator.clearScreenShots();
		// The player is a shared singleton, so it is stopped both here and in onPause.
		SharedPlayerManager.getInstance().stop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SharedPlayerManager.getInstance().stop();
	}

	@Override
	public void onBackPressed() {
		// When the emoticon panel is open, the first back press only closes it.
		if (emoticonPanel.isShowing()) {
			emoticonPanel.hide();
		} else {
			// Adapters are released and RESULT_CANCELED is set before the default back handling
			// finishes the activity.
			releaseAdapters();
			setResult(RESULT_CANCELED);
			super.onBackPressed();
			finish();
		}
	}

	private void releaseAdapters() {
		if (null != playerManager) {
			playerManager.stop();
		}
		
		if (stagePhotoAdapter != null) {
			// The stage and video adapters are unregistered before being cleared; the album
			// adapter is only cleared.
			stagePhotoAdapter.unregister();
			stagePhotoAdapter.clearAll();
		}
		if (smallVideoAdapter != null) {
			smallVideoAdapter.unregisterDataListener();
			smallVideoAdapter.clearVideos();
		}
		if (photoAlbumAdapter != null) {
			photoAlbumAdapter.clearPhotos();
		}
	}

	/**
	 * Looked up in initViews from the single-feed blacklist description view.
	 */
	TextView blacklistDescView;
	@Override
	public void onBackClick() {
		ToastUtils.show(R.string.share_weixin_errcode_user_cancle, 1000);
		onBackPressed();
		// After the user cancels, the share session is told, then the event is reported with empty
		// strings when writeMsgInfo is null.
		ShareSessionManager.getInstance().onShareCanceled();
		MTAReport.reportUserEvent(
			"circle_feedadd_main_cancel_btn",
			"datakey", null == writeMsgInfo ? "" : writeMsgInfo.dataKey,
			"vid", null == writeMsgInfo ? "" : writeMsgInfo.vid);
	}

	@Override
	public void refreshVideoInfo() {
	}
	
	@Override
	public void onCloseClick() {

	}
	
	@Override
	public void onActionButtonClick() {
		// The chosen photo list depends on the mode; the selected videos and the typed text are
		// always copied into the message.
		if(photoAlbumMode) {
			writeMsgInfo.friendsScreenShotList = photoAlbumAdapter.getSelectedPhotos();
		} else {
			writeMsgInfo.friendsScreenShotList = stagePhotoAdapter.getSelectedPhotos();
		}
		writeMsgInfo.circleShortVideoList = smallVideoAdapter.getSelectedVideos();
		writeMsgInfo.shareTitle = feedbackEditText.getText().toString();
		// Posting is refused only when photos, videos and text are all empty; any one of them is
		// enough to send.
		if(writeMsgInfo.friendsScreenShotList.isEmpty()
				&& writeMsgInfo.circleShortVideoList.isEmpty()
				&& writeMsgInfo.shareTitle.isEmpty()) {
			ToastUtils.show(R.string.commonshare_empty_tips, 1000);
		} else {
			// Finishes first, then sends with the users picked through request 103 and the Manual
			// flag, then reports the photo and video counts.
			finish();
			CommonCircleHelper.sendWriteCircleMsgImpl(writeMsgInfo, 1, userInfos, AutoFlag.Manual);
			MTAReport.reportUserEvent(
					"PUBLISH_MEDIA_RESOURCE_COUNT",
					"vid", writeMsgInfo.vid,
					"cid", writeMsgInfo.cid,
					"mVideoCount", String.valueOf(writeMsgInfo.circleShortVideoList.size()),
					"mPhotoCount", String.valueOf(writeMsgInfo.friendsScreenShotList.size()));
		}
	}

	@Override
	public void onResult(int result, boolean hasMore, boolean isFailOrCacheSucc) {
		if (result == 0) {
			stagePhotoAdapter.loadPhotosFromMsg();
			// The first photo is checked only when the message has no player videos and no photo
			// is selected (releaseMemory returns 9).
			if (CollectionUtils.isEmpty(writeMsgInfo.playerVideoShotList) && releaseMemory() == 9
					&& !CollectionUtils.isEmpty(stagePhotoAdapter.getPhotoList())) {
				stagePhotoAdapter.clearSelected();
				stagePhotoAdapter.onPhotoChecked(stagePhotoAdapter.getPhotoList().get(0));
			}
			stagePhotoAdapter.notifyDataSetChanged();
			smallVideoAdapter.appendCachedVideos();
			if (smallVideoAdapter.getVideos().size() > 0) {
				CircleShortVideoUrl shortVideo = smallVideoAdapter.getVideos().get(0);
				// The section is shown only when config "circle_media_player_sreenshot_video"
				// (default 1) equals 1 and the first video is not a demo.
				boolean canAddShotVideo = AppConfig.getConfig("circle_media_player_sreenshot_video", 1) == 1 ? true : false;
				if (null != shortVideo && !shortVideo.isDemoVideo && canAddShotVideo) {
					smallVideoLayout.setVisibility(View.VISIBLE);
					layoutSpace2.setVisibility(View.VISIBLE);
				}
			}
			if (playerManager != null) {
				playerManager.stop();
			}
			smallVideoAdapter.notifyDataSetChanged();
			// Holds the view again 1000 ms later, after the lists have been refreshed.
			handler.postDelayed(new ShareViewHoldRefreshRunnable(this), 1000);
		}
	}

	@Override
	public void onLoginCancel(boolean refreshAccountScopes, int loginSource) {
		// The listener is removed on cancel so a later login does not reach this screen.
		LoginManager.getInstance().removeLoginListener(this);
	}

	@Override
	public void onLoginFinish(boolean refreshAccountScopes, int loginSource,
			int action, String errorMsg) {
		// Only login source 2 is handled; action 0 adds 4 to selectedPlatforms when
		// currentShareType is 103 and 2 otherwise, and logs which platform was added.
		if(loginSource == 2) {
			LoginManager.getInstance().removeLoginListener(this);
			if(action == 0) {
				if(currentShareType == 103) {
					selectedPlatforms += 4;
					MTAReport.reportUserEvent(
							"moment_editor_share_platform_selected",
							"vid", null == writeMsgInfo ? "" : writeMsgInfo.vid,
							"cid", null == writeMsgInfo ? "" : writeMsgInfo.cid,
							"mPlatformAllSelected", "mPlatformManualWeibo");
				} else {
					selectedPlatforms += 2;
					MTAReport.reportUserEvent(
							"moment_editor_share_platform_selected",
							"vid", null == writeMsgInfo ? "" : writeMsgInfo.vid,
							"cid", null == writeMsgInfo ? "" : writeMsgInfo.cid,
							"mPlatformAllSelected", "mPlatformManualQzone");
				}
			}
		}
	}
	
	@Override
	public void onLogoutFinish(boolean isLogout, int action, int loginFrom) {}

	@Override
	public void onScrollStateChanged(AbsHListView view, int state) {
		// On state 0 the view-hold controller is rebound to the small-video list, and the scroll
		// is reported with media type 0 for the photo list or 1 for the video list.
		if(state == 0) {
			ViewHoldController.getInstance(CommonShareActivity.this).bindGroup(smallVideoList);
			Adapter listAdapter = view.getAdapter();
			if(listAdapter instanceof CirclePhotoListAdapter) {
				MTAReport.reportUserEvent(
						"SCROLL_MEDIA_RESOURCE_HORIZONTAL",
						"datakey", null == writeMsgInfo ? "" : writeMsgInfo.dataKey,
						"vid", null == writeMsgInfo ? "" : writeMsgInfo.vid,
						"mediaType", String.valueOf(0));
 			}
			if(listAdapter instanceof CircleVideoListAdapter) {
				MTAReport.reportUserEvent(
						"SCROLL_MEDIA_RESOURCE_HORIZONTAL",
						"datakey", null == writeMsgInfo ? "" : writeMsgInfo.dataKey,
						"vid", null == writeMsgInfo ? "" : writeMsgInfo.vid,
						"mediaType", String.valueOf(1));
			}
		}
	}
	
	/**
	 * Required by HListViewScrollListener; position changes during a scroll are not used here.
	 */
	@Override
	public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Of the PayLogicListener callbacks only showPayResult does anything; the others, such as this
	 * one, are empty.
	 */
	@Override
	public void showTicketCount(int action, boolean goPay, int actionId,
			boolean needLogin) {

	}

	@Override
	public void showSinglePay(String vid, String payVid, int actionId,
			boolean goPay) {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showLogin(boolean goPay, String vid, String cid,
			int errCode, boolean needLogin) {

	}

	@Override
	public void showOpenVip(int action, int status, boolean goPay) {

	}

	@Override
	public void showPayResult(int action, final int status, int actionId, int pay) {
		// For action 0, the video-cut entry appears only when the user did not come from
		// FanCircleWriteMsgActivity and the share is not an outer one.
		if (action == 0 && !FanCircleWriteMsgActivity.class.getName().equals(originalFromClass) && !writeMsgInfo.isOuter) {
			shouldShowVideoCut = false;
            boolean canAddShotVideo = AppConfig.getConfig("circle_media_player_sreenshot_video", 1) == 1 ? true : false;
            if (canAddShotVideo) {
            	smallVideoLayout.setVisibility(View.VISIBLE);
				layoutSpace2.setVisibility(View.VISIBLE);
				findViewById(R.id.video_cut).setVisibility(View.VISIBLE);
				// Adds 10 dp of left padding to the video layout once the video-cut button is
				// visible beside it.
				findViewById(R.id.video_layout).setPadding(DisplayUtils.dpToPx(context, 10.0F), 0, 0, 0);
            }
		}
	}
	
	private void requestShareData() {
		// An existing loader is reused: its listener is cleared, then set back to this activity
		// before a new check is made.
		if (null != dataLoader) {
			dataLoader.setListener(null);
		} else {
			dataLoader = new PayLogicModel();
		}
		dataLoader.setListener(this);
		// The check uses the message's cid, vid and payStatus; its result arrives in
		// showPayResult.
		dataLoader.checkPayState(writeMsgInfo.cid, writeMsgInfo.vid,
				writeMsgInfo.payStatus, 0, this);
	}
	
	@Override
	public void showTickList(int action, Map<Integer, ActionBarInfo> actionBarInfoList,
			Map<Integer, String> forumIdList, boolean isSeries) {
		
	}

	@Override
	public void showVipTicket(int action, boolean goPay, String cid, int actionId,
			boolean needLogin) {
		
	}

	@Override
	public void showVipPay(String vid, String cid, boolean goPay, int actionId,
			boolean needLogin) {
		
	}

	
	@Override
	public void onEmptyStateChanged(boolean isEmpty) {
		// Visibility changes only when the view being shown is not already on screen, so repeated
		// reports of the same state leave the layout alone.
		if(isEmpty) {
			if(!emptyVideoTip.isShown()) {
				emptyVideoTip.setVisibility(View.VISIBLE);
				smallVideoList.setVisibility(View.GONE);
			}
		} else {
			if(!smallVideoList.isShown()) {
				smallVideoList.setVisibility(View.VISIBLE);
				emptyVideoTip.setVisibility(View.GONE);
			}
		}
	}
	
	
	@Override
	public void onChange(int action) {
		
	}

	@Override
	public void onTitleTextClick() {
	}
}
