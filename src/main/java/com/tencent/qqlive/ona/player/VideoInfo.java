/*
 * Mutable description of one playable item, which callers read and update through accessors.
 * Instances come only from the four package-private static factories near the end. Each factory
 * wraps one private constructor with its own set of defaults, so code outside the package goes
 * through VideoInfoFactory. Identity is the pair pid and vid: equals and hashCode use only these
 * two, and mergeFrom copies metadata from another instance only when one of them matches. The
 * remaining members are plain accessors plus derived checks on type, videoType, playType and
 * dataTag.
 */
package com.tencent.qqlive.ona.player;

import android.text.TextUtils;

import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveCameraInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVideoItemData;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.ONAVideoListPlayer;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoInfoPosterItem;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields that no constructor sets keep their Java defaults (null, false, 0) until a setter runs.
 */
public class VideoInfo {
    //播放ID
    private String pid;

    //视频ID
    private String vid;

    private String title;

    private int uiFlag;
    private String extra;

    private Poster poster;
    private String posterUrl;
    private String horizontalImg;
    private Poster horizontalPoster;
    private boolean dmEnabled;
    private boolean trailer;
    private boolean payable;
    private boolean subscribed;
    /**
     * Checked against isPlayableType, which accepts 1 or 103, and against isTypeNone, which tests
     * 0.
     */
    private int type;
    private int paidType;

    /**
     * The basic and live constructors set 1, createSimple and createFromParts set 2, and
     * setPlayType can change it later.
     */
    private int playType;
    /**
     * isSingleVideo tests for 8 and isSpecialType tests a fixed set; the basic and simple
     * constructors start it at 8.
     */
    private int videoType;
    private String previewUrl;

    //续播时间点
    private long startTime;
    /**
     * skipStart and skipEnd arrive from VideoInfoFactory already multiplied by 1000, the same
     * scale as startTime.
     */
    private long skipStart;
    private long skipEnd;
    private String defaultDefinition;
    private String playUrl;

    private VideoAttentItem attentItem;

    private boolean autoNext = false;

    private String albumId;
    private String lid;
    private String channelId;
    private boolean fromScreenShot;

    private String payId;

    private boolean played;

    private String pageKey;
    private Action action;

    private VideoItemData videoItem;
    private VideoInfoPosterItem posterItem;
    private ONAVideoListPlayer listPlayer;
    private LiveVideoItemData liveItem;

    /**
     * Only the live constructor and setRelatedVid set this; the other constructors leave it null.
     */
    private String relatedVid;
    private boolean noWatchHistory;

    private String definition;
    private String playbackSource;

    private String cacheKey;

    private ArrayList<MarkLabel> titleMarkLabels;
    private ArrayList<ActorInfo> actors;
    private String positionText;
    private String shareUrl;
    /**
     * Each constructor sets this to a ShareInfo; replaceShareData and mergeFrom can swap it later.
     */
    private ShareInfo shareData;
    private ActionBarInfo actionBarInfo;
    private List<LiveCameraInfo> liveCameras;

    private String sourceTag;

    /**
     * mergeFrom overwrites this along with the metadata.
     */
    private int retryCount;
    private boolean seriesFlag;
    private int playMode;//播放模式

    private boolean skipable;
    private boolean downloaded;
    private boolean ready;
    private boolean hasInteract;
    private boolean hasWatchRecord;
    private boolean dataFlag;

    /**
     * Empty in most constructors; isNeedFetch treats an empty value as needing a fetch.
     */
    private String dataTag;
    private boolean watched = false;
    private long tryPlayTime;//试看总时长

