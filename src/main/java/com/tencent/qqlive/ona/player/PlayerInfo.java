package com.tencent.qqlive.ona.player;

import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.dlna.DlnaManager;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.view.controller.PlayerControllerController;

import java.util.List;

/**
 * State of one player, shared by its controllers and plugins. The player's manager and plugins
 * write it as events pass; the rest read it. Position and duration come from the media player
 * unless a plugin set them; while casting, the device plays instead: the projection plugin sets
 * the position and the duration is the cast session's.
 */
public class PlayerInfo {
    /** Stage of loading and playing one video, ads included. */
    public enum PlayerState {
        INIT, LOADING_VIDEO, PRE_AD_PREPARING, PRE_AD_PREPARED, MID_AD_PREPARING, MID_AD_PREPARED,
        POST_AD_PREPARING, POST_AD_PREPARED, VIDEO_PREPARING, VIDEO_PREPARED, COMPLETION, ERROR
    }

    private final TVK_IMediaPlayer mediaPlayer;
    private final UIType uiType;
    private PlayerState state = PlayerState.INIT;
    private VideoInfo videoInfo;
    private TVK_NetVideoInfo netVideoInfo;
    private VideoDefinition definition;
    private List<VideoDefinition> definitionList;
    private List<VideoDefinition> playerList;
    private VideoDefinition currentPlayer;
    private APN apn = NetworkUtils.getApn();
    private String networkSpeed;
    private int playerType;
    private long position;
    private long duration;
    private boolean seeking;
    private boolean touching;
    /** The screen the player opens on, as PlayerScreenController reads it, until that controller sets it. */
    private boolean portrait = QQLiveApplication.getAppContext().getResources().getConfiguration().orientation == 1;
    private boolean payable;
    private boolean casting;
    private boolean castShown;
    private boolean sharing;
    private boolean shotSharing;
    private boolean recordingMiniVideo;
    private boolean cuttingMiniVideo;
    private boolean errorShown;
    private boolean pageVisible = true;
    private boolean pendingPlay;
    private boolean userPlayed;
    private boolean loopMode;
    private boolean muted;
    private boolean favoriteEnabled = true;
    private boolean showing;
    private boolean flag;
    private int viewWidth;
    private int viewHeight;
    private int controllerState;
    private PlayerControllerController.ShowType showType = PlayerControllerController.ShowType.Nothing;

    public PlayerInfo(TVK_IMediaPlayer mediaPlayer, UIType uiType) {
        this.mediaPlayer = mediaPlayer;
        this.uiType = uiType;
    }

    public UIType getUIType() {
        return uiType;
    }

    public UIType getUiType() {
        return uiType;
    }

    public boolean isLive() {
        return uiType == UIType.Live;
    }

    public boolean isLiveStream() {
        return videoInfo != null && videoInfo.isPlayTypeOne();
    }

    public boolean isLocalVideo() {
        return videoInfo != null && videoInfo.isCached();
    }

    public String getPid() {
        return videoInfo == null ? null : videoInfo.getPid();
    }

    public boolean hasNext() {
        return videoInfo != null && videoInfo.isAutoNext();
    }

    // ---- state ----

    public void setState(PlayerState state) {
        this.state = state;
    }

    public void setPlayerState(PlayerState state) {
        this.state = state;
    }

