/*
 * Full-screen player that starts from an action URL and can return the screenshots and short clips
 * the user took. onCreate runs parseIntent, then initPlayer, then startPlayback; a failure at
 * either of the first two steps finishes the activity. parseIntent fills the id, type, cut and pay
 * fields that startPlayback needs to build a VideoInfo. Resume time and definition come from the
 * watch record, falling back to the player definition in settings. PlayerController callbacks
 * start playback when loading ends and collect captures, which onControllerAttached packs into the
 * result Intent before finishing.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.circle.ImageFrom;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;
import com.tencent.qqlive.ona.model.pay.PayLogicModel;
import com.tencent.qqlive.ona.model.pay.WarnerTipsHelper;
import com.tencent.qqlive.ona.player.PlayerUiListener;
import com.tencent.qqlive.ona.player.PlayerController;
import com.tencent.qqlive.ona.player.StateFlagInfo;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.VideoInfoFactory;
import com.tencent.qqlive.ona.player.plugin.screenshot.ScreenShotEvent;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;
import com.tencent.qqlive.ona.protocol.jce.ShotVideoData;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoPlayerActivity extends CommonActivity implements PlayerUiListener {
	private String logTag = "VideoPlayerActivity";

	/**
	 * Parsed case-insensitively from the URL's videoCutType; the field stays null when that
	 * parameter is missing or matches no known word.
	 */
	public enum CutType {
		None,
		VideoCut,
		ScreenCut,
		All
	}

	private String liveId = null; // 直播ID
	private String columnId = null; // 专辑ID
	private String videoId = null; // 视频ID
	private String programId = null; // 节目ID
	private String currentVideoId = null;// 当前播放视频id
	private String actionUrl = null; // 播放Action
	private String expansion = null; // 暂未使用
	private CutType cutType; // 进入播放界面剪裁的类型
	private String shareData = null;
	/**
	 * Parsed from the URL's payStatus; PayLogicModel turns it into the needPay flag used for
	 * on-demand videos.
	 */
	private int payStatus = 0; // 付费情况 
	protected String reportParam;
	private UIType uiType; // 是vod还是live
	/**
	 * Not changed anywhere in this class, so on-demand videos are always created with auto-play
	 * on.
	 */
	private boolean autoPlay = true; // 播放界面是否根据默认接口自动播放
	private PlayerController player = null;
	/**
	 * Created on the first successful screenshot; onShotVideo(null) resets it, and
	 * onControllerAttached returns it to the caller.
	 */
	public ArrayList<SingleScreenShotInfo> screenShots = null;
	public ArrayList<CircleShortVideoUrl> shortVideos = null;
	protected WarnerTipsHelper playerModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//全屏播放
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.activity_video_player_layout);
		if(!parseIntent(getIntent())){
			AppLog.error(logTag, "传入参数错误：mLid="+liveId+";mCid="+columnId+";mVid="+videoId+";mPid="+programId);
			ToastUtils.showToast("传入参数错误", 1);
			finish();
		}else{
			currentVideoId = videoId;
			initPlayer();
			// initPlayer leaves player null when PlayerController construction throws, so this check
			// ends the activity before startPlayback would dereference it.
			if(player == null){
				ToastUtils.showToast("发生异常，请稍后重试", 1);
				finish();
			}else{
				startPlayback();
				// Only an explicit None forces portrait; a null cutType leaves orientation as it
				// is.
				if (cutType == CutType.None) {
					if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public boolean parseIntent(Intent intent) {
		if (intent == null) {
			return false;
		}
		boolean isParseSuccess = false;
		// A non-empty actionUrl is required; every id in the activity comes from its parameters.
		if (CommonUtils.isEmpty(intent.getStringExtra("actionUrl"))) {
			return false;
		}
		actionUrl = intent.getStringExtra("actionUrl");
		if (actionUrl == null || actionUrl.isEmpty()) {
			return false;
		}
		if (intent.hasExtra("reportParam")) {
			reportParam = intent.getStringExtra("reportParam");
		}
		// Optional extra, read under the key exactly as written; it ends up as the circle key on
		// the video's share data.
		if(intent.hasExtra("shareDataKay")){
			this.shareData = intent.getStringExtra("shareDataKay");
		}
		
		HashMap<String, String> keyValueMap = ActionManager
				.getUrlParams(actionUrl);
		if (keyValueMap == null) {
			return false;
		}
		liveId = keyValueMap.get("lid");
		columnId = keyValueMap.get("cid");
		videoId = keyValueMap.get("vid");
		programId = keyValueMap.get("pid");
		String tmpUiType = keyValueMap.get("uiType");
		// Only "vod", in any case, selects on-demand playback; a missing or different value
		// selects live. Example: a URL with no uiType and no pid is treated as live and rejected.
		if (!TextUtils.isEmpty(tmpUiType)
				&& tmpUiType.toLowerCase().equals("vod")) {
			uiType = UIType.Vod;
		}
		else {
			uiType = UIType.Live;
		}

		if (programId == null && uiType == UIType.Live) {
			return false;
		}
		// Success is set before the optional parameters are read, but a bad payStatus below still
		// makes the parse fail.
		isParseSuccess = true;

		String tmpCutType = keyValueMap.get("videoCutType");
		if (TextUtils.isEmpty(tmpCutType)) {
			cutType = null;
		} else if (tmpCutType.toLowerCase().equals("video")) {
			cutType = CutType.VideoCut;
		} else if (tmpCutType.toLowerCase().equals("screen")) {
			cutType = CutType.ScreenCut;
		} else if (tmpCutType.toLowerCase().equals("all")) {
			cutType = CutType.All;
		} else if (tmpCutType.toLowerCase().equals("none")) {
			cutType = CutType.None;
		}

		expansion = keyValueMap.get("expansion");
		String payStatusString = keyValueMap.get("payStatus");
		if (!TextUtils.isEmpty(payStatusString)) {
			try {
				// A non-numeric payStatus rejects the whole intent; an absent or empty one keeps
				// the default of 0.
				this.payStatus = Integer.parseInt(payStatusString);
			} catch (NumberFormatException e) {
				return false;
			}
		}

		return isParseSuccess;
	}

	protected void initPlayer() {
		if (player == null) {
			try {
				// The controller is bound to the window's decor view and the parsed UI type;
				// callbacks come back to this activity through setCallback.
				player = new PlayerController(this, getWindow().getDecorView(),
						uiType);
				player.setCallback(this);
				playerModel = new WarnerTipsHelper(this, player);
				player.setTitle(actionUrl);
			} catch (Exception e) {
			}
		}
	}

	public void startPlayback() {
		boolean needPay = PayLogicModel.isPayRequired(payStatus);
		WatchRecord madeWatchRecord = WatchRecordModel.getInstance()
				.getRecord(liveId, columnId, videoId, "");
		int vodTime = 0;
		int definition = -1;
		// A record with a non-zero strTime gives both the resume point and its iHD definition; for
		// example strTime 120 and iHD 2 resume at 120 with definition 2. Without such a record
		// playback starts at 0 with the definition level from settings.
		if (madeWatchRecord != null && madeWatchRecord.strTime != 0) {
			vodTime = madeWatchRecord.strTime;
			definition = madeWatchRecord.iHD;
		}
		if (definition < 0) {
			definition = SettingManager.getPlayerDefinition().getLevel();
		}
		VideoInfo info = null;
		// Live streams are built from the program id and action URL; on-demand videos from video
		// id, column id, resume time, definition and the pay flag.
		if (this.uiType == UIType.Live) {
			info = VideoInfoFactory.createBasic(this.programId, this.actionUrl);
		} else {
			info = VideoInfoFactory.createFromSource(this.videoId,
					this.columnId, "", this.autoPlay, vodTime, definition,
					needPay);
		}
		if (reportParam != null) {
			info.setDefinition(reportParam);
		}
		info.getShareData().setCircleKey(shareData);
		info.setLoaded(true);
		player.loadVideo(info);
		// The cut request is sent after loadVideo, and it may pass a null cut type.
		player.requestCut(this.cutType);
	}

	@Override
	public void onPlayerPaused(PlayerController player) {

	}

	@Override
	public void onPlayerResumed(PlayerController player) {

	}

	@Override
	public void onVideoLoaded(PlayerController player, VideoInfo info) {
		// Playback starts only after the controller reports the video as loaded.
		player.play();
	}

	@Override
	public void onVideoLoading(PlayerController player, VideoInfo info) {

	}

	@Override
	public void onVideoSwitched(PlayerController player, VideoInfo info) {

	}

	@Override
	public void onFlagChanged(PlayerController player, boolean plugged) {

	}

	@Override
	public void onStateFlagChanged(PlayerController player, StateFlagInfo flagInfo) {

	}

	@Override
	public void onDefinitionChanged(PlayerController player, VideoDefinition definition) {

	}

	@Override
	public void onPlayerReset(PlayerController player) {

	}

	@Override
	public void onPlayerDestroyed(PlayerController player) {

	}

	@Override
	public void onTextChanged(PlayerController player, String text) {

	}

	@Override
	public void onControllerAttached(PlayerController player) {
		// Results are nested: the caller must read the Bundle under "Bundle_WriteCircleMsg" and
		// then the WriteCircleMsgInfo under "WriteCircleMsg".
		WriteCircleMsgInfo info = new WriteCircleMsgInfo();
		info.playerScreenShotList = screenShots;
		info.playerVideoShotList = shortVideos;
		info.vid = videoId;
		info.cid = columnId;
		Intent intent = new Intent();
		// 再put一个Bundle的Intent到Bundle中
		Bundle bundle = new Bundle();
		bundle.putSerializable("WriteCircleMsg", info);
		intent.putExtra("Bundle_WriteCircleMsg", bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onIntegerRequest(PlayerController player, int msgId) {
		return false;
	}

	@Override
	public void onProgressChanged(PlayerController player, int definition) {

	}

	@Override
	public void onVideoItemSelected(PlayerController player, VideoItemData vidData) {

	}

	@Override
	public void onVideoItemClicked(PlayerController player, VideoItemData pidData) {

	}

	@Override
	public void onCoverItemClicked(PlayerController player, CoverItemData cidData) {

	}

	@Override
	public void onMultiCameraClicked(View view) {

	}

	@Override
	public void onScreenShot(PlayerController player, ScreenShotEvent err) {
		//如果没什么错误那就截图成功咯
		if (err.getErrorCode() == 0) {
			if(screenShots == null)
				screenShots = new ArrayList<SingleScreenShotInfo>();
			SingleScreenShotInfo info = new SingleScreenShotInfo(err.getImage(), err.getImageInfo(), ImageFrom.PLAYER_SHOT);
			screenShots.add(info);
		}
		else {
			ToastUtils.showToast("截图失败:" + err.getErrorCode(), 2000);
		}
	}

	@Override
	public void onGiftClicked(PlayerController player, LiveGiftItem item) {

	}

	@Override
	public void onGiftSent(PlayerController player, LiveGiftItem item, ActorInfo actor,
			long corpusFansNum) {
	}

	@Override
	public void onAction(PlayerController player, Action acction) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onShotVideo(ShotVideoData shot) {
		// A non-null shot is appended to the clip list; a null shot discards both the clip list
		// and the screenshot list.
		if(shot != null){
			if(shortVideos == null)
				shortVideos = new ArrayList<CircleShortVideoUrl>();
			CircleShortVideoUrl data = new CircleShortVideoUrl(shot.getVid(), shot.getH5Url(), shot.getTime(), 
					shot.getImageUrl(), shot.getPlayUrl(), shot.getDescription(), false);
			shortVideos.add(data);
		}else {
			shortVideos = null;
			screenShots = null;
		}
	}

	@Override
	protected void onPause() {
		if (player != null) {
			player.resumePlayback();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (player != null) {
			player.pausePlayback();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		if (player != null) {
			player.fastForward();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The controller is reset and the reference dropped before the base class tears the
		// activity down.
		actionUrl = null;
		if (player != null) {
			player.reset();
			player = null;
		}
		super.onDestroy();
	}
}
