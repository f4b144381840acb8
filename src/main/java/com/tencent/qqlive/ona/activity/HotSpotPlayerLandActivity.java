/*
 * Hosts the shared HotSpotPlayer singleton in a full-screen landscape screen and plays a list of
 * hot-spot videos one after another. onCreate reads the launch extras and the saved watch
 * position, attaches the player to playerRoot and registers for its callbacks, then starts a
 * FullScreenVideoDetailModel held in ModelCache. onLoadFinish builds videoItems and attentItems
 * and starts at index 0. Player callbacks then move currentIndex forward or jump to a chosen item,
 * and the screen closes when the list runs out or a null video arrives. The switching flag is
 * shared by these paths so that a reload does not count as another advance.
 */
package com.tencent.qqlive.ona.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.manager.ModelCache;
import com.tencent.qqlive.ona.model.FullScreenVideoDetailModel;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.player.HotSpotListener;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.player.PlayerStopCallback;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.VideoInfoFactory;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;

/**
 * 横屏实现界面的功能
 */
public class HotSpotPlayerLandActivity extends CommonActivity implements LoadFinishListener, PlayerStopCallback,
		HotSpotListener{
	/**
	 * Resume position and definition come from loadWatchRecord, which resets them to 0 and -1 when
	 * no record matches the current vid; playVideo then replaces definition with the user's
	 * setting level.
	 */
	protected long seekTime = 0;
	protected int definition = -1;
	private VideoItemData videoItem;
	private FullScreenVideoDetailModel playerModel;
	private String lid;
	private String cid;
	private String vid;
	private String pid;
	boolean fromScreenShot;
	private String channelId;
	private VideoAttentItem attentItem;
	/**
	 * Playlist built in onLoadFinish; currentIndex points into it, and playVideo takes the
	 * follow/attent entry at the same index from attentItems.
	 */
	private ArrayList<VideoItemData> videoItems = new ArrayList<VideoItemData>();
	private ArrayList<VideoAttentItem> attentItems = new ArrayList<VideoAttentItem>();
	private int currentIndex = 0;
	private ShareItem shareItem;
	/**
	 * Numbers parsed from the data sequence extra; they become part of the ModelCache key and the
	 * model's arguments.
	 */
	private ArrayList<Integer> seqList;
	private ViewGroup playerRoot;
	/**
	 * Back presses are posted through this main-thread handler rather than finishing inline.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**切换视频期间为 true，此时忽略播放器的停止回调 */
	private boolean switching;
	String initialVid;
	/**
	 * Vid last handed to the player, compared against the next item so an item with the same vid
	 * is not reloaded.
	 */
	String currentVid;
	/**
	 * While true, onPause leaves the player untouched.
	 */
	boolean keepPlaying = false;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_player_land);
		// parseIntent must run before loadData because it fills lid, cid, vid, pid and seqList,
		// which loadData needs for its cache key.
		parseIntent();
		playerRoot = (ViewGroup) findViewById(R.id.simple_player_root_land);
		setFullscreen(this, true);
		// Listener registration is undone in onDestroy.
		HotSpotPlayer.getInstance().addHotSpotListener(this);
		HotSpotPlayer.getInstance().setStopCallback(this);
		HotSpotPlayer.getInstance().setParentViewLand(playerRoot);
		HotSpotPlayer.getInstance().updateViews(0, true);
		loadData();
	}
	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
        // fromScreenShot only ever changes from false to true here; once set, later intents cannot
        // clear it.
        if(intent != null && !fromScreenShot) {
            fromScreenShot = intent.getBooleanExtra("simple_player_from_screen_shot", false);
        }
		HotSpotPlayer.getInstance().onPlayerPlayStateChanged(fromScreenShot);
    }

	private void parseIntent() {
		if (getIntent() != null) {
			// The player is unmuted and looping is enabled before any extras are read.
			HotSpotPlayer.getInstance().setOutputMute(false);
			HotSpotPlayer.getInstance().setLoopbackEnabled(true);
			lid = getIntent().getExtras().getString("simple_player_lid");
			cid = getIntent().getExtras().getString("simple_player_cid");
			vid = getIntent().getExtras().getString("simple_player_vid");
			pid = getIntent().getExtras().getString("simple_player_pid");
			fromScreenShot = getIntent().getBooleanExtra("simple_player_from_screen_shot", false);
			channelId = getIntent().getExtras().getString("simple_player_channel_id");
			videoItem = (VideoItemData) getIntent().getExtras().getSerializable("simple_player_video_item");
			shareItem = (ShareItem) getIntent().getExtras().getSerializable("simple_player_share_item");
			attentItem = (VideoAttentItem) getIntent().getExtras().getSerializable("simple_player_attent");
			// Only changes share data when both a pending VideoInfo and a share item from the
			// extras exist.
			applyShareItem();
			String dataSeq = getIntent().getExtras().getString("simple_player_data_seq");
			// An empty sequence string falls back to the built-in default before parsing.
			if(CommonUtils.isEmpty(dataSeq)){
				dataSeq = "2#5";
			}
			HotSpotPlayer.getInstance().onPlayerPlayStateChanged(fromScreenShot);
			initialVid = vid;
			currentVid = vid;
			seqList = new ArrayList<Integer>();
			parseDataSeq(dataSeq);
			MTAReport.reportUserEvent("hot_dot_full_play_click", "channelId", channelId,"vid",vid);
		}
		loadWatchRecord();
	}
	private void parseDataSeq(final String dataSeq) {
		try {
			// Splits on '#' and parses each piece as an int; a bad piece ends the loop but keeps
			// earlier values, so "2#x#5" yields [2].
			String[] strs = dataSeq.split("#");
			
			for (int i = 0; i < strs.length; ++i) {
				seqList.add(Integer.parseInt(strs[i]));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void loadWatchRecord() {
		// A record counts only when its vid equals the current vid, which is why callers set vid
		// before calling this.
		WatchRecord record = WatchRecordModel.getInstance().getRecord(lid, cid, vid, pid);
		
		if (record != null && record.vid != null && record.vid.equals(vid)) {
			seekTime = record.strTime;			
			definition = record.iHD;
		} else {
			seekTime = 0;
			definition = -1;
		}
	}
	private void loadData() {
		// With all four ids empty no model is created, so onLoadFinish never fires and nothing is
		// played.
		if (TextUtils.isEmpty(lid) && TextUtils.isEmpty(cid) && TextUtils.isEmpty(vid) && TextUtils.isEmpty(pid)) {
			return;
		}
		// Reopening with the same ids and sequence reuses the cached model instead of building a
		// new one.
		String key = CachePaths.getFullScreenVideoDetailKey(lid, cid, vid, pid, seqList);
		playerModel = (FullScreenVideoDetailModel) ModelCache.getInstance().getCached(key);
		if (playerModel == null) {
			playerModel = new FullScreenVideoDetailModel(lid, cid, vid, pid, seqList);
			ModelCache.getInstance().putCached(key, playerModel);
		}

		playerModel.load();
		playerModel.addListener(this);
		
	}
	@Override
	public void onBackPressed() {
		// The real back handling happens later in HotSpotLandResumeTask, which reaches the parent
		// behaviour through superOnBackPressed.
		handler.post(new HotSpotLandResumeTask(HotSpotPlayerLandActivity.this));

	}
	@Override
	public void onPlayerStop() {
		// A stop from the player is handled exactly like the user pressing back.
		onBackPressed();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player's pending VideoInfo is marked not loaded so it will be loaded again next
		// time.
		VideoInfo info = HotSpotPlayer.getInstance().getPendingVideoInfo();
		if (info != null) {
			info.setLoaded(false);
		}
		HotSpotPlayer.getInstance().removeHotSpotListener(this);
		
	}
	@Override
	protected void onResume() {
		// The player is told about the resume before the base activity's own onResume runs.
		HotSpotPlayer.getInstance().onActivityResumed(fromScreenShot);
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (!keepPlaying) {
			HotSpotPlayer.getInstance().onVideoPaused();
			HotSpotPlayer.getInstance().onVideoResumed();
		}
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * 设置activity是否全屏显示
	 */
	public void setFullscreen(final Activity activity, final boolean isAct) {
		if (activity == null) {
			return;
		}
		if (isAct) {
			// On API 19 and above, a system UI listener and hidden system bars are added on top of
			// the fullscreen flag; the else branch reverses both.
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (Build.VERSION.SDK_INT >= 19) {
				activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new HotSpotSystemUiListener(HotSpotPlayerLandActivity.this,isAct,activity));
				DisplayUtils.hideSystemUi(activity);
			}
		} else {
			WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.getWindow().setAttributes(attrs);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			if (Build.VERSION.SDK_INT >= 19) {
				View decorView = activity.getWindow().getDecorView();
				decorView.setOnSystemUiVisibilityChangeListener(null);
				DisplayUtils.setLayoutStable(activity);
			}
		}
	}

	@Override
	public void onVideoChanged(final HotSpotPlayer videoPlayer, final VideoInfo videoInfo) {
		// Skipped while the player is still playing landscape or while this screen is switching
		// videos itself.
		if (videoPlayer.isPlayingLandscape() || switching) {
			return;
		}
		if(null == videoInfo) {
			onBackPressed();
		}else {
			if (!CommonUtils.isEmpty(videoItems)) {
				// Moves to the next item; an empty list, a null item or running past the end
				// closes the screen. If the next vid equals currentVid, the index still advances
				// but nothing is replayed.
				currentIndex++;
				if (currentIndex < videoItems.size()) {
					VideoItemData item = (VideoItemData) videoItems.get(currentIndex);
					if (item != null) {
						vid = item.vid;
						loadWatchRecord();						
						if (currentVid != null && !currentVid.equals(item.vid)) {
							// Setting switching around playVideo makes onVideoChanged ignore any
							// stop the reload raises, so a switch does not advance the index again
							// or close the screen.
							switching = true;
							playVideo(false, item, seekTime, true);
							switching = false;
							currentVid = item.vid;
						}
						
					}else {
						onBackPressed();
					}
				}else {
					onBackPressed();
				}
				  
			}else {
				onBackPressed();
			}
		}
	}
			
	/**
	 * currentIndex must already point at item, because the attent entry and the next item are both
	 * read by that index.
	 */
	private boolean playVideo(final boolean hasUIMessage, final VideoItemData item, final long skipPosition, final boolean initSeekTimeValid) {
		AppLog.info("HotSpotPlayerLandActivity", "setPlayerData");
		if (item == null || TextUtils.isEmpty(item.vid)) {
			return false;
		}
		VideoAttentItem attent = null;
		if (!CommonUtils.isEmpty(attentItems) && currentIndex < attentItems.size()) {
			attent = attentItems.get(currentIndex);
		}
		currentVid = item.vid;
		definition = SettingManager.getPlayerDefinition().getLevel();
		VideoItemData item2 = null;
		// The next item wraps around: with three items and currentIndex 2, item2 is videoItems[0].
		if (currentIndex + 1 <  videoItems.size()){
			item2 = videoItems.get(currentIndex + 1);
		}else if (!CommonUtils.isEmpty(videoItems)) {
			item2 = videoItems.get(0);
		}
		// When item.shareItem exists, its empty fields are filled in place from the item's own
		// share fields.
		ShareItem share = item.shareItem;
		if (share == null) {
			share = new ShareItem();
		}
		if (TextUtils.isEmpty(share.shareTitle)) {
			share.shareTitle = item.shareTitle;
		}
		if (TextUtils.isEmpty(share.shareSubtitle)) {
			share.shareSubtitle = item.shareSubtitle;
		}
		if (TextUtils.isEmpty(share.shareImgUrl)) {
			share.shareImgUrl = item.shareImgUrl;
		}		
		if (TextUtils.isEmpty(share.shareUrl)) {
			share.shareUrl = item.shareUrl;
		}
		if (TextUtils.isEmpty(share.circleShareKey)) {
			share.circleShareKey = item.circleShareKey;
		}
		VideoInfo info = null;
		// A pair is built only when the next item is a different object with a different, non-null
		// vid; a one-item list wraps to itself and gets a single-item VideoInfo.
		if (item2 != null && item2 != item && item2.vid != null && !item2.vid.equals(item.vid)) {
			info = VideoInfoFactory.createFromItemPair(item, item2, cid, lid, initSeekTimeValid, skipPosition, definition, attent, share);
			info.setRetryCount(videoItems.indexOf(item2));
		}else {
			info = VideoInfoFactory.createFromItem(item, cid, lid, initSeekTimeValid, skipPosition, definition, attent, share);
		}
		
		if (null == info)
			return false;
		
		info.setSkipable(true);
		// An existing landscape playback is updated in place only when hasUIMessage is set;
		// otherwise the video is loaded fresh into playerRoot.
		if (hasUIMessage && HotSpotPlayer.getInstance().isLandscapePlaying()) {
			HotSpotPlayer.getInstance().updateVideo(info);
		} else {
			HotSpotPlayer.getInstance().loadVideoLand(info, playerRoot);
		}

		// The player receives the playlist again after each play.
		if (attentItems != null && playerModel != null) {
			HotSpotPlayer.getInstance().playVideoList(videoItems, playerModel.videoItemType);
		}
		return false;
	}
	
	public void applyShareItem() {
		VideoInfo info = HotSpotPlayer.getInstance().getPendingVideoInfo();
		if (info == null) {
			return;
		}
		if (shareItem != null) {
			info.replaceShareData(shareItem);
		}
	}
	@Override
	public void onLoadFinish(final DelayedLoadModel model, final int totalAttemps, final boolean success, final boolean isDataExistent) {
		// Load results from other models that share this listener are ignored.
		if (playerModel != model) {
			return;
		}
		// Only the first successful attempt rebuilds the lists; any other result just passes the
		// current list to the player again.
		if (success && totalAttemps == 0) {
			currentIndex = 0;
			videoItems.clear();
			attentItems.clear();
			
			if (playerModel.attentItems != null) {
				// The launch attent item goes first, but only when the model returned an attent
				// list.
				if (attentItem != null) {
					attentItems.add(attentItem);
				}
				attentItems.addAll(playerModel.attentItems);
			}
			if (!CommonUtils.isEmpty(playerModel.recomVideos)) {
				VideoItemData item1 = playerModel.recomVideos.get(0);
				// The launch video goes in front unless it has the same vid as the first
				// recommendation, so it is not queued twice.
				if (videoItem != null && item1 != null && !videoItem.vid.equals(item1.vid)) {
					videoItems.add(videoItem);
				}

				videoItems.addAll(playerModel.recomVideos);
			}
			if (videoItems != null) {
				HotSpotPlayer.getInstance().playVideoList(videoItems, playerModel.videoItemType);
			}
			if (!CommonUtils.isEmpty(videoItems)) {
				playCurrent();
			}
		} else {
			if (videoItems != null) {
				HotSpotPlayer.getInstance().playVideoList(videoItems, playerModel.videoItemType);
			}
		}
	}
	private void playCurrent() {
		// Starts the first entry with hasUIMessage set, so a landscape playback that is already
		// running is updated rather than reloaded.
		switching = true;
		playVideo(true, videoItems.get(currentIndex), seekTime, true);
		switching = false;
	}
	@Override
	public void onVideoUpdated(final HotSpotPlayer videoPlayer, final VideoInfo videoInfo) {
		// Same advance logic as onVideoChanged, but without the landscape or switching guard.
		if (!CommonUtils.isEmpty(videoItems)) {
			currentIndex++;
			if (currentIndex < videoItems.size()) {
				VideoItemData item = (VideoItemData) videoItems.get(currentIndex);
				if (item != null) {
					vid = item.vid;
					loadWatchRecord();						
					if (currentVid != null && !currentVid.equals(item.vid)) {
						switching = true;
						playVideo(false, item, seekTime, true);
						switching = false;
						currentVid = item.vid;
					}
					
				}else {
					onBackPressed();
				}
			}else {
				onBackPressed();
			}
			  
		}else {
			onBackPressed();
		}
		
	}
	/**
	 * Matches by reference, so an equal but distinct object, or an empty list, gives index 0.
	 */
	private int indexOfVideo(final VideoItemData item) {
		if (CommonUtils.isEmpty(videoItems)) {
			return 0;
		}
 
		for (int k = 0; k < videoItems.size(); ++k) {
			if (videoItems.get(k) == item) {
				return k;
			}
		}
		
		return 0;
	}
	@Override
	public void onVideoItemChanged(final HotSpotPlayer videoPlayer, final VideoItemData item) {
		// switching stays set for the whole jump; a null item resets seek and definition, and
		// playVideo then returns early.
		switching = true;
		if (item != null) {
			vid = item.vid;
			loadWatchRecord();	
		}else {
			seekTime = 0;
			definition = -1;
		}
		currentIndex = indexOfVideo(item);		
		playVideo(false, item, seekTime, true);
	
		switching = false;		
	}

	/** 供 HotSpotLandResumeTask 调用父类的返回处理 */
	void superOnBackPressed() {
		super.onBackPressed();
	}
	
}