    public PlayerState getState() {
        return state;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public boolean isAdPlaying() {
        switch (state) {
            case PRE_AD_PREPARING:
            case PRE_AD_PREPARED:
            case MID_AD_PREPARING:
            case MID_AD_PREPARED:
            case POST_AD_PREPARING:
            case POST_AD_PREPARED:
                return true;
            default:
                return false;
        }
    }

    public boolean isADing() {
        return isAdPlaying();
    }

    public boolean isPlayingAD() {
        return mediaPlayer != null && mediaPlayer.isPlayingAD();
    }

    public boolean isAdShowing() {
        return isAdPlaying();
    }

    public boolean isAdShown() {
        return isAdPlaying();
    }

    public boolean isAdBlockingGesture() {
        return isAdPlaying();
    }

    /** An ad was asked for and has not finished yet: its video has not been prepared. */
    public boolean isAdPending() {
        return state == PlayerState.LOADING_VIDEO || isAdPlaying();
    }

    public boolean isVideoPrepared() {
        return state == PlayerState.VIDEO_PREPARED;
    }

    public boolean isPrepared() {
        return isVideoPrepared();
    }

    public boolean isVideoReady() {
        return isVideoPrepared();
    }

    /** The video or the pre-roll is prepared: a page coming back lets it go on. */
    public boolean isPlayerReady() {
        return isVideoPrepared() || state == PlayerState.PRE_AD_PREPARED;
    }

    public boolean isVideoShown() {
        return isVideoPrepared();
    }

    public boolean isVideoShowing() {
        return isVideoPrepared() && !isAdPlaying();
    }

    public boolean isVideoLoaded() {
        return videoInfo != null && state != PlayerState.INIT && state != PlayerState.COMPLETION;
    }

    /** A video was set but is not prepared yet. */
    public boolean isLoadRequired() {
        return videoInfo != null && (state == PlayerState.INIT || state == PlayerState.COMPLETION);
    }

    public boolean isPlayPending() {
        return pendingPlay;
    }

    public boolean isCompleted() {
        return state == PlayerState.COMPLETION;
    }

    public boolean isStopped() {
        return state == PlayerState.COMPLETION || state == PlayerState.INIT;
    }

    public boolean isErrorState() {
        return state == PlayerState.ERROR;
    }

    public boolean isReplayRequested() {
        return state == PlayerState.COMPLETION && videoInfo != null;
    }

    public boolean isRetryRequested() {
        return state == PlayerState.ERROR && videoInfo != null;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** The video or the pre-roll is prepared, playing or paused: tryPlay starts it unless it plays already. */
    public boolean isPausedForBuffer() {
        return isVideoPrepared() || state == PlayerState.PRE_AD_PREPARED;
    }

    public boolean isBuffering() {
        return isVideoPrepared() && !isPlaying() && mediaPlayer != null && !mediaPlayer.isPauseing();
    }

    public boolean isBuffered() {
        return isVideoPrepared() && !isBuffering();
    }

    /** The video had played and was not stopped by the user or an error. */
    public boolean canResumePlay() {
        return userPlayed && isVideoPrepared();
    }

    /** A cast session plays the video: the projection plugin drives it instead of the local player. */
    public boolean isActive() {
        return casting;
    }

    public boolean isSuspended() {
        return !pageVisible;
    }

    public boolean isWaitingForNetwork() {
        return apn == APN.NO_NETWORK && isVideoLoaded();
    }

    public boolean isInteractionPaused() {
        return !isPlaying();
    }

    // ---- video ----

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public VideoInfo getCurVideoInfo() {
        return videoInfo;
    }

    public void setNetVideoInfo(TVK_NetVideoInfo netVideoInfo) {
        this.netVideoInfo = netVideoInfo;
    }

    public void setDefinition(VideoDefinition definition) {
        this.definition = definition;
    }

    public VideoDefinition getDefinition() {
        return definition;
    }

    public void setCurrentDefinition(VideoDefinition definition) {
        this.definition = definition;
    }

    public VideoDefinition getCurrentDefinition() {
        return definition;
    }

    public void setDefinitionList(List<VideoDefinition> definitionList) {
        this.definitionList = definitionList;
    }

    public List<VideoDefinition> getDefinitionList() {
        return definitionList;
    }

    public List<VideoDefinition> getDefinitions() {
        return definitionList;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    /** The bottom bars' play mode is the screen state: 1 on the small screen. */
    public int getPlayMode() {
        return getScreenState();
    }

    public void setPayable(boolean payable) {
        this.payable = payable;
    }

    public boolean isPaid() {
        return payable;
    }

    public boolean isVipUser() {
        return LoginManager.getInstance().isVip();
    }

    public void setLoopMode(boolean loopMode) {
        this.loopMode = loopMode;
    }

    public boolean isLoopPlay() {
        return loopMode;
    }

    /** Playing without the user having asked for it: the list player starts on its own. */
    public boolean isAutoPlaying() {
        return isPlaying() && !userPlayed;
    }

    public boolean isAutoPlayEnabled() {
        return !loopMode && hasNext();
    }

    // ---- time ----

    public long getCurrentTime() {
        if (casting) {
            return position;
        }
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPostion();
    }

    public long getCurrentPosition() {
        return getCurrentTime();
    }

    public long getPlayingPosition() {
        return getCurrentTime();
    }

    public long getCurrentPlayTime() {
        return getCurrentTime();
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getPosition() {
        return position;
    }

    public void setPlayPosition(long playPosition) {
        this.position = playPosition;
    }

    public void setSeekPosition(long seekPosition) {
        this.position = seekPosition;
    }

    public void setSeekTime(long seekTime) {
        this.position = seekTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTotalTime(long totalTime) {
        this.duration = totalTime;
    }

    public long getTotalTime() {
        if (casting) {
            // the cast session's duration (seconds), as getCurrentTime gives its position
            return DlnaManager.getInstance().getDuration() * 1000L;
        }
        if (duration > 0) {
            return duration;
        }
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public long getTotalDuration() {
        return getTotalTime();
    }

    public long getDuration() {
        return getTotalTime();
    }

    /** Played share of the video in tenths of a hundred: 0 to 100. */
    public int getBufferPercent() {
        long total = getTotalTime();
        return total <= 0 ? 0 : (int) (getCurrentTime() * 100 / total);
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public boolean isSeekEnabled() {
        return isVideoPrepared() && !isLiveStream();
    }

    public boolean isSeekBlocked() {
        return isAdPlaying() || casting;
    }

    public boolean isSeekSuppressed() {
        return isLocked();
    }

    // ---- network ----

    public void setApn(APN apn) {
        this.apn = apn;
    }

    public APN getApn() {
        return apn;
    }

    public void setNetworkSpeed(String networkSpeed) {
        this.networkSpeed = networkSpeed;
    }

    public String getSpeedText() {
        return networkSpeed;
    }

    // ---- screen and view ----

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public boolean isPlayerPortrait() {
        return portrait;
    }

    public boolean isSmallScreen() {
        return portrait;
    }

    public boolean isFullScreen() {
        return !portrait;
    }

    /** 0 full screen, 1 small screen. */
    public int getScreenState() {
        return portrait ? 1 : 0;
    }

    public boolean isSimpleMode() {
        return uiType == UIType.HotSpot || uiType == UIType.LightWeight;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setPageVisible(boolean pageVisible) {
        this.pageVisible = pageVisible;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean isPosterShowing() {
        return showing && !isVideoPrepared();
    }

    public void setTouching(boolean touching) {
        this.touching = touching;
    }

    /** A touch is taken from the gesture view while an ad plays or the controls are locked. */
    public boolean interceptTouch(View view, MotionEvent event) {
        return isAdBlockingGesture() || (touching && isLocked());
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setPendingPlay(boolean pendingPlay) {
        this.pendingPlay = pendingPlay;
    }

    public boolean isPendingPlay() {
        return pendingPlay;
    }

    public void setUserPlayed(boolean userPlayed) {
        this.userPlayed = userPlayed;
    }

    // ---- controller ----

    public void setControllerState(int controllerState) {
        this.controllerState = controllerState;
    }

    public boolean isControllerShowing() {
        return controllerState == 1;
    }

    public boolean isControlsHidden() {
        return controllerState == 0;
    }

    public boolean shouldHideController() {
        return controllerState == 1 && showType != null && !showType.isPanel();
    }

    public boolean isControllerStateInvalid() {
        return controllerState == 1 && showType == null;
    }

    public void setShowType(PlayerControllerController.ShowType showType) {
        this.showType = showType;
    }

    public PlayerControllerController.ShowType getShowType() {
        return showType;
    }

    public PlayerControllerController.ShowType getControllerShowType() {
        return showType;
    }

    /** The player is taken by a mini-video cut, a screenshot share or an error page. */
    public boolean isLocked() {
        return recordingMiniVideo || cuttingMiniVideo || shotSharing;
    }

    public boolean isControllerLocked() {
        return isLocked();
    }

    public boolean isScreenLocked() {
        return isLocked() || sharing;
    }

    public boolean isControllerDisabled() {
        return errorShown;
    }

    public boolean isButtonsDisabled() {
        return errorShown || isAdPlaying();
    }

    public boolean isGestureDisabled() {
        return isLocked() || errorShown;
    }

    public boolean isHideAnimationDisabled() {
        return isLocked();
    }

    public boolean isTitleDisabled() {
        return cuttingMiniVideo;
    }

    public boolean isTitlePinned() {
        return recordingMiniVideo;
    }

    public boolean isCutBarPinned() {
        return cuttingMiniVideo;
    }

    public boolean isTipsHidden() {
        return isLocked() || errorShown;
    }

    public boolean isLoadingDisabled() {
        return errorShown || casting;
    }

    public boolean isVoiceTipDisabled() {
        return muted;
    }

    public boolean isCoverBlocked() {
        return errorShown;
    }

    public boolean isVoteBlocked() {
        return isLocked() || sharing;
    }

    public void setErrorShown(boolean errorShown) {
        this.errorShown = errorShown;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    public void setShotSharing(boolean shotSharing) {
        this.shotSharing = shotSharing;
    }

    public void setRecordingMiniVideo(boolean recordingMiniVideo) {
        this.recordingMiniVideo = recordingMiniVideo;
    }

    public void setCuttingMiniVideo(boolean cuttingMiniVideo) {
        this.cuttingMiniVideo = cuttingMiniVideo;
    }

    public void setFavoriteEnabled(boolean favoriteEnabled) {
        this.favoriteEnabled = favoriteEnabled;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    // ---- volume ----

    private AudioManager audioManager() {
        Context context = QQLiveApplication.getAppContext();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getVolume() {
        AudioManager am = audioManager();
        return am == null ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        AudioManager am = audioManager();
        return am == null ? 0 : am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public boolean isVolumeAdjustable() {
        return !muted;
    }

    public boolean isVolumeStepMode() {
        return false;
    }

    // ---- casting ----

    public void setCasting(boolean casting) {
        this.casting = casting;
    }

    public boolean isCasting() {
        return casting;
    }

    public boolean isDlnaCasting() {
        return casting;
    }

    public boolean isDlnaMode() {
        return casting;
    }

    public boolean isDlnaPlaying() {
        return casting && castShown;
    }

    public void setCastShown(boolean castShown) {
        this.castShown = castShown;
    }

    public boolean isDlnaHidden() {
        return !castShown;
    }

    public boolean isDlnaDisabled() {
        return isSimpleMode();
    }

    public void setPlayerList(List<VideoDefinition> playerList) {
        this.playerList = playerList;
    }

    public void setCurrentPlayer(VideoDefinition currentPlayer) {
        this.currentPlayer = currentPlayer;
    }

    public VideoDefinition getCastInfo() {
        return currentPlayer;
    }

    public boolean isChangeDeviceEnabled() {
        return casting && playerList != null && playerList.size() > 1;
    }
}