    /**
     * Public as well as exposed through isPlaying and setPlaying, so writes can bypass the setter.
     */
    public boolean playing;
    private boolean cached;
    private boolean loaded;
    private boolean favorite;
    private boolean vipOnly;//该视频是否只有会员可以播放
    private String imgUrl;
    private String coverUrl;
    private ShareItem shareItem;
    public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}
	public boolean getVipOnly() {
		return vipOnly;
	}
	public void setVipOnly(boolean vipOnly) {
		this.vipOnly = vipOnly;
	}
	public long getTryPlayTime() {
		return tryPlayTime;
	}
	public int getPlayMode() {
		return playMode;
	}
	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	public void setVideoItem(VideoItemData videoItem) {
		this.videoItem = videoItem;
	}
	
	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public boolean isPaid() {
		return paid;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void setRelatedVid(String relatedVid) {
        this.relatedVid = relatedVid;
    }

	public boolean isCached() {
		return cached;
	}

	public void setCached(boolean cached) {
		this.cached = cached;
	}
	
	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	
	public boolean isReady() {
		return ready;
	}

	public boolean isWatched() {
		return watched;
	}

	public void setWatched(boolean watched) {
		this.watched = watched;
	}

	/**
	 * VideoInfoFactory sets this from isPayable right after construction; no constructor touches
	 * it, so instances from createBasic start as false.
	 */
	private boolean paid;

    /**
     * Used by createBasic. Identity is the pid alone, with vid and title empty; playType and type
     * are 1 and videoType is 8.
     */
    private VideoInfo(String pid, String playUrl) {
        this.vid = "";
        this.title = "";
        this.pid = pid;
        this.playType = 1;
        this.payable = true;
        this.subscribed = false;
        this.type = 1;
        this.paidType = 0;
        this.posterUrl = "";
        this.payId = "";
        this.albumId = "";
        this.horizontalImg = "";
        this.dmEnabled = false;
        this.trailer = false;
        this.videoType = 8;
        this.previewUrl = "";
        this.startTime = 0;
        this.skipStart = 0;
        this.skipEnd = 0;
        // Read from settings at construction, so a later change to the setting does not reach this
        // instance unless setDefaultDefinition is called.
        this.defaultDefinition = SettingManager.getPlayerDefinition().getKey();
        this.attentItem = null;
        this.poster = null;
        this.dataTag = "";
        this.extra = null;
        this.shareData = new ShareInfo();
        this.titleMarkLabels = null;
        this.actors = null;
        this.positionText = "";
        this.seriesFlag = false;
        this.hasInteract = false;
        this.hasWatchRecord = false;
        this.playUrl = playUrl;
        this.played = false;
        this.videoItem = null;
        this.liveCameras = null;
    }

    /**
     * Used by createFromParts, which always passes playType 2. pid and playUrl stay empty, so
     * identity rests on vid.
     */
    private VideoInfo(String vid, String title, int playType, boolean payable, int type, int paidType, 
			String posterUrl, String payId, String albumId, String horizontalImg, boolean dmEnabled, 
			boolean trailer, int videoType, String previewUrl, long startTime, 
			long skipStart, long skipEnd, String defaultDefinition, VideoAttentItem attentItem, Poster poster, String dataTag, String extra, ArrayList<MarkLabel> titleMarkLabels, 
			boolean hasInteract, boolean hasWatchRecord, VideoItemData videoItem, boolean autoNext, Poster horizontalPoster, long tryPlayTime, ShareItem shareItem) {
        this.vid = vid;
        this.title = title;
        this.pid = "";
        this.playType = playType;
        this.payable = payable;
        this.subscribed = false;
        this.type = type;
        this.paidType = paidType;
        this.posterUrl = posterUrl;
        this.payId = payId;
        this.albumId = albumId;
        this.horizontalImg = horizontalImg;
        this.dmEnabled = dmEnabled;
        this.trailer = trailer;
        this.videoType = videoType;
        this.previewUrl = previewUrl;
        this.startTime = startTime;
        this.skipStart = skipStart;
        this.skipEnd = skipEnd;
        this.defaultDefinition = defaultDefinition;
        this.attentItem = attentItem;
        this.poster = poster;
        this.dataTag = dataTag;
        this.extra = extra;
        // A null ShareItem gives an empty ShareInfo instead of null.
        if(shareItem == null)
        	this.shareData = new ShareInfo();
        else
        	this.shareData = new ShareInfo(shareItem);
        this.titleMarkLabels = titleMarkLabels;
        this.actors = null;
        // Unlike the basic constructor, positionText starts as null here, so callers cannot assume
        // an empty string.
        this.positionText = null;
        this.seriesFlag = false;
        this.hasInteract = hasInteract;
        this.hasWatchRecord = hasWatchRecord;
        this.playUrl = "";
        this.played = false;
        this.videoItem = videoItem;
        this.autoNext = autoNext;
        this.horizontalPoster = horizontalPoster;
        this.tryPlayTime = tryPlayTime;
    }

    /**
     * Used by createSimple. paidType starts at 8 here, against 0 in the basic and live
     * constructors, and extra is an empty string where the basic constructor uses null.
     */
    private VideoInfo(String vid, String title, String posterUrl, int playType, boolean payable,
                      long startTime, String defaultDefinition, boolean noWatchHistory) {
        this.vid = vid;
        this.title = title;
        this.playType = playType;
        this.payable = payable;
        this.subscribed = false;
        this.startTime = startTime;

        this.pid = "";
        this.type = 1;
        this.paidType = 8;
        this.posterUrl = posterUrl;
        // Only this constructor takes noWatchHistory; the others leave it false until
        // setNoWatchHistory is called.
        this.noWatchHistory = noWatchHistory;

        this.payId = "";
        this.albumId = "";
        this.horizontalImg = "";
        this.dmEnabled = false;
        this.trailer = false;
        this.videoType = 8;
        this.previewUrl = "";
        this.skipStart = 0;
        this.skipEnd = 0;
        this.defaultDefinition = defaultDefinition;
        this.attentItem = null;
        this.poster = null;
        this.dataTag = "";
        this.extra = "";
        this.shareData = new ShareInfo();
        this.titleMarkLabels = null;
        this.actors = null;
        this.positionText = null;
        this.seriesFlag = false;
        this.hasInteract = false;
        this.hasWatchRecord = false;
        this.playUrl = "";
        this.played = false;
        this.videoItem = null;
        this.watched = false;
        this.liveCameras = null;
    }

    /**
     * Used by createFromLists. pid identifies the item while vid and title stay empty, so equals
     * and hashCode depend on pid; playType and type are fixed at 1.
     */
    private VideoInfo(String pid, String relatedVid, boolean payable, String posterUrl, String horizontalImg,
                      boolean dmEnabled, boolean trailer, int videoType, String defaultDefinition, VideoAttentItem attentItem,
                      String extra, ArrayList<MarkLabel> titleMarkLabels, ArrayList<ActorInfo> actors, String positionText,
                      boolean seriesFlag, String playUrl, ShareItem shareItem) {
        this.vid = "";
        this.title = "";
        this.pid = pid;
        this.relatedVid = relatedVid;
        this.playType = 1;
        this.payable = payable;
        this.subscribed = false;
        this.type = 1;
        this.paidType = 0;
        this.posterUrl = posterUrl;
        this.payId = "";
        this.albumId = "";
        this.horizontalImg = horizontalImg;
        this.dmEnabled = dmEnabled;
        this.trailer = trailer;
        this.videoType = videoType;
        this.previewUrl = "";
        this.startTime = 0;
        this.skipStart = 0;
        this.skipEnd = 0;
        this.defaultDefinition = defaultDefinition;
        this.attentItem = attentItem;
        this.poster = null;
        this.dataTag = "";
        this.extra = extra;
        if(shareItem == null)
        	this.shareData = new ShareInfo();
        else
        	this.shareData = new ShareInfo(shareItem);
        this.titleMarkLabels = titleMarkLabels;
        this.actors = actors;
        this.positionText = positionText;
        this.seriesFlag = seriesFlag;
        this.hasInteract = false;
        this.hasWatchRecord = false;
        this.playUrl = playUrl;
        this.played = false;
        this.videoItem = null;
        this.liveCameras = null;
    }

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
    
    public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
    public ShareItem getShareItem() {
		return shareItem;
	}

	public void setShareItem(ShareItem shareItem) {
		this.shareItem = shareItem;
	}

	public void setPosterItem(VideoInfoPosterItem item) {
    	this.posterItem = item;
    }

    public VideoInfoPosterItem getPosterItem() {
    	return this.posterItem;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setListPlayer(ONAVideoListPlayer listPlayer) {
        this.listPlayer = listPlayer;
    }

    public ONAVideoListPlayer getListPlayer() {
        return this.listPlayer;
    }

    public String getPageKey() {
        return this.pageKey;
    }

    public Action getAction() {
        return this.action;
    }
    
    public ActionBarInfo getActionBarInfo(){
    	return this.actionBarInfo;
    }
    
    public boolean getFavorite()
    {
    	return favorite;
    }

    
    public void setFavorite(boolean isFavorite)
    {
    	this.favorite = isFavorite;
    }
    
    /**
     * Creates the ActionBarInfo lazily, so getActionBarInfo returns null until the first call
     * here; later calls only replace the title.
     */
    public void setActionBarTitle(String barTxt) {
        if(actionBarInfo == null) {
            actionBarInfo = new ActionBarInfo();
        }
        actionBarInfo.title = barTxt;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getLid() {
        return lid;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isFromScreenShot() {
        return fromScreenShot;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isAutoNext() {
        return autoNext;
    }

    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
    	// Returns the share data's circle key, or an empty string when there is no share data.
    	return this.shareData == null ? "" : this.shareData.getCircleKey();
    }
    public boolean isShareEnabled(){
    	// Sharing counts as enabled only when share data exists and reports a circle key.
    	return this.shareData == null ? false : this.shareData.hasCircleKey();
    }

	public String getHorizontalImg() {
		return horizontalImg;
	}

	public boolean isDmEnabled() {
		// TextUtils.isEmpty is true for null or "", so with no horizontal image this returns false
		// whatever dmEnabled holds; for example, dmEnabled true with horizontalImg "" gives false.
		if (TextUtils.isEmpty(this.horizontalImg)) {
			return false;
		}
		return dmEnabled;
	}
	
	public boolean isTrailer(){
		return trailer;
	}

	public int getVideoType() {
		return videoType;
	}

	public String getPreviewUrl() {
		// Null is reported as an empty string; getPlayUrl, getTitle and getSourceTag follow the
		// same pattern.
		return previewUrl == null ? "" :previewUrl;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public long getSkipStart() {
		return skipStart;
	}

	public long getSkipEnd() {
		return skipEnd;
	}

    public void setNoWatchHistory(boolean flag) {
        this.noWatchHistory = flag;
    }
    
    public boolean isNoWatchHistory() {
        return this.noWatchHistory;
    }

	public void setDefaultDefinition(String defaultDefinition) {
		this.defaultDefinition = defaultDefinition;
	}

	public String getDefaultDefinition() {
		return defaultDefinition;
	}

	public VideoAttentItem getAttentItem() {
		return attentItem;
	}

	public void setAttentItem(VideoAttentItem attentItem) {
		this.attentItem = attentItem;
	}

	public Poster getPoster() {
		return poster;
	}
	
	public void setPoster( Poster poster) {
		this.poster = poster;
	}
	
	public void setUiFlag(int flag) {
		this.uiFlag = flag;
	}
	
	public String getDataTag() {
		return dataTag;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public ShareInfo getShareData() {
		return shareData;
	}

	public ArrayList<MarkLabel> getTitleMarkLabels() {
		return titleMarkLabels;
	}

	public ArrayList<ActorInfo> getActors() {
		return actors;
	}

	public int getPaidType() {
		return paidType;
	}

	public boolean isHasInteract() {
		return hasInteract;
	}

	public boolean isHasWatchRecord() {
		return hasWatchRecord;
	}

	public boolean isDataFlag() {
		return dataFlag;
	}

	public void setDataFlag(boolean dataFlag) {
		this.dataFlag = dataFlag;
	}

	public String getPlayUrl() {
		return playUrl == null ? "" : playUrl;
	}

	public String getRelatedVid() {
		return relatedVid;
	}

	public boolean isPlayed() {
		return played;
	}

	public void setPlayed(boolean played) {
		this.played = played;
        // Each call writes a debug log line with the new value.
        AppLog.d("VideoInfo", "setPlayed( " + played + " )");
    }
	public void setPlaybackSource(String playbackSource) {
		this.playbackSource = playbackSource;
	}
	public String getPlaybackSource() {
		return this.playbackSource;
	}
	public Poster getHorizontalPoster() {
		return horizontalPoster;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public String getSourceTag() {
		return sourceTag == null ? "" : sourceTag;
	}

	public boolean isSkipable() {
		return skipable;
	}

	public void setSkipable(boolean skipable) {
		this.skipable = skipable;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public int getType() {
		return type;
	}

	public int getPlayType() {
		return playType;
	}

	public boolean isPayable() {
		return payable;
	}

	public void setPayable(boolean payable) {
		this.payable = payable;
	}
	
	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTitle() {
		return title == null ? "" : title;
	}
	
	public String getVid() {
		return vid;
	}
	
	public VideoItemData getVideoItem() {
		return videoItem;
	}
	
	/**
	 * No constructor or factory shown sets liveItem, so getStreamId and getPlayState only see live
	 * data after this call.
	 */
	public void setLiveItem(LiveVideoItemData liveItem) {
		this.liveItem = liveItem;
	}
	
	public void replaceShareData(ShareItem item) {
		// A null item leaves the current share data in place instead of clearing it.
		if(item != null)
			this.shareData = new ShareInfo(item);
	}
	
	public void setLiveCameras(List<LiveCameraInfo> liveCameras) {
		this.liveCameras = liveCameras;
	}

	public void setPlayType(int playType) {
		this.playType = playType;
	}
	
	public boolean isPayRequired() {
		// True when any of three holds: videoType is 8, the item is downloaded, or tryPlayTime is
		// positive. For example, videoType 4, not downloaded and tryPlayTime 0 gives false.
		return (isSingleVideo() || isDownloaded() || getTryPlayTime() > 0);
	}

	public boolean isSpecialType() {
		// Matches exactly the videoType values 4, 5, 6, 7 or 99; any other value, including 8,
		// gives false.
		return videoType == 4 || videoType == 5 || videoType == 7|| videoType == 6
				|| videoType == 99;
	}

	public boolean isNeedFetch() {
		// True for a playable type even when dataTag is set; for any other type, true only when
		// dataTag is null or empty. For example, type 0 with dataTag "x" gives false.
		return isPlayableByType() || TextUtils.isEmpty(dataTag);
	}
	
	public boolean isPlayableByType() {
		return isPlayableType(type);
	}
	
	public boolean isTypeNone() {
		return getType() == 0;
	}
	public static boolean isPlayableType(int type) {
		// Static so callers can test a raw type value; only 1 and 103 pass, so type 0 (see
		// isTypeNone) does not.
		return (1 == type)|| (103 == type);
	}

    public boolean isSingleVideo() {
        return videoType == 8;
    }

    public boolean hasPayId() {
    	return !TextUtils.isEmpty(payId);
    }
    
    public boolean isPlayTypeOne(){
    	return getPlayType() == 1 ? true : false;
    }
    public boolean isPlayTypeTwo(){
    	return getPlayType() == 2 ? true : false;
    }
    public boolean isPlayTypeThree(){
    	return getPlayType() == 3 ? true : false;
    }
    
    /**
     * 有vid或pid，或类型不可直接播放时返回true。
     */
    public boolean hasPlayableIdentity() {
    	// Example: type 1 with empty vid and pid gives false; the same empty ids with type 0 give
    	// true, because a non-playable type passes on its own.
    	if (!TextUtils.isEmpty(vid) || !TextUtils.isEmpty(pid) 
    			|| !isPlayableByType())
    		return true;
    	return false;
    }

    /**
	 * 是否直播开关
	 */
	private boolean inLive = false;
	public boolean isInLive() {
		return inLive;
	}
	
	public void setInLive(boolean inLive) {
		this.inLive = inLive;
	}

	/** Live info (pay state) was checked for this stream; cleared to check again. */
	private boolean liveInfoChecked;
	/** The next load asks the server again instead of reusing what it has. */
	private boolean forceRefresh;
	/** The live cover (overlay) was shown for this stream. */
	private boolean overlayShown;

	public boolean isLiveInfoChecked() {
		return liveInfoChecked;
	}

	public void setLiveInfoChecked(boolean liveInfoChecked) {
		this.liveInfoChecked = liveInfoChecked;
	}

	public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	public void setOverlayShown(boolean overlayShown) {
		this.overlayShown = overlayShown;
	}

	/** Stream of the live item, null when there is none. */
	public String getStreamId() {
		return liveItem == null ? null : liveItem.streamId;
	}

	/** Pay state of the live stream, 0 when there is no live item. */
	public int getPlayState() {
		return liveItem == null ? 0 : liveItem.payStatus;
	}
    
    @Override
    public String toString() {
        // With a vid the text is just the vid; otherwise it shows pid and definition, led by a
        // comma.
        return !TextUtils.isEmpty(vid) ? "vid:" + vid : (",pid:"+ pid + ",definition:" + getDefaultDefinition());
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, treating null as 0, so equal objects
        // hash alike; with both fields null the result is 31 * 31 = 961.
        return 31 * ((pid == null ? 0 : pid.hashCode()) + 31) + (vid == null ? 0 : vid.hashCode());
    }

    @Override
    public boolean equals(Object o) {
    	if (this == o)
    		return true;
    	// Comparing getClass rather than using instanceof means a subclass instance never equals a
    	// plain VideoInfo.
    	if (o == null || getClass() != o.getClass())
    		return false;
    	VideoInfo other = (VideoInfo) o;
    	// A null pid matches only a null pid; an empty string does not equal null here, although
    	// TextUtils treats both as empty elsewhere.
    	if (pid == null) {
    		if (other.pid != null)
    			return false;
    	} else if (!pid.equals(other.pid))
    		return false;
    	if (vid == null) {
    		if (other.vid != null)
    			return false;
    	} else if (!vid.equals(other.vid))
    		return false;
    	return true;
    }

	/**
	 * 通过vid、标题、图片、是否付费和开始时间创建VideoInfo
	 * @param vid 视频ID
	 * @param title 视频的标题
	 * @param posterUrl 视频封面图的链接
	 * @param payable 收费标记
	 * @param startTime 续播时间
	 * @param definition 播放清晰度
	 * @param isGoWatch 是否不记录观看历史
	 * @return 非null的VideoInfo对象
	 */
	static VideoInfo createSimple(String vid, String title, String posterUrl, boolean payable,
										 long startTime, String definition, boolean isGoWatch) {
		// playType is fixed at 2, and isGoWatch becomes noWatchHistory.
		return new VideoInfo(vid, title, posterUrl,
				2, payable, startTime, definition, isGoWatch);
	}

	static VideoInfo createFromParts(String vid, String title, boolean payable, int type, int paidType,
			String posterUrl, String payId, String albumId, String horizontalImg, boolean dmEnabled, 
			boolean trailer, int videoType, String previewUrl, long startTime, 
			long skipStart, long skipEnd, String defaultDefinition, VideoAttentItem attentItem, Poster poster, String dataTag, String extra, ArrayList<MarkLabel> titleMarkLabels, 
			boolean hasInteract, boolean hasWatchRecord, VideoItemData videoItem, boolean autoNext, Poster horizontalPoster, long tryPlayTime, ShareItem shareItem) {
		// Every argument passes through in order, with playType 2 inserted after title.
		return new VideoInfo(vid, title, 2, payable,
				type, paidType, posterUrl, payId, albumId, horizontalImg, dmEnabled, trailer,
				videoType, previewUrl, startTime, skipStart, skipEnd, defaultDefinition, attentItem, poster, dataTag, extra, titleMarkLabels,
				hasInteract, hasWatchRecord, videoItem, autoNext, horizontalPoster, tryPlayTime, shareItem);
	}
	
	/**
	 * 创建直播视频信息
	 * 
	 * @param streamID
	 * @param pid
	 * @return 非null的VideoInfo对象
	 */
	static VideoInfo createFromLists(String streamID, String pid, boolean payable, String posterUrl, String horizontalImg, 
			boolean dmEnabled, boolean trailer, int videoType, 
			String defaultDefinition, VideoAttentItem attentItem, String extra, ArrayList<MarkLabel> titleMarkLabels,
			ArrayList<ActorInfo> actors, String positionText, boolean seriesFlag, String playUrl, ShareItem shareItem) {
		// Arguments pass through in order to the live constructor, so streamID fills that
		// constructor's pid slot and pid fills relatedVid.
		return new VideoInfo(streamID, pid, payable, posterUrl, horizontalImg, dmEnabled, trailer,
				videoType, defaultDefinition, attentItem, extra, titleMarkLabels, actors, positionText, seriesFlag, playUrl, shareItem);

	}

	/**
	 * 创建基本的VideoInfo对象
	 * @param pid 播放ID
	 * @param playUrl 播放地址
	 * @return 非null的VideoInfo对象
	 */
	static VideoInfo createBasic(String pid, String playUrl) {
		return new VideoInfo(pid, playUrl);
	}

	/**
	 * Inject the fields of the provide VideoInfo(for now, only some are valid)
	 * and return true if injection occupied
	 *
	 * @param videoInfo VideoInfo object
	 * @return true if the injection occupied and false otherwise
	 */
	public boolean mergeFrom(VideoInfo videoInfo) {
		boolean status = false;
		// && binds tighter than ||, so this reads as (vid non-empty and equal) or (pid non-empty
		// and equal). For example, matching vids "a" merge even if the pids differ, while a source
		// with empty vid and pid never merges and returns false.
		if (videoInfo != null &&
				(!TextUtils.isEmpty(videoInfo.getVid()) && videoInfo.getVid().equals(this.vid)
						|| !TextUtils.isEmpty(videoInfo.getPid()) && videoInfo.getPid().equals(this.pid))) {
			// Fields are assigned by reference: share data, label lists, posters and the item
			// object end up shared with the source. vid, pid, title, playType, type, videoType,
			// startTime and the skip points stay unchanged.
			this.payId = videoInfo.payId;
			this.albumId = videoInfo.albumId;
			this.posterUrl = videoInfo.posterUrl;
			this.titleMarkLabels = videoInfo.titleMarkLabels;
			this.horizontalImg = videoInfo.horizontalImg;
			this.dmEnabled = videoInfo.dmEnabled;
			this.trailer = videoInfo.trailer;
			this.attentItem = videoInfo.attentItem;
			this.videoItem = videoInfo.videoItem;
			this.poster = videoInfo.poster;
			this.shareData = videoInfo.shareData;
			this.hasInteract = videoInfo.hasInteract;
			this.hasWatchRecord = videoInfo.hasWatchRecord;
			// retryCount is overwritten too, so a merge replaces this instance's retry count with
			// the source's.
			this.retryCount = videoInfo.retryCount;
			this.paidType = videoInfo.paidType;
			this.horizontalPoster = videoInfo.horizontalPoster;
			status = true;
		}
		return status;
	}
    
}
