/*
 * Runs a live-broadcast page. It reads a pid from intent extras or from an action URL, then takes
 * cached models keyed by that pid. It switches between a before-live fragment, an on-live fragment
 * and an ended view as status reports arrive. When the info model loads, it sets up the poll model
 * and the multi-camera model. Info loads, poll results and heartbeat ticks all write
 * pendingLiveStatus, and changeLiveStatus applies that value only when it is higher than
 * liveStatus, so the page only moves forward. Player callbacks go to whichever fragment matches
 * liveStatus, and finish and onDestroy detach listeners and clear the cached models for the pid.
 */
package com.tencent.qqlive.ona.live;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.dlna.DlnaUtils;
import com.tencent.qqlive.ona.activity.CommonMoreCoverActivity;
import com.tencent.qqlive.ona.activity.CommonMorePortraitActivity;
import com.tencent.qqlive.ona.base.AppSwitchNotifier;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.error.ErrorCodeRange;
import com.tencent.qqlive.ona.live.adapter.CameraListAdapter;
import com.tencent.qqlive.ona.live.adapter.GiftAdapterCallback;
import com.tencent.qqlive.ona.live.flyanim.CameraSwitcher;
import com.tencent.qqlive.ona.live.flyanim.GiftAnimator;
import com.tencent.qqlive.ona.live.flyanim.GiftEffectCallback;
import com.tencent.qqlive.ona.live.comments.BeforeLiveFragment;
import com.tencent.qqlive.ona.live.comments.CommentActionCallback;
import com.tencent.qqlive.ona.live.comments.LiveFragment;
import com.tencent.qqlive.ona.live.model.LiveGiftManager;
import com.tencent.qqlive.ona.live.model.LiveInfoModel;
import com.tencent.qqlive.ona.live.model.LiveMultiCameraModel;
import com.tencent.qqlive.ona.live.model.LivePollModel;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.model.pay.WarnerTipsHelper;
import com.tencent.qqlive.ona.player.ActionCardInfo;
import com.tencent.qqlive.ona.player.InteractionInfoHolder;
import com.tencent.qqlive.ona.player.LiveVoteLotteryInfo;
import com.tencent.qqlive.ona.player.OverlayInfo;
import com.tencent.qqlive.ona.player.PlayerUiListener;
import com.tencent.qqlive.ona.player.PlayerController;
import com.tencent.qqlive.ona.player.StateFlagInfo;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.VideoInfoFactory;
import com.tencent.qqlive.ona.player.plugin.screenshot.ScreenShotEvent;
import com.tencent.qqlive.ona.player.extras.FullScreenOrientation;
import com.tencent.qqlive.ona.player.view.PlayerRotationLock;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.InteractionInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveCameraInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;
import com.tencent.qqlive.ona.protocol.jce.LiveLotteryInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVideoItemData;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteInfo;
import com.tencent.qqlive.ona.protocol.jce.ShotVideoData;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.JsonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.LiveActivityPlaceHolderView;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TencentLiveActivity extends CommonActivity implements AdapterView.OnItemClickListener, GiftAdapterCallback,
											TickListener,CommentActionCallback, GiftEffectCallback,GraidViewListener,
											LoadFinishListener,PlayerUiListener {

	private LiveMultiCameraGraidView portraitMultiGrid;// 直播多分屏布局
	
	
	/**
	 * Landscape counterpart of portraitMultiGrid; initViews passes both grids to the
	 * CameraSwitcher.
	 */
	private LiveMultiCameraGraidView landMultiGrid;
	protected WarnerTipsHelper actionModel;
	private boolean fromScreenShot; // 横屏后用户单击截图按钮，此标记用作在竖屏之后，再次触发截图操作
	
	private FragmentManager fragmentManager;
	/**
	 * Set from the intent, or from the info model when the intent did not already set it.
	 * showOnLiveFragment uses it once and then resets it to false, so the forced full screen
	 * happens at most once.
	 */
	private boolean isFullScreen = false;
	private boolean isAutoPlay = false;
	
	/**
	 * Applied live status: 1 shows the before-live fragment, 2 the on-live fragment, and any other
	 * value takes the ended path in changeLiveStatus. It only ever increases.
	 */
	private int liveStatus = 0;
	/**
	 * Latest status reported by the info model, the poll model or onTick; changeLiveStatus copies
	 * it into liveStatus only when it is larger.
	 */
	private int pendingLiveStatus = 0;
	LiveInfoModel liveModel = null;

	/**
	 * Heartbeat that calls onTick; onCreate starts it and finish stops it and sets it to null, so
	 * a second finish skips it.
	 */
	private RepeatingTimer heartbeatTimer = new RepeatingTimer();
	/**
	 * Counts onTick calls; a poll is requested whenever it is a multiple of tickInterval.
	 */
	private int tickCount = 0;
	/**
	 * Poll period measured in ticks, replaced by the poll model's timeout. onTick takes tickCount
	 * modulo this value, so it must be nonzero.
	 */
	private int tickInterval = 5;
	private LivePollModel liveDataModel = null;//直播状态
	CameraSwitcher multiCameraPanel;
	View mainLayout;
	CommonTipsView tipView;
	/**
	 * Listener registered on the multi-camera model in handleLiveInfoLoaded.
	 */
	LoadFinishListener liveListener = new CameraInfoLoadListener(this);//多路相机
	/**
	 * Attached to multiCameraTimer each time the multi-camera button is clicked.
	 */
	private TickListener multiCameraTickListener = new LoadMultiCameraDataTask(this);
	/**
	 * Key for every LiveModelCache lookup and clear; it is set to null when neither the extra nor
	 * the action URL supplies one.
	 */
	String pid;
	private String tabId;
	private BeforeLiveFragment liveBeforeFragment;
	private LiveFragment liveOnFragment;//直播中
	private LiveVideoItemData liveVideoItem;

	private Action currentAction; 
	private View giftLayout;
	private GiftAnimator liveGiftController;
	/**
	 * Static, so it is shared by every instance. It is written by parseIntent and handleActionUrl
	 * and cleared in onDestroy.
	 */
	public static String actionUrl;
	/**
	 * Created lazily by onMultiCameraClicked with the model's refresh interval; onStop and
	 * onVisibilityChange stop it.
	 */
	private RepeatingTimer multiCameraTimer;
	LiveMultiCameraModel multiCameraModel;
	LiveActivityPlaceHolderView placeholderView;
	CameraListAdapter cameraListAdapter;//camea列表
	protected PlayerController playerView;
	protected FullScreenOrientation rotationController;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSlideLayout(false);		// 设置是否可以左滑退出
		this.setContentView(R.layout.ona_activity_tencent_live);
		Intent intent = getIntent();
		// When parsing fails the method returns before initViews, so no player or timer exists;
		// the null checks in finish and the lifecycle methods cover that case.
		if (intent == null || !parseIntent(intent)) {
			ToastUtils.showToast("传入参数错误", Toast.LENGTH_SHORT);
			finish();
			return;
		}
		initViews();
		// A missing cached model for this pid ends the page at the else branch without building
		// the player.
		liveModel = LiveModelCache.getLiveModel(pid);
		if (liveModel != null) {//直播信息
			long t = System.currentTimeMillis();
			this.playerView = new PlayerController(this, this.getWindow().getDecorView(), UIType.Live);
			// The listener is added before loadData so that a result is not missed, even one
			// delivered during the call; onLoadFinish then routes it to handleLiveInfoLoaded.
			liveModel.addListener(this);
			liveModel.loadData();
			heartbeatTimer.addListener(this);
			heartbeatTimer.start();
			playerView.setCallback(this);
			actionModel = new WarnerTipsHelper(this, playerView);
			this.rotationController = new FullScreenOrientation(this, (PlayerRotationLock) findViewById(R.id.player_rotation), false);
			rotationController.setPlayerStatus(playerView);
			rotationController.enableAutoRotate();
			//礼物面板
			ViewStub giftWebStub = (ViewStub) findViewById(R.id.live_gift_webview);
			View giftBackground = findViewById(R.id.live_gift_cancel);
			giftLayout = findViewById(R.id.live_gift_layout);
			// The gift animator shares the pid and the player with this activity, which receives
			// both its adapter and its effect callbacks.
			liveGiftController = new GiftAnimator(giftWebStub, null, giftLayout,giftBackground, pid, this,this, this.playerView);
			playActionUrl(actionUrl);
			// Logs the milliseconds spent building the player since t was taken.
			AppLog.error("TencentLiveActivity", "播放器启动耗时："+(System.currentTimeMillis()-t)+"ms");
		} else {
			finish();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null){
			// The flag is read by onBackPressed, which triggers a screenshot once the full-screen
			// view is restored to portrait.
			this.fromScreenShot = intent.getBooleanExtra("from_screen_shot", false);
		}
		this.playerView.setFullScreen(fromScreenShot);
	}
	
	
	@Override
	protected void onPause() {
		if(playerView != null) {
			playerView.resumePlayback();
		}
		if (rotationController != null) {
			rotationController.disableAutoRotate();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		if(playerView != null) {
			playerView.pausePlayback();
		}
		if (rotationController != null) {
			rotationController.enableAutoRotate();
		}
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		if (multiCameraTimer != null) {
			multiCameraTimer.stop();
		}
		if (playerView != null) {
			playerView.fastForward();
		}
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		if (playerView != null) {
			setLoading(false);
			this.playerView.reset();
			this.playerView.startPlayback();
			playerView = null;
		}
		if (rotationController != null) {
			rotationController.disableAutoRotate();
		}
		// Clearing the static URL keeps a later instance from seeing this page's action URL.
		TencentLiveActivity.actionUrl = null;
		
		// Releases every model cached under this pid, including the info, poll and multi-camera
		// models.
		LiveModelCache.clearModelsByPid(pid);
		
		CriticalPathLog.setPagePid("");		
		super.onDestroy();
	}
	
	/**
	 * init the ui controller
	 */
	private void initViews(){
		//获取Fragment管理器
		this.fragmentManager = this.getSupportFragmentManager();
		mainLayout = this.findViewById(R.id.main_layout);
		// The main layout stays hidden until handleLiveInfoLoaded, or an error after a fragment is
		// already shown, makes it visible.
		mainLayout.setVisibility(View.GONE);
		tipView = (CommonTipsView) this.findViewById(R.id.tip_view);
		// Tip text is white with alpha 70 of 255. The background uses colour slot 0 of the scheme,
		// which is applied again after the info load changes the scheme.
		tipView.setAllTextColors(Color.argb(70, 255, 255, 255));
		tipView.setBackgroundColor(Color.parseColor(LiveColorScheme.getColor(0)));
		tipView.setOnClickListener(new ControlBarClickListener(this));
		portraitMultiGrid = (LiveMultiCameraGraidView) findViewById(R.id.portraid_multi_grid);
		landMultiGrid = (LiveMultiCameraGraidView) findViewById(R.id.land_multi_grid);
		this.multiCameraPanel = new CameraSwitcher(this, portraitMultiGrid, landMultiGrid);
		multiCameraPanel.setItemClickListener(this);
		multiCameraPanel.setCallback(this);
	}

	//从intent读取pid等参数
	protected boolean parseIntent(Intent intent) {
		// A non-empty "pid" extra takes precedence: the flags come from int extras where 1 means
		// true, and the action URL is not read at all.
		pid = intent.getStringExtra("pid");
		if (!TextUtils.isEmpty(pid)) {
			// 设置当前页的pid到埋点队列
			CriticalPathLog.setPagePid(pid);			
			tabId = intent.getStringExtra("tabId");
			isAutoPlay = (intent.getIntExtra("isAutoPlay", 0) == 1);
			isFullScreen = (intent.getIntExtra("isFullScreen", 0) == 1);
			return true;
		} else {
			pid = null;
		}

		// The fallback path needs an actionUrl whose target is exactly "TencentLiveActivity" and
		// whose params carry a pid. For example, params pid=abc and isFullScreen=1 give pid "abc"
		// and isFullScreen true, while isAutoPlay stays false.
		actionUrl = getIntent().getStringExtra("actionUrl");
		if (TextUtils.isEmpty(actionUrl)) {
			return false;
		}
		String target = ActionManager.getActionTarget(actionUrl);
		if (TextUtils.isEmpty(target) || !target.equals("TencentLiveActivity")) {
			return false;
		}
		HashMap<String, String> params = ActionManager.getUrlParams(actionUrl);
		if (params == null) {
			return false;
		}
		pid = params.get("pid");
		if (TextUtils.isEmpty(pid)) {
			return false;
		}
		tabId = params.get("tabId");
		String temp = params.get("isAutoPlay");
		if (temp != null && temp.equals("1")) {
			isAutoPlay = true;
		}
		temp = params.get("isFullScreen");
		if (temp != null && temp.equals("1")) {
			isFullScreen = true;
		}
		
		return true;
	}

	/**
	 * handle the jump action url
	 */
	public void handleActionUrl(String url) {
		AppLog.error("onViewActionClick", "url=" + url);
		// The URL is stored in the static actionUrl only when its params parse; a non-empty
		// jumpData param is then forwarded to dispatchJump.
		HashMap<String, String> params = ActionManager.getUrlParams(url);
		if (params != null) {
			actionUrl = url;
			String jumpData = params.get("jumpData");
			if (!TextUtils.isEmpty(jumpData)) {
				dispatchJump(jumpData);
			}
		}
	}

	/**
	 * intent starter
	 * @param jumpData target;dataKey;uiType;title
	 */
	private void dispatchJump(String jumpData) {
		if (TextUtils.isEmpty(jumpData)) {
			return;
		}
		// jumpData is split into at least four fields, target;dataKey;uiType;title, and extra
		// fields are ignored. For example, "StarList;k1;2;Stars" opens CommonMorePortraitActivity
		// with uiType 2.
		String[] items = jumpData.split(";");
		if (items.length < 4) {
			return;
		}
		String actionTarget = items[0];
		String dataKey = items[1];
		String uiTypeText = items[2];
		String title = items[3];
		// A non-numeric uiType drops the jump before Integer.parseInt could throw.
		if (!JsonUtils.isDecimalString(uiTypeText)) {
			return;
		}

		int uiType = Integer.parseInt(uiTypeText);
		Intent intent = new Intent();
		if (pid != null) {
			intent.putExtra("pid", pid);
		}
		intent.putExtra("dataKey", dataKey);
		intent.putExtra("uiType", uiType);
		intent.putExtra("title", title);
		// Only the two targets below start an activity; any other target builds the intent and
		// discards it.
		if (actionTarget.equals("CoverDataList")) {
			intent.setClass(this, CommonMoreCoverActivity.class);
			intent.putExtra("pageFrom", TencentLiveActivity.class.getSimpleName());
			intent.putExtra("keyId", pid);
			startActivity(intent);
		} else if (actionTarget.equals("StarList")) {
			intent.setClass(this, CommonMorePortraitActivity.class);
			intent.putExtra("pageFrom", TencentLiveActivity.class.getSimpleName());
			intent.putExtra("keyId", pid);
			startActivity(intent);
		}	
	}


	/**
	 * change live status live, predict, after
	 * @param autoPlay 是否自动播放
	 * 
	 * pendingLiveStatus 缓存的直播状态
	 * liveStatus 当前直播状态
	 * autoPlay 是否自动播放
	 */
	public boolean changeLiveStatus(boolean autoPlay) {
	    boolean isStatusChange = false;
		// Forward-only transition. For example, with liveStatus 1 and pending 2 the status becomes
		// 2 and the method returns true, while pending 1 with liveStatus 2 changes nothing.
		if (pendingLiveStatus > liveStatus) {
			if (liveModel != null) {
				// Each status change detaches this activity from liveModel, so later info loads no
				// longer reach onLoadFinish.
				liveModel.removeListener(this);
			}
			liveStatus = pendingLiveStatus;
			AppLog.info("TencentLiveActivity", "Pid[" + pid + "]:changeLiveFragment LiveStatus=" + liveStatus);
            isStatusChange = true;
			if (liveStatus == 1) {
				showLiveBeforeFragment();
				if (playerView != null && autoPlay && liveVideoItem != null && !playerView.isPlaying()) {
					// startTime is in seconds. It is cast to long before being multiplied by 1000
					// for formatting, so the millisecond value cannot overflow an int.
					playerView.setCover(new ActionCardInfo (liveVideoItem.title, liveVideoItem.subTitle, 
							getString(R.string.live_video_time) + FormatUtils.formatDateWithClock((long)liveVideoItem.startTime * 1000l), 
							liveVideoItem.horizontalPosterImgUrl, null, liveModel.getAttentItem(), liveModel.getShareItem(liveStatus)));
				}
			} else if (liveStatus == 2) {
				// When the page comes from the before-live fragment, the placeholder countdown is
				// shown here instead of swapping straight to the on-live fragment.
				if (liveBeforeFragment != null) {
					showPlaceHolder();
				} else {
					showOnLiveFragment();
				}
			} else {//直播结束
				updateLiveView(autoPlay);
			    // The ended branch returns false even though liveStatus has changed.
			    isStatusChange = false;
			}
		}
		
		return isStatusChange;
	}

	//直播前页面
	private void showLiveBeforeFragment() {
		if (this.isFinishing()) {
			return;
		}
		long duration = liveModel.getDurationToLive();
		// A duration from getDurationToLive between 0 and 3 inclusive also shows the placeholder
		// countdown; negative or larger values skip it.
		if (duration >= 0 && duration <= 3) {
			showPlaceHolder();
		}

		if (liveBeforeFragment != null && liveBeforeFragment.isAdded()) {
			return;
		}
		// A fragment already known to the manager under this tag is reused; only a new one gets
		// the callback and the pid argument.
		liveBeforeFragment = (BeforeLiveFragment) fragmentManager.findFragmentByTag("live_before");
		if (liveBeforeFragment == null) {
			liveBeforeFragment = new BeforeLiveFragment();
			liveBeforeFragment.setActionCallback(this);
			Bundle bundle = new Bundle();
			bundle.putString("pid", pid);
			liveBeforeFragment.setArguments(bundle);
		}
		try {
			// The checks are repeated because the fragment may have been found already added, or
			// the activity may have started finishing meanwhile.
			if (liveBeforeFragment == null || liveBeforeFragment.isAdded() || this.isFinishing()) {
				return;
			}
			FragmentTransaction trans = fragmentManager.beginTransaction();
			trans.replace(R.id.main_layout, liveBeforeFragment, "live_before");
			trans.addToBackStack((String) null);
			trans.commit();
		} catch (Exception e) {
			AppLog.error("TencentLiveActivity", "Pid[" + pid + "]:showLiveBeforeFragment " + e);
		}
	}
	
	//占位图
	private void showPlaceHolder() {
		// Only the first call finds the view and starts the 3-count countdown; later calls do
		// nothing, so the countdown runs at most once per activity.
		if (placeholderView == null) {
			placeholderView = (LiveActivityPlaceHolderView) findViewById(R.id.placeholder_view);
			placeholderView.setListener(new LiveActivityViewCallback(this));
			placeholderView.setVisibility(View.VISIBLE);
			placeholderView.startCountdown(3);
		}
	}

	//直播中页面
	final void showOnLiveFragment() {
		if (this.isFinishing()) {
			return;
		}
		if (liveOnFragment != null && liveOnFragment.isAdded()) {
			return;
		}
		// Applies the full-screen request from the intent or the info model once, then clears it.
		if (isFullScreen && rotationController != null) {
			rotationController.setFullScreen(true);
			isFullScreen = false;
		}
		liveOnFragment = (LiveFragment) fragmentManager.findFragmentByTag("live_on");
		if (liveOnFragment == null) {
			liveOnFragment = new LiveFragment();
			liveOnFragment.setActionCallback(this);
			Bundle bundle = new Bundle();
			bundle.putString("pid", pid);
			bundle.putString("tabId", tabId);
			liveOnFragment.setArguments(bundle);
			liveOnFragment.setGiftCallback(this);
		}
		try {
			if (liveOnFragment == null || liveOnFragment.isAdded() || this.isFinishing()) {
				return;
			}
			FragmentTransaction trans = fragmentManager.beginTransaction();
			// The slide-up animation is used only when moving on from the before-live page.
			if (liveBeforeFragment != null) {
				trans.setCustomAnimations(R.anim.push_up_in_2, 0);
			} 
			trans.replace(R.id.main_layout, liveOnFragment, "live_on");
			trans.addToBackStack((String) null);
			trans.commit();
			
		} catch (Exception e) {
			AppLog.error("TencentLiveActivity", "Pid[" + pid + "]:showOnLiveFragment "+e);
		}
	}
	
	//直播结束页面
	private void updateLiveView(boolean autoPlay) {
		// Ended content is chosen by available data: a module list reuses the on-live fragment,
		// item holders reuse the before-live fragment, and neither shows the empty tip.
		if (!CollectionUtils.isEmpty(liveModel.getModuleList())) {
			showOnLiveFragment();
		} else if (!CollectionUtils.isEmpty(liveModel.getItemHolders())) {
			showLiveBeforeFragment();
		} else {
			mainLayout.setVisibility(View.GONE);
			tipView.showNoDataWithIcon("空空如也", R.drawable.recommed_no_data_n);
		}
		
		// Any playing stream is reset, and the cover then offers the end action that the info or
		// poll model last supplied.
		if (playerView != null && liveVideoItem != null) {
            if (playerView.isPlaying()) {
                playerView.reset();
            }
            playerView.setCover(new ActionCardInfo("直播已结束", "回看视频",
                    getString(R.string.live_video_time) + FormatUtils.formatDateWithClock((long) liveVideoItem.startTime * 1000l),
                    liveVideoItem.horizontalPosterImgUrl, currentAction, liveModel.getAttentItem(), liveModel.getShareItem(liveStatus)));
        }
	}

	//返回键优先级：广告 > 礼物弹层 > 多路相机 > 全屏 > 直播Fragment > finish
	@Override
	public void onBackPressed() {
		// Each check returns or ends the chain, so one press handles only the highest-priority
		// open layer.
		if (playerView != null && playerView.hasAdMidPage()) {
			playerView.removeAdMidPage();
			return;
		}
		if (liveGiftController != null && liveGiftController.isShowing()) {
		    liveGiftController.clearEffect();//礼物返回键clear
		} else if (multiCameraPanel.isShowing()) {
			multiCameraPanel.switchCameraView(false);
		} else if (rotationController != null) {
			// A true result means restorePortrait consumed the press. Otherwise the open fragment
			// may close its panel first, and the page finishes only when no panel was open.
			if (!rotationController.restorePortrait()) {
				if (liveBeforeFragment != null && liveBeforeFragment.isAdded()) {
					if (!liveBeforeFragment.closeFloatPanel()) {
						finish();
					}
				} else if (liveOnFragment != null && liveOnFragment.isAdded()) {
					if (!liveOnFragment.hideActivePanel()) {
						finish();
					}
				} else {
					super.onBackPressed();
				}
			} else {
				//如果是截图功能直接全屏，这里需要操作截图
				if (fromScreenShot) {
					playerView.onScreenShot();
				}
			}
			return;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (liveBeforeFragment != null && liveBeforeFragment.isAdded()) {
			if (!liveBeforeFragment.closeFloatPanel()) {
				finish();
			}
		} else if (liveOnFragment != null && liveOnFragment.isAdded()) {
			if (!liveOnFragment.hideActivePanel()) {
				finish();
			}
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void finish() {
		// Fragment updates are paused before the heartbeat stops and the models are detached, so
		// no callback runs against released models.
		if (liveBeforeFragment != null) {
			liveBeforeFragment.pauseUpdates();
		}
		
		if (liveOnFragment != null) {
			liveOnFragment.pauseUpdates();
		}

		if (heartbeatTimer != null) {
			heartbeatTimer.stop();
			heartbeatTimer = null;
		}
		if (liveModel != null) {
			liveModel.removeListener(this);
			liveModel = null;
		}
		if (liveDataModel != null) {
		    liveDataModel.removeListener(this);
		    liveDataModel = null;
		}
		
		// The cache is cleared here as well as in onDestroy, so the pid's models go away as soon
		// as the page starts finishing.
		LiveModelCache.clearModelsByPid(pid);
		
		super.finish();
	}

	private void handleLiveInfoLoaded(final DelayedLoadModel model) {
		LiveInfoModel info = (LiveInfoModel) model;
		// The model can turn full screen on but never off, so an intent request of 1 wins.
		if (!isFullScreen) {
			isFullScreen = info.isFullScreen();
		}
		// The poll model is set up on the first info load only; requestPoll(true) asks for the
		// first result right away.
		if (liveDataModel == null) {
			liveDataModel = LiveModelCache.getPollModel(pid, info.getPollDataKey());
			if (liveDataModel != null) {
				liveDataModel.addListener(this);
				liveDataModel.requestPoll(true);
			}
		}
		AppLog.logFormatted("TencentLiveActivity", "key = " + info.getMultiCameraKey());
		// The multi-camera model is looked up and loaded again on every info load.
		multiCameraModel = LiveModelCache.getMultiCameraModel(pid, info.getMultiCameraKey());
		if (multiCameraModel != null) {
			multiCameraModel.addListener(liveListener);
			multiCameraModel.loadCameras();
		}
		liveVideoItem = info.getLiveItemData();
		tipView.setLoading(false);
		mainLayout.setVisibility(View.VISIBLE);
		// The reported status is staged here and applied by changeLiveStatus(true) at the end,
		// which also lets the before-live path set an auto-play cover.
		pendingLiveStatus = info.getLiveStatus();
		LiveColorScheme.setColorMatching(info.getLiveColor());
		tipView.setBackgroundColor(Color.parseColor(LiveColorScheme.getColor(0)));
		currentAction = info.getLiveEndAction();
		if (liveVideoItem != null) {
			liveGiftController.setShareInfo(liveVideoItem.shareTitle, liveVideoItem.shareSubtitle, liveVideoItem.shareUrl, liveVideoItem.shareImgUrl);
		}
		if (playerView != null) {
			// The definition list is loaded only when the live item has a non-empty dataKey.
			if (liveVideoItem != null && !TextUtils.isEmpty(liveVideoItem.dataKey)) {
				playerView.loadVideoList(0, liveVideoItem.title,
										 liveModel.getVideoItems());//直播清晰度
			}
			// -1 is passed for the attention and gift counts; poll results later supply real
			// values.
			playerView.setOverlay(new OverlayInfo(liveModel.getOnlineNumber(), -1L, -1L));
		}
		changeLiveStatus(true);
	}

	private void handleLiveStatus(final DelayedLoadModel model) {
		LivePollModel info = (LivePollModel) model;
		// A poll result is accepted when it reports status 3 or the info model has no start time.
		// It is also accepted when the info start time is not earlier than the poll's: info 100
		// with poll 100 is accepted, while info 100 with poll 200 reloads the info model in the
		// else branch.
		if (info.getLiveStatus() == 3 || liveModel == null
			|| liveModel.getLiveStartTime() <= 0 || liveModel.getLiveStartTime() >= info.getLiveStartTime()) {
			pendingLiveStatus = info.getLiveStatus();
			Action action = info.getLiveEndAction();
			if (action != null && !TextUtils.isEmpty(action.url)) {
				currentAction = action;
			}
			// The poll timeout becomes the tick period that onTick uses to schedule the next poll.
			tickInterval = info.getPollTimeOut();
			final LiveGiftManager giftModel = LiveModelCache.createIdentityModel(pid, 1, "");
			if (liveDataModel != null) {
				// The gift model's point time is updated only when the user's gift count is
				// positive.
				if (liveDataModel.getMyGiftCount() > 0) {
					giftModel.setPointTime(liveDataModel.getMyGiftCount());
				}
			}
			
			if (playerView != null) {
				playerView.setOverlay(new OverlayInfo(info.getOnlineNumber(), info.getAttentNumber(), info.getGiftCount()));
			}
			changeLiveStatus(false);
			// Next update time in milliseconds, for example now plus 5000 when tickInterval is 5.
			LiveColorScheme.setUpdateTime((long)tickInterval * 1000 + System.currentTimeMillis());
		} else {
			liveModel.loadData();
		}
	}

	
	
	
	
	@Override
	public void onLoadFinish(final DelayedLoadModel model, int errCode,
							 boolean isCache, boolean isFin) {
		// Results are matched by model identity; a successful result from any other model is
		// ignored.
		if (errCode == 0 && model != null) {
			if (model == liveModel) {
				handleLiveInfoLoaded(model);
			} else if (model == liveDataModel) {
				AppLog.info("TencentLiveActivity", "Pid[" + pid + "]:" + errCode);
				handleLiveStatus(model);
			}
		} else if ((liveBeforeFragment != null && liveBeforeFragment.isAdded()) 
									|| (liveOnFragment != null && liveOnFragment.isAdded())) {
			tipView.setLoading(false);
			mainLayout.setVisibility(View.VISIBLE);
		} else {
			// Codes inside ErrorCodeRange get the network message; all other codes get the live
			// error message, and both embed the code.
			if (ErrorCodeRange.isInRange(errCode)) {
				String info = getString(R.string.error_info_network_no, errCode);
				tipView.showErrorWithIcon(info, R.drawable.selector_comm_tips144);
			} else {
				String info = getString(R.string.live_erro_tips, errCode);
				tipView.showErrorWithIcon(info, R.drawable.selector_comm_tips144);
			}
		}

		// Every failed load resets the pending cast count, whichever model reported it.
		if (errCode != 0) {
			DlnaUtils.resetPendingCastCount();
		}
	}

	//直播时间到
	@Override
	public boolean onTick() {
		// Once the info model reports the start, pending becomes 2. For example, liveStatus 1 with
		// pending 1 switches to the on-live page on this tick, and a page already at 3 does not go
		// back, because changeLiveStatus only moves forward.
		if (pendingLiveStatus >= 1 && pendingLiveStatus <= 3) {
			if (liveModel != null && liveModel.isLiveStarted()) {
				pendingLiveStatus = 2;
				AppLog.info("TencentLiveActivity", "Pid[" + pid + "]:onTime isLiveTimeOn");
			}
		    changeLiveStatus(false);
		}
		// Fragments are ticked only while the applied status is 1, 2 or 3.
		if (liveStatus >= 1 && liveStatus <= 3) {
			if (liveBeforeFragment != null) {
				liveBeforeFragment.onTick();
			}
			if (liveOnFragment != null) {
				liveOnFragment.onTick();
			}
		}
		++tickCount;
		// With tickInterval 5, polls are requested on ticks 5, 10, 15 and so on, and only after
		// the poll model exists.
		if (tickCount % tickInterval == 0 && liveDataModel != null) {
			liveDataModel.requestPoll(false);
		}
		return false;
	}

	
	

	@Override
	public void onControllerAttached(PlayerController view) {
		this.onBackPressed();
	}

	
	@Override
	public void onVideoLoaded(PlayerController view, VideoInfo videoInfo) {
		// Video events go only to the fragment that matches the applied status; any other status
		// ignores them.
		if(liveStatus == 1){
			if (liveBeforeFragment != null && liveBeforeFragment.isAdded()) {
				liveBeforeFragment.onVideoChanged(view, videoInfo);
			}
		} else if (liveStatus == 2) {
			if (liveOnFragment != null && liveOnFragment.isAdded()) {
				liveOnFragment.onVideoChanged(view, videoInfo);
			}
		}
	}

	@Override
	public boolean onIntegerRequest(PlayerController view, int orientation) {
		// Without a rotation controller the orientation is set on the activity directly; the
		// request is always reported as handled.
		if (rotationController == null) {
			setRequestedOrientation(orientation);
		} else {
			rotationController.setOrientation(orientation);
		}
		return true;
	}

	@Override
	public void onVideoItemSelected(PlayerController view, VideoItemData itemData) {
		// Selected items are shown only on the before-live page.
		if (liveStatus == 1) {
			if (liveBeforeFragment != null && liveBeforeFragment.isAdded()) {
				liveBeforeFragment.showVideoItem(itemData);
			}
		}
	}

	@Override
	public void onCoverItemClicked(PlayerController view, CoverItemData itemData) {
		// nothing to do
	}

	
	@Override
	public void onVideoSwitched(PlayerController view, VideoInfo videoInfo) {
		// A switch is handled exactly like a fresh load, so both paths reach the same fragment
		// hook.
		this.onVideoLoaded(view, videoInfo);
		
	}

	@Override
	public void onStateFlagChanged(PlayerController view, StateFlagInfo stateFlagInfo) {
		if (actionModel != null) {
			actionModel.checkAndOpenWarner(stateFlagInfo.getEnabled(), stateFlagInfo.getText());
		}
	}

	@Override
	public void onPlayerResumed(PlayerController view) {
		if (playerView != null && rotationController != null) {
			playerView.pauseByUser();
			rotationController.setOrientation(Configuration.ORIENTATION_PORTRAIT);
		}
		if (actionModel != null) {
			actionModel.openWarnerBigTips();
		}
	}

	@Override
	public void onTextChanged(PlayerController view, String text) {
		// nothing to do
	}

	
	@Override
	public void onVideoItem(VideoItemData videoItem, boolean isSetUser, boolean isUseIp, 
			                VideoItemData playVideoItem) {
		if(playerView == null || videoItem == null || liveModel == null) {
			return;
		}
		// The last argument pair carries attention and share data for the current status. A
		// user-set selection passes false for the flag where !isSetUser is used and also forces
		// portrait below.
		VideoInfo info = VideoInfoFactory.createFromItemPair(videoItem, playVideoItem, videoItem.cid, 
			           "", !isSetUser, 0, SettingManager.getDownloadDefinition().getCode(), liveModel.getAttentItem(), liveModel.getShareItem(liveStatus));
		// The UI flag is 0 when an IP is used and 1 otherwise.
		info.setUiFlag(isUseIp ? 0 : 1);
		playerView.loadVideo(info);
		if (isSetUser) {
			if (rotationController != null) {
				rotationController.setOrientation(Configuration.ORIENTATION_PORTRAIT);
			}
		}
	}

	@Override
	public void onRefresh() {
		AppLog.info("TencentLiveActivity","onLivePlay:"+liveVideoItem);
		// Starts the live stream only when nothing is playing, and only after the info load has
		// supplied liveVideoItem.
		if (playerView != null && !playerView.isPlaying() && liveVideoItem != null && liveModel != null) {
			playerView.loadVideo(VideoInfoFactory.createFromLive(liveVideoItem, true, liveModel.getAttentItem(), liveModel.getActorList(), 
					liveModel.isGiftUse(), actionUrl, liveModel.getShareItem(liveStatus)));
		}
	}

	@Override
	public void onPagePause() {
		AppLog.info("TencentLiveActivity","onForcePlay:"+liveVideoItem);
		// Unlike onRefresh, this reloads the live stream even while something is playing.
		if (playerView != null && liveVideoItem != null && liveModel != null) {
			playerView.loadVideo(VideoInfoFactory.createFromLive(liveVideoItem, true, liveModel.getAttentItem(), liveModel.getActorList(), 
					liveModel.isGiftUse(), actionUrl, liveModel.getShareItem(liveStatus)));
		}
	}

	@Override
	public void onVoteWithTime(LiveVoteInfo voteItem, LiveLotteryInfo lotteryItem, long startTime) {
		if (playerView != null && liveDataModel != null && voteItem != null) {
			// Vote data with a start time goes to the player header; onVote below sends vote data
			// without a time, as -1, to the footer.
			playerView.setHeaderInfo(new LiveVoteLotteryInfo(voteItem, lotteryItem, startTime));
		}
	}

	

	@Override
    public void onInteraction(InteractionInfo interactionInfo, long startTime) {
        if (playerView != null && interactionInfo != null) {
            playerView.setBanner(new InteractionInfoHolder(interactionInfo, startTime));
        }
    }

	@Override
	public void onScreenShot(PlayerController view, ScreenShotEvent event) {
		// nothing to do
	}
	

	@Override
	public void onGiftClicked(PlayerController view, LiveGiftItem giftItem) {
	    
		if (liveGiftController != null && giftItem != null) {
		}
	}

	@Override
	public void onGiftSent(PlayerController view, LiveGiftItem gift,
		                            ActorInfo actor, long giftNum) {
		if (liveGiftController != null && gift != null && actor != null) {
		}
	}

	@Override
	public void onGiftSelected(LiveGiftItem gift) {
		if (liveGiftController != null && gift != null) {
		}
		
	}

	@Override
	public void onGiftApplied(LiveGiftItem gift,
		                      ActorInfo actor, long giftNum) {
		if (liveGiftController != null && gift != null && actor != null) {
		}
	}

	@Override
	public void onDefinitionChanged(PlayerController view, VideoDefinition videoDefinition) {
		// nothing to do
	}

	@Override
	public void onAction(PlayerController view, Action action) {
	}

	@Override
	public void onFlagChanged(PlayerController view, boolean isAdded) {
		if (isAdded) {
			ToastUtils.showShort(getString(R.string.kandan_added_toast));
		} else {
			ToastUtils.showShort(getString(R.string.kandan_canceled_toast));
		}
	}

	@Override
	public void onPlayerDestroyed(PlayerController view) {
		// Only one fragment's panel is closed; the before-live fragment is checked first.
		if (liveBeforeFragment != null && liveBeforeFragment.isAdded()) {
			liveBeforeFragment.closeFloatPanel();
		} else if (liveOnFragment != null && liveOnFragment.isAdded()) {
			liveOnFragment.hideActivePanel();
		}
	}

	@Override
	public void onProgressChanged(PlayerController view, int mode) {
		// nothing to do
	}

	@Override
	public void onEffectStart(LiveGiftItem giftItem) {
		if (playerView != null) {
			playerView.sendGift(giftItem);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request codes are matched as plain numbers; code 1005 acts only on a successful
		// result, while the others act on any result.
		if (requestCode == 1005 && resultCode == RESULT_OK) {
			if (playerView != null) {
				playerView.setSkipResult(false);
			}
		} else if (requestCode == 1006) {
			if (actionModel != null) {
				actionModel.refreshVipState();
			}
		} else if (requestCode == 509) {
			if (playerView != null) {
				playerView.play();
			}
		} else if (requestCode == 99) {
		    // After code 99, the fragment matching the applied status refreshes: the before-live
		    // page reloads its data and the on-live page reloads its attention state.
		    if (liveStatus == 1) {
		        if (liveBeforeFragment != null && liveBeforeFragment.isAdded()) {
		            liveBeforeFragment.refreshData();
		        }
		    } else if (liveStatus == 2) {
		        if (liveOnFragment != null && liveOnFragment.isAdded()) {
		            liveOnFragment.loadAttentState();
		        }
		    }
					
		} 	
	}

	
	@Override
	public void setDisplayed(boolean isDisplayed) {
		// Forwards the display state to the rotation controller's full-screen switch.
		if (rotationController != null) {
			rotationController.setFullScreen(isDisplayed);
		}
	}

	@Override
	public void setLoading(boolean isLoading) {
		if (playerView != null) {
			if (isLoading) {
				playerView.enterFullScreen();
			} else {
				playerView.exitFullScreen();
			}
		}
	}
	
	@Override
	public void onVote(LiveVoteInfo voteItem, LiveLotteryInfo lotteryItem) {
		if (playerView != null) {
			playerView.setFooterInfo(new LiveVoteLotteryInfo(voteItem, lotteryItem, -1L));
		}
	}

	@Override
	public void onPageDestroy() {
		if (playerView != null) {
			playerView.replay();
		}
	}

	@Override
	public void onGiftListLoaded(int errCode, ArrayList<LiveGiftItem> giftList, String userAccount,
                                 String prize, int dollor, ActionBarInfo actionBarInfo) {
	}

	
	/**
	 * Returns the static URL shared by all instances, which may have been set by handleActionUrl
	 * after launch.
	 */
	public String getActionUrl() {
		return actionUrl;
	}

	
	private void playActionUrl(String actionUrl) {
		if (playerView != null) {
			playerView.setTitle(TencentLiveActivity.actionUrl);
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The framework result is returned unchanged; onChange only adds a side effect.
        boolean result = super.onKeyDown(keyCode, event);
        onChange(keyCode);
        return result;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = super.onKeyUp(keyCode, event);
        onChange(keyCode);
        return result;
    }
    
    private void onChange(int keyCode) {
        // onChange runs on both key down and key up, so one volume press calls setLandscape twice
        // with the same value. It acts only while the app is in the foreground and the player has
        // a next item.
        if (AppSwitchNotifier.isAppInForeground(QQLiveApplication.getAppContext())) {
            if (playerView != null && playerView.hasNext()) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP: 
                        playerView.setLandscape(true);
                        break;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        playerView.setLandscape(false);
                        break;                 
                }
            }
        }
    }


	@Override
	public void onShotVideo(ShotVideoData shotVideoData) {
		// Do nothing
	}


	@Override
	public void onVideoLoading(PlayerController view, VideoInfo videoInfo) {
		// Do nothing 
		
	}


	@Override
	public void onPlayerPaused(PlayerController view) {
	}


	@Override
	public void onVideoItemClicked(PlayerController view, VideoItemData videoItem) {
	}



	@Override
	public void onMultiCameraClicked(View v) {
		// Computes the clicked view's centre on screen. For example, a view at (100, 200) sized 80
		// by 40 gives (140, 220), which the panel uses for its layout.
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int centerX = location[0] + v.getWidth()/2;
		int centerY = location[1] + v.getHeight()/2;
		multiCameraPanel.onLayoutChanged(centerX, centerY);
		// The model is fetched lazily in case the info load did not supply it. Without one, no
		// refresh timer starts.
		if (multiCameraModel == null) {
			multiCameraModel = LiveModelCache.getMultiCameraModel(pid, liveModel.getMultiCameraKey());
		}
		if (multiCameraModel != null) {
			// The refresh interval is in seconds and is converted to milliseconds. An existing
			// timer is stopped before its interval changes and it restarts.
			if (multiCameraTimer != null) {
				multiCameraTimer.stop();
				multiCameraTimer.setInterval(multiCameraModel.getRefreshInterval()*1000);
			} else {
				multiCameraTimer = new RepeatingTimer(multiCameraModel.getRefreshInterval()*1000);
			}
			multiCameraTimer.addListener(multiCameraTickListener);
			multiCameraTimer.start();
		}
	}
	
	

	@Override
	public void onPlayerReset(PlayerController view) {
		// Keeps the camera list's highlighted stream in step with the pid of the player's current
		// video.
		if (playerView != null && playerView.getPlayerInfo() != null && cameraListAdapter != null) {
			cameraListAdapter.setSelectedStreamId(playerView.getPlayerInfo().getPid());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked row's streamId becomes the selection, the panel switches views, and the
		// player switches to that stream.
		cameraListAdapter.setSelectedStreamId(((LiveCameraInfo) cameraListAdapter.getCameraList().get(position)).streamId);
		multiCameraPanel.switchCameraView(true);
		playerView.switchVideo(cameraListAdapter.getSelectedStreamId());
	}

	@Override
	public void onVisibilityChange(boolean visiable) {
		// Camera refresh stops on any visibility change, whichever value is passed.
		if (multiCameraTimer != null) {
			multiCameraTimer.stop();
		}
	}
	
	public void showOverlay(){
		// Marks the overlay as shown on the current video, if there is one.
		if(playerView != null && playerView.getCurrentVideo() != null){
			playerView.getCurrentVideo().setOverlayShown(true);
		}
	}
}
