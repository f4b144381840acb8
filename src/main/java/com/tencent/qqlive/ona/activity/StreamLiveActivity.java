/*
 * Plays a live stream whose streamId is read from an actionUrl intent extra, using a
 * PlayerController in Live mode attached to the window's decor view. onCreate checks the URL, then
 * builds the player, a FullScreenOrientation helper tied to the rotation-lock view and a
 * WarnerTipsHelper, and loads the stream through applyPlayerData. The activity is the player's
 * PlayerUiListener: most callbacks are empty, while the back, orientation, state-flag and resume
 * callbacks go through the orientation and warner helpers. player, orientationHelper and
 * liveDataModel stay null when parsing fails, so the methods that use them check for null first.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.tencent.qqlive.dlna.DlnaUtils;
import com.tencent.qqlive.ona.base.AppSwitchNotifier;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.pay.WarnerTipsHelper;
import com.tencent.qqlive.ona.player.PlayerUiListener;
import com.tencent.qqlive.ona.player.PlayerController;
import com.tencent.qqlive.ona.player.StateFlagInfo;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.VideoInfoFactory;
import com.tencent.qqlive.ona.player.extras.FullScreenOrientation;
import com.tencent.qqlive.ona.player.plugin.screenshot.ScreenShotEvent;
import com.tencent.qqlive.ona.player.view.PlayerRotationLock;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;
import com.tencent.qqlive.ona.protocol.jce.ShotVideoData;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.HashMap;

public class StreamLiveActivity extends CommonActivity implements PlayerUiListener {

	private static String TAG = "StreamLiveActivity";

	private String streamId, actionUrl;

	PlayerController player;
	private FullScreenOrientation orientationHelper;

	private WarnerTipsHelper liveDataModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ona_activity_stream);

		// On failure the activity finishes without creating the player, so all three helpers stay
		// null.
		if (!parseStreamId(getIntent())) {
			AppLog.error(TAG, "传入参数错误：mStreamId=" + streamId);
			ToastUtils.showToast("传入参数错误", Toast.LENGTH_LONG);
			this.finish();
		} else {
			player = new PlayerController(this,
					this.getWindow().getDecorView(), UIType.Live);
			player.setCallback(this);

			PlayerRotationLock lockView = (PlayerRotationLock) findViewById(R.id.player_rotation);
			orientationHelper = new FullScreenOrientation(this,
					lockView, true);
			
			liveDataModel = new WarnerTipsHelper(this, player);
			orientationHelper.setPlayerStatus(player);
			//初始化自动旋转屏状态
			orientationHelper.enableAutoRotate();
				
			// Loads the stream only once the player and both helpers exist.
			applyPlayerData();
		}
		// Runs on both branches, the failing one included.
		DlnaUtils.resetPendingCastCount();
	}
	

	/**
	 * Returns true only when the actionUrl extra is non-empty, its action target is exactly
	 * StreamLiveActivity, and its params give a non-empty streamId; for example, a URL that
	 * targets this activity but has no streamId parameter returns false. actionUrl is stored
	 * before these checks, so it keeps its value even on failure.
	 */
	protected boolean parseStreamId(Intent intent) {
		if (intent != null) {
			actionUrl = getIntent().getStringExtra("actionUrl");
			if(!TextUtils.isEmpty(actionUrl)){
				String actionTarget = ActionManager.getActionTarget(actionUrl);
				if (!TextUtils.isEmpty(actionTarget) && actionTarget.equals("StreamLiveActivity") ) {
					HashMap<String, String> urlParams = ActionManager
							.getUrlParams(actionUrl);
					if (urlParams != null) {
						streamId = urlParams.get("streamId");
						return !TextUtils.isEmpty(streamId);
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// An ad mid page takes the back press first and nothing else happens on that press.
		if (player != null && player.hasAdMidPage()) {
			player.removeAdMidPage();
			return;
		} 
		if (orientationHelper != null) {
			// When restorePortrait returns true the press was used to leave landscape and the
			// activity stays; when it returns false the activity closes with RESULT_OK.
			if (!orientationHelper.restorePortrait()) {
				this.setResult(RESULT_OK);
				super.onBackPressed();
			}
		} else {
			// Without the helper, a press in landscape only asks for portrait, and a second press
			// closes the activity.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				setResult(RESULT_OK);
				super.onBackPressed();
			}
		}

	}

	@Override
	public void onControllerAttached(PlayerController playerView) {
		// The player's back controls go through the same ad, orientation and close order as a back
		// press.
		onBackPressed();

	}

	@Override
	public boolean onIntegerRequest(PlayerController playerView,
			int orientation) {
		// Always returns true, whichever path handles the orientation.
		if (orientationHelper == null) {
			setRequestedOrientation(orientation);
		} else {
			orientationHelper.setOrientation(orientation);
		}
		return true;
	}

	@Override
	public void onVideoSwitched(PlayerController playerView, VideoInfo videoInfo) {

		// Switching to another video closes this screen instead of playing it here.
		finish();

	}

	@Override
	public void onVideoLoaded(PlayerController playerView, VideoInfo videoInfo) {

	}

	@Override
	public void onStateFlagChanged(PlayerController playerView,
			StateFlagInfo stateFlagInfo) {
		// Any state-flag change forces portrait, then passes the flag's enabled state and text to
		// the warner check.
		if (orientationHelper != null) {
			orientationHelper.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (liveDataModel != null) {
			liveDataModel.checkAndOpenWarner(stateFlagInfo.getEnabled(),
					stateFlagInfo.getText());
		}
	}

	@Override
	public void onPlayerResumed(PlayerController playerView) {
		// Needs both the player and the orientation helper; the warner big tips open even when
		// they are absent.
		if (player != null && orientationHelper != null) {
			player.pauseByUser();
			orientationHelper.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	
		if (liveDataModel != null) {
			liveDataModel.openWarnerBigTips();
		}
	}

	@Override
	public void onVideoItemSelected(PlayerController player, VideoItemData videoItem) {

	}

	@Override
	public void onVideoItemClicked(PlayerController player, VideoItemData videoItem) {

	}

	@Override
	public void onCoverItemClicked(PlayerController player, CoverItemData tab) {

	}
	
	@Override
	public void onShotVideo(ShotVideoData data) {

	}
	
	@Override
	public void onMultiCameraClicked(View view){
		
	}

	@Override
	public void onTextChanged(PlayerController playerView,
			String message) {

	}

	@Override
	public void onScreenShot(PlayerController player, ScreenShotEvent event) {

	}

	@Override
	public void onGiftClicked(PlayerController playerView,
			LiveGiftItem giftItem) {

	}

	@Override
	public void onGiftSent(PlayerController playerView,
			LiveGiftItem giftItem, ActorInfo star, long price) {

	}

	@Override
	public void onAction(PlayerController playerView, Action action) {

	}

	@Override
	public void onFlagChanged(PlayerController player, boolean isFullScreen) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 2 and code 1005 act only on RESULT_OK, reloading the stream and clearing the skip
		// result; codes 1006 and 509 act whatever the result code, refreshing VIP state and
		// calling play.
		if (requestCode == 2
				&& resultCode == RESULT_OK) {
			applyPlayerData();
		} else if (requestCode == 1005
				&& resultCode == RESULT_OK) {
			if (player != null) {
				player.setSkipResult(false);
			}
		} else if (requestCode == 1006) {
			if (liveDataModel != null) {
				liveDataModel.refreshVipState();
			}
		} else if(requestCode == 509){
			if(player != null){
				player.play();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (player  != null) {			
			player.pausePlayback();
			// Both tasks hold this activity and are posted on the inherited mainHandler, one
			// second and three seconds after resume.
			mainHandler.postDelayed(new StreamLiveRefreshRunnable(this), 1000);	
			mainHandler.postDelayed(new StreamLiveRetryRunnable(this), 3000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player  != null) {
			player.resumePlayback();
		}
	}

	@Override
    protected void onStop() {
        super.onStop();
        if (player  != null) {
            player.fastForward();
        }
	}
	
	
	private void applyPlayerData() {
		if (player != null) {
			// actionUrl serves as the title and, together with streamId, builds the basic
			// VideoInfo; with no player, nothing loads.
			player.setTitle(actionUrl);
			player.loadVideo(VideoInfoFactory.createBasic(streamId,
					actionUrl));
		}
	}
	

	@Override
	protected void onDestroy() {
		if (player != null) {
			player.hideMenu();
			player.startPlayback();
		}
		super.onDestroy();
	}

	@Override
	public void onPlayerPaused(PlayerController playerView) {

	}

	@Override
	public void onDefinitionChanged(PlayerController playerView,
			VideoDefinition videoDefinition) {

	}

	@Override
	public void onVideoLoading(PlayerController player,
			VideoInfo videoInfo) {

	}

	@Override
	public void onProgressChanged(PlayerController playerView, int time) {

	}

	@Override
	public void onPlayerReset(PlayerController playerView) {

	}

	/**
	 * Can return a URL that failed validation, or null, because parseStreamId stores it before
	 * checking it.
	 */
	public String getActionUrl() {
		return actionUrl;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass result is returned unchanged; onChange runs afterwards only for its side
		// effects.
		boolean handled = super.onKeyDown(keyCode, event);
		onChange(keyCode);
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = super.onKeyUp(keyCode, event);
		onChange(keyCode);
		return handled;
	}
	

	private void onChange(int keyCode) {
		Context context = QQLiveApplication.getAppContext();
		// Volume keys set landscape only while the app is in the foreground, a player exists and
		// it reports hasNext; both key-down and key-up call this, so one press sets the same value
		// twice.
		if(AppSwitchNotifier.isAppInForeground(context)&& player != null && player.hasNext()) {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				player.setLandscape(true);
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				player.setLandscape(false);
			}
		}
	}
	@Override
	public void onPlayerDestroyed(PlayerController playerView) {
		
	}

}
