/*
 * Shows a short video in a list row as a poster image with a 16:9 player area, sized from a width
 * attribute or the screen width, less left and right padding. It plays through the single
 * SharedPlayerManager instance: makeVideoInfo builds a VideoInfo, setPlayerData registers it as
 * pending under this row's tag, and loadVideoData hands the pending video to the player with a
 * listener that swaps poster, pause icon and mute state. isCurrentPlayer compares the row tag with
 * the manager's pending extra, so rows sharing the player tell whether they own it. The host list
 * drives autoplay through launchVideoPlayer and reads visibility through
 * getPlayerViewExposureArea; clicks and data binding go through onClick and the setDataSource
 * overloads.
 */
package com.tencent.qqlive.ona.onaview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.channel.HomeTabPlayerListener;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.BaseActivity;
import com.tencent.qqlive.ona.activity.VideoPreviewActivity;
import com.tencent.qqlive.ResourceIds;
import com.tencent.qqlive.mediaplayer.renderview.TVK_PlayerVideoView_Scroll;
import com.tencent.qqlive.ona.circle.VideoDataInfo;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.model.VideoUtils;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.VideoInfoFactory;
import com.tencent.qqlive.ona.player.PlayCompleteListener;
import com.tencent.qqlive.ona.player.SharedPlayerManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.VideoPosterIconView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class ONAPlayerView extends FrameLayout implements View.OnClickListener, IONAView, PlayCompleteListener {
	private static final String TAG = "ONAPlayerView";
	private boolean isFromPreview = false;
	/**
	 * Resume position passed to the player, taken from the watch record of the current vid; reset
	 * to 0 when there is no record or no usable vid.
	 */
	int mSkipStart = 0;
	private Context context;
	SharedPlayerManager mLightWeightPlayer;

	TVK_PlayerVideoView_Scroll playerMediaView;
	VideoPosterIconView mVideoPosterIconView;

	private CircleShortVideoUrl videoUrl;
	private boolean isAutoPlayer;
	private boolean isLoopPlayer;
	View pauseIcon;
	private VideoItemData videoItemData;
	private ActionClickListener mIActionListener;

	/** 创建播放器所需要的参数 */
	private VideoInfo mVideoInfo;

	/**
	 * Identity of this row in the shared player; isCurrentPlayer is false while it is null.
	 */
	private Object mCurrentPlayerTag;
	private TextView selectIcon;
	private BaseAdapter mBaseAdapter;
	private TextView mVideoLength;
	private boolean needSelectIcon;
	private boolean fullScreenWidth;
	private boolean showVideoLength;
	private int padLeft;
	private int padRight;
	/**
	 * Player width in pixels; initView subtracts padLeft and padRight, and the height is always
	 * derived as width times 0.5625.
	 */
	int measureWidth;

	public ONAPlayerView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ONAPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// Attributes are read by index from ResourceIds.ONAPlayView, so the indices must match
		// that array's order; missing entries fall back to false, 0, or 297 for the width.
		TypedArray typeArr = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.ONAPlayView, 0, 0);

		try {
			this.needSelectIcon = typeArr.getBoolean(1, false);
			this.fullScreenWidth = typeArr.getBoolean(2, false);
			this.showVideoLength = typeArr.getBoolean(3, false);
			this.padLeft = typeArr.getDimensionPixelSize(6, 0);
			this.padRight = typeArr.getDimensionPixelSize(7, 0);
			this.measureWidth = typeArr.getDimensionPixelSize(4,
					297);
		} finally {
			// Recycled in finally so the TypedArray is returned even if a read throws.
			typeArr.recycle();
		}
		initView();
	}

	private void initView() {
		// Full-width mode ignores the width attribute and uses the screen width before padding is
		// taken off.
		if (fullScreenWidth) {
			measureWidth = DisplayUtils.getScreenWidth(context);
		}
		View view = LayoutInflater.from(context).inflate(R.layout.ona_player_view_container, this);
		playerMediaView = new TVK_PlayerVideoView_Scroll(context);
		playerMediaView.setId(R.id.qqlive_mediaplayer_view);
		playerMediaView.setBackgroundColor(Color.BLACK);

		FrameLayout layout = (FrameLayout) view.findViewById(R.id.player_view);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		if (layout != null) {
			// Inserted at index 0 so the player sits beneath the poster and icons inflated from
			// the layout.
			layout.addView(playerMediaView, 0, params);
		}
		pauseIcon = view.findViewById(R.id.player_pause);
		mLightWeightPlayer = SharedPlayerManager.getInstance();
		mVideoPosterIconView = (VideoPosterIconView) view.findViewById(R.id.video_icon);
		selectIcon = (TextView) view.findViewById(R.id.small_video_selectFlag);
		mVideoLength = (TextView) view.findViewById(R.id.video_length);
		// Example: screen width 1080 with 30 pixels of padding on each side gives 1020, and the
		// height becomes (int)(1020 × 0.5625) = 573.
		measureWidth = measureWidth - padRight - padLeft;
		mVideoPosterIconView.setSize(measureWidth, (int) (measureWidth * 0.5625f));
		// This is deferred to the view's message queue so it runs after addView has attached
		// params; setting them back lays the player out at that size.
		playerMediaView.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams layoutParams = playerMediaView.getLayoutParams();
				layoutParams.width = measureWidth;
				layoutParams.height = (int) (measureWidth * 0.5625f);
				playerMediaView.setLayoutParams(layoutParams);
			}
		});
		if (!needSelectIcon) {
			selectIcon.setVisibility(View.GONE);
		}else {
			selectIcon.setOnClickListener(this);
		}
		if (!showVideoLength) {
			mVideoLength.setVisibility(View.GONE);
		}
		pauseIcon.setOnClickListener(this);

	}

	@Override
	public void setOnActionListener(ActionClickListener onActionListener) {
		this.mIActionListener = onActionListener;
	}

	@Override
	public void setThemeStyle(UIStyle style) {
	}

	@Override
	public void setConfig(Map<String, String> styleMap) {
	}

	@Override
	public ArrayList<Action> getActionList() {
		return null;
	}

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

	private void checkHistoryRecord(String vid) {
		// Looks up the record by vid alone, with the other keys empty or null.
		WatchRecord record = WatchRecordModel.getInstance().getRecord("", null, vid, "");
		if (record != null) {
			mSkipStart = record.strTime;
		} else {
			mSkipStart = 0;
		}
	}

	private VideoInfo makeVideoInfo(VideoItemData itemData) {
		VideoInfo videoInfo = null;
		// A null item or empty vid yields no VideoInfo, and callers then skip pending and playing.
		if (itemData != null && !TextUtils.isEmpty(itemData.vid)) {
			// Runs before the factory call so mSkipStart already holds this vid's resume point
			// when it is passed as the start.
			checkHistoryRecord(itemData.vid);
			videoInfo = VideoInfoFactory.createFromItem(//
					itemData, //
					itemData.cid, // job id
					"", // opkey
					true, // is free
					mSkipStart, // start
					SettingManager.getPlayerDefinition().getCode(), // def
					null, null);
			videoInfo.setExtra(itemData.horizontalPosterImgUrl);
		} else {
			mSkipStart = 0;
		}
		return videoInfo;
	}

	/** 判断当前的播放器是否是自己 */
	private boolean isCurrentPlayer() {
		// Equality against the manager's pending extra means another row that registered later
		// makes this one stop counting as current.
		return mCurrentPlayerTag != null && mCurrentPlayerTag.equals(SharedPlayerManager.getInstance().getPendingExtra());
	}


	/**
	 * 设置播放器数据
	 */
	private void setPlayerData() {
		// 创建VideoInfo对象
		mVideoInfo = makeVideoInfo(videoItemData);
		if (mVideoInfo != null) {
			// 停止后一次性播放
			if (mLightWeightPlayer != null && mLightWeightPlayer.isPlaying()) {
				// Any video already playing is stopped before this one is registered, as only one
				// shared player exists.
				mLightWeightPlayer.stop();
			}
			if (mVideoInfo != null && context instanceof Activity && CompatUtils.isApi16()
					&& !CollectionUtils.isEmpty(mVideoInfo.getVid())) {
				if (videoItemData != null && !TextUtils.isEmpty(videoItemData.horizontalPosterImgUrl)) {
					mVideoInfo.setExtra(videoItemData.horizontalPosterImgUrl);
				}
				mVideoInfo.setVideoItem(videoItemData);
			}

			// set pending player
			if (mLightWeightPlayer != null) {
				// Registers the video together with this row's tag; loadVideoData later plays
				// whatever is pending.
				mLightWeightPlayer.setPending(mVideoInfo, mCurrentPlayerTag);
			}
			if (mVideoInfo != null) {
				mVideoInfo.setPaid(this.isAutoPlayer);
			}

			if (mVideoInfo != null && videoItemData != null) {
				if (!TextUtils.isEmpty(videoItemData.title)) {
					mVideoInfo.setPosterUrl(videoItemData.title);
				}
			}

		}
	}

	/**
	 * 外界调用播放器入口
	 * 
	 * @param muteAfterPlayer
	 *            是否静音，true:自动播放时静音，不音默认不静音
	 */
	public void performPlayer(View visibleView, boolean muteAfterPlayer) {
		// Preview rows keep the autoplay flag they were given at binding time instead of taking it
		// from this call.
		if (!this.isFromPreview)
			{
			this.isAutoPlayer = muteAfterPlayer;
			}
		if (muteAfterPlayer) {
			// Skips reloading when this row already owns the pending video, the player renders
			// into this row's view, and the pending video matches by toString.
			if (mVideoInfo != null && mLightWeightPlayer.getPendingVideo() != null && this.isCurrentPlayer()
					&& playerMediaView != null && playerMediaView == SharedPlayerManager.getInstance().getVideoView() //
					&& mVideoInfo.toString().equals(mLightWeightPlayer.getPendingVideo().toString())) {
				//same to pending
			} else {
				// pending new one
				setPlayerData();
				loadVideoData();
			}
		} else {
			setPlayerData();
			// Without muting, the video is only registered, and the adapter refresh lets the list
			// rebind its rows.
			if (mBaseAdapter != null) {
				mBaseAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The argument is unused; the size is recomputed from the full screen width with no padding
	 * taken off, unlike initView.
	 */
	public void setOrientationChanged(boolean orientationChanged) {
		measureWidth = DisplayUtils.getScreenWidth(context);
		mVideoPosterIconView.setSize(measureWidth, (int) (measureWidth * 0.5625f));
		FrameLayout.LayoutParams layoutParams=(LayoutParams) playerMediaView.getLayoutParams();
		layoutParams.width=measureWidth;
		layoutParams.height=(int) (measureWidth * 0.5625f);
		playerMediaView.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.player_pause:
			// In preview the pause icon starts playback right away; elsewhere it only registers
			// the video.
			if (isFromPreview) {
				performPlayer(view, true);
			} else {
				performPlayer(view, false);
			}
			if (mIActionListener != null) {
				mIActionListener.onActionClick(null, null, null);
			}
			break;
		case R.id.small_video_selectFlag:
			if (mIActionListener!=null) {
				mIActionListener.onActionClick(null, view, videoUrl);
				// The listener runs first, so the background reflects whatever selected state it
				// left on the icon; the unselected case also clears its text.
				if(selectIcon.isSelected()){
					selectIcon.setBackgroundResource(R.drawable.circle_pic_selected);
				}else{
					selectIcon.setBackgroundResource(R.drawable.circle_pic_unselect);
					selectIcon.setText("");
				}
			}
			break;
		default:
			break;
		}
	}


	private void loadVideoData() {
		// Plays only when something is pending; it may be another row's video, since pending state
		// lives in the shared manager.
		if (mLightWeightPlayer.getPendingVideo() != null) {
			mLightWeightPlayer.setLoopback(isLoopPlayer);
			playerMediaView.setVisibility(VISIBLE);
			// Registration lets onPlayComplete stop playback off Wi-Fi; onPlayComplete removes it
			// again, so it lasts one play.
			mLightWeightPlayer.addListener(this);
			mLightWeightPlayer.play(mLightWeightPlayer.getPendingVideo(), playerMediaView, new HomeTabPlayerListener() {

				@Override
				public void onSimplePlayerStop(VideoInfo videoInfo) {
					mVideoPosterIconView.setVisibility(View.VISIBLE);
					// On stop the poster comes back, with the pause icon shown only off Wi-Fi.
					setPauseIconVisible();
				}

				@Override
				public void onSimplePlayerError() {
					mVideoPosterIconView.setVisibility(View.GONE);
					pauseIcon.setVisibility(View.GONE);
				}


				@Override
				public void onSimplePlayerPlaying() {
					pauseIcon.setVisibility(View.GONE);
					// Sound stays on only while the top activity is VideoPreviewActivity; list
					// playback is muted.
					BaseActivity activity = ActivityStack.getCurrentActivity();
					if (mLightWeightPlayer != null) {
						if (activity instanceof VideoPreviewActivity) {
							mLightWeightPlayer.setOutputMute(false);
						}else {
							mLightWeightPlayer.setOutputMute(true);
						}
					}
					mVideoPosterIconView.setVisibility(GONE);
				}

				@Override
				public void onHomeTabChange() {
					
				}
			});
		} else {
			// 当前没有视频播放
			playerMediaView.setVisibility(GONE);
			mVideoPosterIconView.setVisibility(VISIBLE);
			setPauseIconVisible();
		}
	}
	
		
	/** 填充数据，并指定是否循环播放 */
	public void setDataSource(Object obj, Object currentPlayerTag, int type, boolean muteAfterPlayer, BaseAdapter adapter, boolean isLoopPlayer) {
		// Stored before delegating so loadVideoData, which may run during binding, already sees
		// the loop setting.
		this.isLoopPlayer = isLoopPlayer;
		setDataSource(obj, currentPlayerTag, type, muteAfterPlayer, adapter);
	}

	/**
	 * 填充数据
	 * 
	 * @param muteAfterPlayer
	 *            是否静音，true:自动播放时静音，不音默认不静音
	 */
	public void setDataSource(Object obj, Object currentPlayerTag, int type,
							  boolean muteAfterPlayer, BaseAdapter adapter) {
		this.isAutoPlayer = muteAfterPlayer;
		mBaseAdapter = adapter;
		mCurrentPlayerTag = currentPlayerTag;

		// Type 89 with an idle pending video resumes it straight away at binding time.
		if (mLightWeightPlayer != null && type == 89
				&& mLightWeightPlayer.getPendingVideo() != null
				&& !mLightWeightPlayer.isPlaying()) {
			// case1: pending video exists and is not playing
			loadVideoData();
		} else if (muteAfterPlayer && isCurrentPlayer() && playerMediaView != null && playerMediaView == SharedPlayerManager.getInstance().getVideoView()) {
			// case2: this view already holds the player
			playerMediaView.setVisibility(VISIBLE);
			mVideoPosterIconView.setVisibility(GONE);
		} else {
			// case3: show poster
			mVideoPosterIconView.setVisibility(VISIBLE);
			setPauseIconVisible();
		}

		// Runs after the visibility cases, so poster and length are refreshed whichever case
		// applied.
		SetData(obj);
	}
	
	
	/**
	 * 设置暂停的icon显示，非wifi情况下显示
	 */
	public void setPauseIconVisible(){
		// Autoplay in launchVideoPlayer needs Wi-Fi, so the manual play icon is only offered
		// without it.
		if (!NetworkUtils.isWifi()) {
			pauseIcon.setVisibility(View.VISIBLE);
		} else {
			pauseIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Binding for preview screens: it sets flags and data but leaves adapter, player and poster
	 * visibility untouched.
	 */
	public void setDataSource(Object obj, Object currentPlayerTag, boolean muteAfterPlayer, boolean isLoopPlayer, boolean isFromPreview) {
		this.isAutoPlayer = muteAfterPlayer;
		this.isLoopPlayer = isLoopPlayer;
		mCurrentPlayerTag = currentPlayerTag;
		this.isFromPreview = isFromPreview;
		SetData(obj);
	}

	@Override
	public void SetData(Object obj) {
		if (obj instanceof CircleShortVideoUrl) {
			// Binding the same object again returns early, so the poster is not reloaded on
			// repeated binds.
			if (obj == videoUrl) {
				return;
			}
			videoUrl = (CircleShortVideoUrl) obj;
			videoItemData = VideoDataInfo.toVideoItemData(videoUrl);
		}
		// Other object types keep the previous item data and only refresh the view from it.
		fillData2View();
	}

	private void fillData2View() {
		if (videoItemData != null) {
			if (!TextUtils.isEmpty(videoItemData.horizontalPosterImgUrl)) {
				mVideoPosterIconView.setImageUrl(videoItemData.horizontalPosterImgUrl);
			} else {
				mVideoPosterIconView.setDefaultImage();
			}
			if (showVideoLength) {
				// tryPlayTime is cast to int before formatting.
				mVideoLength.setText(VideoUtils.formatDuration((int) videoItemData.tryPlayTime));
			}
			// The poster stays hidden while this row owns the player, so rebinding does not cover
			// a playing video.
			if (!isCurrentPlayer()) {
				mVideoPosterIconView.setVisibility(View.VISIBLE);
			}
			setPauseIconVisible();
		}
	}

	public void setSelectedIcon(boolean isSelect){
		if (selectIcon == null) {
			return;
		}
		// A hidden icon keeps its background; the state only shows while visible.
		if (selectIcon.getVisibility()==View.VISIBLE) {
			if (isSelect) {
				selectIcon.setBackgroundResource(R.drawable.circle_pic_selected);
			} else {
				selectIcon.setBackgroundResource(R.drawable.circle_pic_unselect);
			}
		}
	}

	public void setSelectedIconVisible(boolean visible){
		// isShown also checks ancestors, so under a hidden parent a visible request sets VISIBLE
		// again.
		if (visible && !selectIcon.isShown()) {
			selectIcon.setVisibility(View.VISIBLE);
		}else if (!visible && selectIcon.isShown()) {
			selectIcon.setVisibility(View.GONE);
		}
	}
	
	/* is child item visible */
	@Override
	public boolean launchVideoPlayer(int type, int targetTop, int targetBottom) {
		// False means the row declined to autoplay because autoplay is off or it is not fully
		// inside the given bounds; stop and default types return true.
		boolean result = true;
		boolean isWifi = NetworkUtils.isWifi();
		switch (type) {
		case 1:
			// case1:
			if (isAutoPlayer && targetTop >= 0 && (targetTop + playerMediaView.getMeasuredHeight()) <= targetBottom) {
				if (!this.isCurrentPlayer() && isWifi) {// if current player not his, play this.
					performPlayer(playerMediaView, true);
				}
			} else {
				result = false;
			}
			break;
		case 2:
		case 6:
			// case2:
			SharedPlayerManager.getInstance().stop();
			break;
		case 4:
		case 8:
			// case3:
			if (isAutoPlayer) {
				if (!isCurrentPlayer() && isWifi) {
					performPlayer(playerMediaView, true);
				}
			} else {
				result = false;
			}
			break;
		case 5:
			// case4:
			if (isAutoPlayer && targetTop >= 0 && (targetTop + playerMediaView.getMeasuredWidth()) <= targetBottom) {
				if (!this.isCurrentPlayer() && isWifi) {// if current player not his, play this.
					performPlayer(playerMediaView, true);
				}
			} else {
				result = false;
			}
			break;
		case 9:
			// case5: if is wifi, play (which stops the one playing); else stop it
			if (isWifi) {
				// Plays even when autoplay is off, as long as Wi-Fi is on.
				performPlayer(playerMediaView, true);
			} else {
				SharedPlayerManager.getInstance().stop();
			}
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public int getPlayerViewExposureArea(int type, int targetTop, int targetBottom) {
		int viewMeasureHeight;
		// Type 2 measures along the width, matching getPlayerViewDimension.
		if (type == 2) {
			viewMeasureHeight = playerMediaView.getMeasuredWidth();
		} else {
			viewMeasureHeight = playerMediaView.getMeasuredHeight();
		}
		int bottom = targetTop + viewMeasureHeight;
		// When the view overflows, this returns the visible part: top 300, height 405 and bottom
		// 600 give 405 − 705 + 600 = 300. When it fits, it returns the height, less any part above
		// the top.
		bottom = bottom > targetBottom ? viewMeasureHeight - bottom + targetBottom : bottom;//超出显示范围时，取高度差值
		return Math.min(bottom, viewMeasureHeight);
	}

	@Override
	public int getPlayerViewDimension(int type) {
		if (type == 2) {
			return playerMediaView.getMeasuredWidth();
		}

		return playerMediaView.getMeasuredHeight();
	}

	@Override
	public void onPlayComplete(SharedPlayerManager manager, VideoInfo videoInfo) {
		// Off Wi-Fi the shared player is stopped after each video instead of continuing or
		// looping.
		if (videoInfo != null && !NetworkUtils.isWifi()) {
			mLightWeightPlayer.stop();
		}
		manager.removeListener(this);
	}

	@Override
	public void onVideoPrepared(SharedPlayerManager manager) {
	}

}
