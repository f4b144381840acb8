/*
 * A feed cell for a video list: a 16:9 poster area sits on top and hosts a shared portrait player,
 * and a horizontal strip of poster cells sits below it. Data comes in through setData/SetData,
 * which fill the big poster and the strip adapter from an ONAVideoListPlayer. Strip clicks and the
 * pause control choose mCurrentVideoInfoPosterItem and call performPlay, which builds a VideoInfo
 * and hands it to the shared instance returned by HotSpotPlayer.getInstance(). Player callbacks
 * switch between the stopped UI and the playing UI, and when a video ends they move on to the next
 * item. The cell owns playback when the player's play position equals mPosition, and the host feed
 * drives auto-play through launchVideoPlayer and the exposure methods.
 */
package com.tencent.qqlive.ona.onaview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;
import com.tencent.qqlive.ona.channel.SimplePlayerListener;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.VideoInfoFactory;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONAVideoListPlayer;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoInfoPosterItem;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.VideoPosterIconView;
import com.tencent.qqlive.views.ONAHListView;
import com.tencent.qqlive.views.hlistview.widget.AdapterView;
import com.tencent.qqlive.views.hlistview.widget.OnItemClickListener;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the pause control and the player container, and as the item
 * click listener for the strip.
 */
public class ONAVideoListPlayerView extends LinearLayout implements View.OnClickListener, IONAView, OnItemClickListener {

    private static final String TAG = "ONAVideoListPlayerView";

    //数据来源
    ONAVideoListPlayer mStructHolder;
    /**
     * The item that is loaded or about to be loaded. It is reset to item 0 by fillDataToView and
     * by setStopUI(true), set by strip clicks, and replaced by the player callbacks, which can
     * leave it null when no item matches.
     */
    VideoInfoPosterItem mCurrentVideoInfoPosterItem;

    private ONAHListView mVideoListView;
    private ONAVideoListAdapter mOnaVideoListAdapter;
    protected RelativeLayout mPlayerContainer;
    VideoPosterIconView mVideoIcon;
    View mControllerPause;
    private View mQQLivePlayerView;

    private UIController uiController;
    private IVideoViewBase mediaPlayerView;
    private VideoInfo mVideoInfo;

    /**
     * Feed position of this cell, assigned in setData and -1 before that. It is compared with
     * HotSpotPlayer.getPlayPosition() to tell whether this cell owns playback, and it is passed to
     * setPlayState.
     */
    private int mPosition = -1;

    private String mChannelId;

    /**
     * The feed's adapter. When the data is set but not auto-played, setPlayerData notifies it so
     * the feed rebinds its cells.
     */
    private BaseAdapter mRootAdapter;

    private Context mContext;
    private HotSpotPlayer mHotSpotPlayer;
    private ActionClickListener mListener;

    public ONAVideoListPlayerView(Context context) {
        super(context);
        init(context);
    }

    public ONAVideoListPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        AppLog.info(TAG, "init");
        mContext = context;
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, so root and this are the same view.
        View root = LayoutInflater.from(context).inflate(R.layout.ona_layout_video_list_player_item, this);
        setOrientation(VERTICAL);

        mPlayerContainer = (RelativeLayout) root.findViewById(R.id.player_container);

        mVideoListView = (ONAHListView) root.findViewById(R.id.video_list_view);

        mOnaVideoListAdapter = new ONAVideoListAdapter(context, mVideoListView);
        mVideoListView.setAdapter(mOnaVideoListAdapter);
        mVideoListView.setOnItemClickListener(this);
        mQQLivePlayerView = mPlayerContainer.findViewById(R.id.qqlive_player_view);
        mVideoIcon = (VideoPosterIconView) root.findViewById(R.id.video_icon);
        mControllerPause = root.findViewById(R.id.controller_pause);
        // Worked example: a 1080 px screen at density 3 makes 26 dp equal 78 px, so width = 1002
        // and height = 1002 * 9 / 16 = 563 after integer division.
        int width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 26);
        final int height = width * 9 / 16;   //16:9 比例
        mVideoIcon.setSize(width, height);
        mVideoIcon.setVisibility(View.VISIBLE);
        mPlayerContainer.setOnClickListener(this);
        mControllerPause.setOnClickListener(this);
        // The container height is applied from a posted Runnable, so it runs on a later pass of
        // the UI thread. The captured height is final so the anonymous class can read it.
        mPlayerContainer.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mPlayerContainer.getLayoutParams();
                layoutParams.height = height;
                mPlayerContainer.setLayoutParams(layoutParams);
            }
        });

        // The UI controller and the video view are created once per cell, against the same player
        // view, and are reused by every loadVideoPortrait call. setData compares getPortraitUI()
        // with uiController to see whether the current portrait UI belongs to this cell.
        uiController = HotSpotPlayer.getInstance().createPortraitUI(context, mQQLivePlayerView);
        mediaPlayerView = HotSpotPlayer.getInstance().createVideoView(context,  mQQLivePlayerView);
        mHotSpotPlayer = HotSpotPlayer.getInstance();
    }

    /**
     * Finds the index of the longest non-empty title, and ties keep the earlier index. For title
     * lengths [5, 12, 12, 3] the index is 1. An empty list, or a list with no titles, gives 0. The
     * strip then sizes its height from that item, so every cell has room for the longest title.
     */
    private void setMaxTextHeight(ArrayList<VideoInfoPosterItem> videoInfoPosterItemArrayList) {
        int index = 0; //先找出标题最长的index
        if (!CommonUtils.isEmpty(videoInfoPosterItemArrayList)) {
            int maxLength = 0;
            for (int i = 0; i < videoInfoPosterItemArrayList.size(); i++) {
                VideoInfoPosterItem item = videoInfoPosterItemArrayList.get(i);
                if (item != null && item.videoItem != null && item.videoItem.poster != null) {
                    String title = item.videoItem.poster.firstLine;
                    if (!TextUtils.isEmpty(title)) {
                        int l = title.length();
                        if (l > maxLength) {
                            index = i;
                            maxLength = l;
                        }
                    }
                }
            }
        }
        mVideoListView.adjustHeightForItem(index);
    }

    /**
     * Shows the poster and the pause control and hides the player view. With clearIndex it also
     * makes item 0 current, redraws the poster from item 0, and moves the strip highlight back to
     * 0. Without clearIndex, the current item and the highlight stay as they are.
     */
    final void setStopUI(boolean clearIndex) {
        if (mControllerPause != null) {
            mControllerPause.setVisibility(View.VISIBLE);
            mVideoIcon.setVisibility(View.VISIBLE);
            mQQLivePlayerView.setVisibility(View.GONE);
            if (clearIndex) {
                if (isValidData(mStructHolder)) {
                    mCurrentVideoInfoPosterItem = mStructHolder.items.get(0);
                    if (isValidData(mCurrentVideoInfoPosterItem)) {
                        Poster posterData = mCurrentVideoInfoPosterItem.videoItem.poster;
                        if (posterData != null) {
                            if (!TextUtils.isEmpty(posterData.imageUrl)) {
                                mVideoIcon.setImageUrl(posterData.imageUrl);
                            } else {
                                mVideoIcon.setDefaultImage();
                            }
                            mVideoIcon.convertMarkLabels(posterData.markLabelList);
                        } else {
                            mVideoIcon.clearLabels();
                        }
                    }
                }
                // This runs even when the struct is invalid, so the highlight still returns to the
                // first cell.
                seekTo(0);
            }
        }
    }

    /**
     * Scrolls the strip and moves the adapter's highlight together. The adapter ignores negative
     * positions.
     */
    private void seekTo(int position) {
        mVideoListView.setSelection(position);
        mOnaVideoListAdapter.setSelection(position);
    }

    /**
     * After clearing loopback and sending a pause event, the full-screen flag is true only when
     * isLoopback is false, isOutputMuted is true and isMuted is false. Every other combination
     * sends false. It then hides the poster and the pause control so the player view shows.
     */
    final void setStartUI() {
        mHotSpotPlayer.setLoopback(false);
        mHotSpotPlayer.onPauseEvent();
        if (mHotSpotPlayer.isLoopback() || !mHotSpotPlayer.isOutputMuted() || mHotSpotPlayer.isMuted()) {
            HotSpotPlayer.getInstance().onFullScreenChanged(false);
        } else {
            HotSpotPlayer.getInstance().onFullScreenChanged(true);
        }
        mVideoIcon.setVisibility(View.GONE);
        mControllerPause.setVisibility(View.GONE);
    }

    /**
     * 检查确保当前播放器指向正确的视频。
     */
    private void ensurePlayerIndex() {
        // Works only while the player is playing in landscape. It highlights the strip item whose
        // vid matches the player's vid. The loop does not break, so with duplicate vids the last
        // match ends up highlighted.
        VideoInfo videoInfo = HotSpotPlayer.getInstance().getVideoInfo();
        if (videoInfo != null) {
            if (HotSpotPlayer.getInstance().isLandscapePlaying()) {
                String vid = videoInfo.getVid();
                if (!TextUtils.isEmpty(vid) && isValidData(mStructHolder)) {
                    List<VideoInfoPosterItem> items = mStructHolder.items;
                    int itemSize = items.size();
                    for (int i = 0; i < itemSize; i++) {
                        VideoInfoPosterItem posterItem = items.get(i);
                        if (isValidData(posterItem)) {
                            if (vid.equals(posterItem.videoItem.vid)) {
                                seekTo(i);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts the cell into the playing layout without reloading the video, changing a visibility
     * only when it differs. It then syncs the strip highlight with the playing vid.
     */
    private void ensurePlayerUI() {
        if (mQQLivePlayerView.getVisibility() != VISIBLE) {
            mQQLivePlayerView.setVisibility(VISIBLE);
        }
        if (mVideoIcon.getVisibility() != GONE) {
            mVideoIcon.setVisibility(GONE);
        }
        if (mControllerPause.getVisibility() != GONE) {
            mControllerPause.setVisibility(GONE);
        }
        ensurePlayerIndex();
    }

    /**
     * The poster is shown only when some other feed position owns the player, so a cell that is
     * playing keeps its player view on top. Item 0 becomes current, and the adapter is given the
     * struct's own list, not a copy.
     */
    private void fillDataToView(ONAVideoListPlayer struct) {
        if (isValidData(struct)) {
            if (mPosition != mHotSpotPlayer.getPlayPosition()) {
                mVideoIcon.setVisibility(View.VISIBLE);
            }
            mCurrentVideoInfoPosterItem = struct.items.get(0);
            if (mCurrentVideoInfoPosterItem != null) {
                Poster videoInfo = mCurrentVideoInfoPosterItem.videoItem.poster;
                if (videoInfo != null) {
                    if (!TextUtils.isEmpty(videoInfo.imageUrl)) {
                        mVideoIcon.setImageUrl(videoInfo.imageUrl);
                    } else {
                        mVideoIcon.setDefaultImage();
                    }
                    mVideoIcon.convertMarkLabels(videoInfo.markLabelList);
                } else {
                    mVideoIcon.clearLabels();
                }
                if (struct.items.size() > 0) {
                    mVideoListView.setVisibility(View.VISIBLE);
                } else {
                    mVideoListView.setVisibility(View.GONE);
                }
                mOnaVideoListAdapter.setData(struct.items);
                // This runs after the adapter has the new list, so the strip height is measured
                // against the new titles.
                setMaxTextHeight(struct.items);
            }
        }
    }

    /**
     * mContext is cast to Activity, so the view must be created with an Activity context before
     * this runs. The listener keeps mCurrentVideoInfoPosterItem in step with whatever the player
     * actually plays.
     */
    private void play() {
        mQQLivePlayerView.setVisibility(View.VISIBLE);
        mHotSpotPlayer.loadVideoPortrait((Activity)mContext, uiController, mediaPlayerView, new SimplePlayerListener() {
            @Override
            public void onSimplePlayerPlay(String vid) {
                // The first item whose vid equals the playing vid becomes current. If none
                // matches, current ends up null. An empty vid or an empty list leaves current
                // unchanged.
                List<VideoInfoPosterItem> items = mStructHolder.items;
                if (TextUtils.isEmpty(vid) || CommonUtils.isEmpty(items)) {
                    return;
                }
                mCurrentVideoInfoPosterItem = null;
                for (int i = 0, size = items.size(); i < size; i++) {
                    VideoInfoPosterItem temp = items.get(i);
                    if (temp.videoItem != null && TextUtils.equals(vid, temp.videoItem.vid)) {
                        mCurrentVideoInfoPosterItem = items.get(i);
                        break;
                    }
                }
            }
            @Override
            public void onSimplePlayerStop(VideoInfo videoInfo) {
                List<VideoInfoPosterItem> items = mStructHolder.items;
                if (videoInfo == null) {
                    setStopUI(false);
                } else if (CommonUtils.isEmpty(items)) {
                    setStopUI(true);
                } else {
                    mCurrentVideoInfoPosterItem = null;
                    for (int i = 0, size = items.size(); i < size; i++) {
                        VideoInfoPosterItem temp = items.get(i);
                        if (temp.videoItem != null && !TextUtils.isEmpty(videoInfo.getVid()) && TextUtils.equals(videoInfo.getVid(), temp.videoItem.vid)) {
                            // Incrementing i here also advances the loop. If the matched item is
                            // last, i reaches size and the loop ends without a match.
                            i++;
                            if (i < size) {
                                mCurrentVideoInfoPosterItem = items.get(i);
                                break;
                            }
                        }
                    }
                    if (mCurrentVideoInfoPosterItem != null) {
                        // Auto-play keeps this from opening the detail action. isMuted false means
                        // no watch-history resume position is used.
                        performPlay(mPlayerContainer, true, false);
                    } else {
                        setStopUI(true);
                    }
                }
            }
            @Override
            public void onHomeTabChange() {
            }

            @Override
            public void onSimplePlayerPlaying() {
                setStartUI();
            }
            @Override
            public void onSimplePlayerError() {
                mControllerPause.setVisibility(View.GONE);
                mVideoIcon.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Falls back to item 0 when the current item is not playable, and returns if there is none.
     * The isMuted flag becomes makeVideoInfo's isContinuePlay, so true resumes from the watch
     * record. Playback needs an Activity context, API 16, a non-empty vid and isNeedFetch.
     * Otherwise, a call that is not auto-play, with a listener and an action URL, opens that
     * action instead.
     */
    final void performPlay(View v, boolean isAutoPlay, boolean isMuted) {
        if (!isValidData(mCurrentVideoInfoPosterItem)) {
            if (mStructHolder == null || CommonUtils.isEmpty(mStructHolder.items)) {
                return;
            }
            mCurrentVideoInfoPosterItem = mStructHolder.items.get(0);
            if (!isValidData(mCurrentVideoInfoPosterItem)) {
                return;
            }
        }
        // makeVideoInfo reports a play-click event each time it builds, so this happens even when
        // the auto-play check below returns early.
        mVideoInfo = makeVideoInfo(mStructHolder, mCurrentVideoInfoPosterItem, mChannelId, isAutoPlay, isMuted);
        // An auto-play request for a VideoInfo equal to the one already loaded returns here, so
        // the running video is not restarted.
        if (isAutoPlay && mVideoInfo != null && mHotSpotPlayer.getVideoInfo() != null && mVideoInfo.equals(mHotSpotPlayer.getVideoInfo())) {
            return;
        }
        if (mVideoInfo != null && mContext instanceof Activity && CompatUtils.isApi16() && !TextUtils.isEmpty(mVideoInfo.getVid()) && mVideoInfo.isNeedFetch()) {

            // Items are matched by vid, so another item object with the same vid maps to the first
            // such index.
            int newPos = indexOf(mCurrentVideoInfoPosterItem, mStructHolder);
            if (newPos >= 0) {
                if (isValidData(mCurrentVideoInfoPosterItem)) {
                    Poster posterData = mCurrentVideoInfoPosterItem.videoItem.poster;
                    if (!TextUtils.isEmpty(posterData.imageUrl)) {
                        mVideoIcon.setImageUrl(posterData.imageUrl);
                    } else {
                        mVideoIcon.setDefaultImage();
                    }
                    mVideoIcon.convertMarkLabels(posterData.markLabelList);
                }
                seekTo(newPos);
            }

            // This runs even when newPos is -1. In that case only the poster and the highlight
            // updates are skipped.
            setPlayerData(mVideoInfo);
        }
        else {
            VideoItemData videoItem = mCurrentVideoInfoPosterItem.videoItem;
            // The detail action only runs for user-initiated calls, so auto-play never leaves the
            // feed.
            if (mListener != null && videoItem.action != null && !TextUtils.isEmpty(videoItem.action.url) && !isAutoPlay) {
                mListener.onActionClick(videoItem.action, v, mStructHolder);
                MTAReport.reportUserEvent("hot_dot_go_detail_click", "channelId", mChannelId, "vid", videoItem.vid);
            }
        }
    }

    //设置状态
    private void setPlayerData(VideoInfo videoInfo) {
        if (mHotSpotPlayer != null && mHotSpotPlayer.isLandscapePlaying()) {
            mHotSpotPlayer.stopPlayer();
        }
        if (videoInfo != null) {
            mHotSpotPlayer.setPlayState(mPosition, videoInfo, mChannelId);
            if (mStructHolder.isAutoPlay && NetworkUtils.isWifi()) {
                play();
            } else {
                if (mRootAdapter != null) {
                    mRootAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The pause control mutes the player and then starts a user-initiated play that resumes
        // from history. A container click only opens the poster's action, and only when the player
        // is not in landscape, the action has a URL and the item has a vid.
        switch (v.getId()) {
            case R.id.controller_pause: {
                //静音
                HotSpotPlayer.getInstance().setMuted(true);
                performPlay(v,false, true);
            }
            break;
            case R.id.player_container: {
                if (isValidData(mStructHolder) && isValidData(mCurrentVideoInfoPosterItem)) {
                    VideoItemData videoItem = mCurrentVideoInfoPosterItem.videoItem;
                    Poster poster = videoItem.poster;
                    if (poster != null) {
                        Action action = poster.action;
                        if (mListener != null && mHotSpotPlayer != null && !mHotSpotPlayer.isLandscapePlaying()) {
                            if (action != null && !TextUtils.isEmpty(action.url) && videoItem != null && !TextUtils.isEmpty(videoItem.vid)) {
                                mListener.onActionClick(action, v, mStructHolder);
                                if (videoItem != null) {
                                    MTAReport.reportUserEvent("hollywood_player_large_poster_action_click");
                                }
                            }
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are compared by reference, so tapping the current item does nothing. A different
        // item is reported, made current, and played as a user request that resumes from history.
        VideoInfoPosterItem item = (VideoInfoPosterItem) mOnaVideoListAdapter.getItem(position);
        if (item != mCurrentVideoInfoPosterItem) {
            MTAReport.reportUserEvent("hollywood_player_small_poster_action_click");
            mCurrentVideoInfoPosterItem = item;
            performPlay(mPlayerContainer,false, true);
        }
    }

    /**
     * Returns the first index whose vid equals the target's vid; TextUtils.equals also treats two
     * null vids as equal. Returns -1 when an input is missing or nothing matches.
     */
    private static int indexOf(VideoInfoPosterItem target, ONAVideoListPlayer holder) {
        if (target == null || target.videoItem == null || holder == null || holder.items == null) {
            return -1;
        }
        List<VideoInfoPosterItem> items = holder.items;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            VideoInfoPosterItem temp = items.get(i);
            if (temp.videoItem != null) {
                if (TextUtils.equals(temp.videoItem.vid, target.videoItem.vid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A looser check than isValidData, with no vid required. The adapter uses it to decide whether
     * a cell can draw a poster and a title.
     */
    public static boolean canShowData(VideoInfoPosterItem vi) {
        return (vi != null && vi.videoItem != null && vi.videoItem.poster != null);
    }

    /**
     * Adds the non-empty vid requirement on top of canShowData. Only items that pass this can be
     * played or matched against the player.
     */
    public static boolean isValidData(VideoInfoPosterItem vi) {
        return (vi != null && vi.videoItem != null && vi.videoItem.poster != null && !TextUtils.isEmpty(vi.videoItem.vid));
    }

    /**
     * True when the struct has at least one item. Any of those items may still be null or fail the
     * item check.
     */
    public static boolean isValidData(ONAVideoListPlayer struct) {
        return struct != null && struct.items != null && struct.items.size() != 0;
    }

    /**
     * Looks up the watch record with a null cid first, then retries with the item's cid. It
     * returns the stored strTime, or 0 when there is no vid or no record. lid and sourceId are
     * always passed empty.
     */
    public static int checkHistoryRecord(VideoItemData videoItem) {
        WatchRecord record = null;
        long playedSeconds = 0;
        if (videoItem != null) {
            String lid = "";
            String cid = null;
            String vid = videoItem.vid;
            String sourceId = "";
            if (!TextUtils.isEmpty(vid)) {
                record = WatchRecordModel.getInstance().getRecord(lid, cid, vid, sourceId);
                if (record != null) {
                    playedSeconds = record.strTime;
                } else {
                    cid = videoItem.cid;
                    record = WatchRecordModel.getInstance().getRecord(lid, cid, vid, sourceId);
                    if (record != null) {
                        playedSeconds = record.strTime;
                    }
                }
            }
        }
        // The long is narrowed to int, so values above Integer.MAX_VALUE wrap around.
        return (int) playedSeconds;
    }

    /**
     * Returns null when the item has no vid. It changes the item itself: isHaveInteract is
     * cleared, and an existing shareItem has its empty fields filled in place from the item's own
     * share fields. When there is no shareItem, a new one is built and passed on but not stored on
     * the item.
     */
    private static VideoInfo makeVideoInfo(ONAVideoListPlayer holder, VideoInfoPosterItem itemData, String pageKey, boolean isAutoPlay, boolean isContinuePlay) {
        VideoItemData videoItem = itemData.videoItem;
        VideoAttentItem attentItem = itemData.attentItem;
        VideoInfo vi = null;
        if (videoItem != null && !TextUtils.isEmpty(videoItem.vid)) {
            videoItem.isHaveInteract = false;
            ShareItem tempShareItem = videoItem.shareItem;
            if (tempShareItem == null) {
                tempShareItem = new ShareItem();
            }
            if (TextUtils.isEmpty(tempShareItem.shareTitle)) {
                tempShareItem.shareTitle = videoItem.shareTitle;
            }
            if (TextUtils.isEmpty(tempShareItem.shareSubtitle)) {
                tempShareItem.shareSubtitle = videoItem.shareSubtitle;
            }
            if (TextUtils.isEmpty(tempShareItem.shareImgUrl)) {
                tempShareItem.shareImgUrl = videoItem.shareImgUrl;
            }
            if (TextUtils.isEmpty(tempShareItem.shareUrl)) {
                tempShareItem.shareUrl = videoItem.shareUrl;
            }
            if (TextUtils.isEmpty(tempShareItem.circleShareKey)) {
                tempShareItem.circleShareKey = videoItem.circleShareKey;
            }
            // The resume position is read only when isContinuePlay is true, and 0L is used
            // otherwise.
            vi = VideoInfoFactory.createFromItem(videoItem, videoItem.cid, "", true
                    , isContinuePlay ? checkHistoryRecord(videoItem) : 0L, SettingManager.getPlayerDefinition().getCode(), attentItem, tempShareItem);
            vi.setDefaultDefinition("");
            if (isValidData(holder)) {
                List<VideoInfoPosterItem> itemsData = holder.items;
                int size = itemsData.size();
                for (int i = 0; i < size; i++) {
                    VideoInfoPosterItem temp = itemsData.get(i);
                    // The item is matched by reference. The following item's vid and cid go into
                    // setPayId and setAlbumId, and the last item sets neither.
                    if (temp == itemData) {
                        i++;
                        if (i < size) {
                            temp = itemsData.get(i);
                            if (isValidData(temp)) {
                                vi.setPayId(temp.videoItem.vid);
                                vi.setAlbumId(temp.videoItem.cid);
                            }
                        }
                    }
                }
            }
            // The VideoInfo's poster supplies the value for setExtra, the action's reportParams
            // for setDefinition, and the firstLine for setPosterUrl.
            Poster videoInfo = vi.getPoster();
            if (videoInfo != null) {
                vi.setExtra(videoInfo.imageUrl);
                vi.setCached(true);
            }
            if (vi != null) {
                vi.setWatched(true);
                vi.setPayable(true);
            }
            if (vi != null && videoInfo.action != null) {
                vi.setDefinition(videoInfo.action.reportParams);
            }
            MTAReport.reportUserEvent("hot_dot_small_play_click", "channelId", pageKey, "vid", vi.getVid(), "mIsAutoPlay", String.valueOf(isAutoPlay));
            vi.setSkipable(true);
            // isAutoPlay goes into setPaid. The channel id (pageKey) is used as the cache key,
            // while the item's names become the page key.
            vi.setPaid(isAutoPlay);
            vi.setCacheKey(pageKey);
            vi.setPageKey(itemData.names);
            vi.setAction(itemData.actions);
            vi.setListPlayer(holder);
            vi.setPosterItem(itemData);
            if (videoInfo != null && videoInfo.firstLine != null) {
                vi.setPosterUrl(videoInfo.firstLine);
            }
        }
        return vi;
    }

    /**
     * Adapter for the horizontal strip. Each cell is a third of the screen wide and width / 1.786
     * tall; for example a 1080 px screen gives 360 by 201. The cell at mPosition draws its border
     * and a selected title.
     */
    static class ONAVideoListAdapter extends BaseAdapter {

        final public int DP_4;
        private Context mContext;
        private int mCellWidth = 0;
        private int mCellHeight = 0;
        private List<VideoInfoPosterItem> mVideoInfoItems = new ArrayList<VideoInfoPosterItem>(0);

        /**
         * A null list is ignored and the previous list is kept. Otherwise the caller's list is
         * stored by reference.
         */
        public void setData(List<VideoInfoPosterItem> videoInfoItems) {
            if (videoInfoItems != null) {
                mVideoInfoItems = videoInfoItems;
                notifyDataSetChanged();
            }
        }

        /**
         * Index of the highlighted cell, which starts at 0.
         */
        private int mPosition;

        /**
         * Negative positions are ignored. A position past the end is stored, but it only triggers
         * a redraw when it is in range.
         */
        public void setSelection(int position) {
            if (position >= 0) {
                mPosition = position;
                if (mPosition < mVideoInfoItems.size()) {
                    notifyDataSetChanged();
                }
            }
        }

        private View mRoot;

        public ONAVideoListAdapter(Context context, View root) {
            mRoot = root;
            mContext = context;
            DP_4 = DisplayUtils.dpToPx(context, 4);
            mCellWidth = DisplayUtils.getScreenWidth(mContext) / 3;
            mCellHeight = (int) (1.0 * mCellWidth / 1.786);
        }

        @Override
        public int getCount() {
            return mVideoInfoItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mVideoInfoItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New cells are sized once, when they are inflated, and recycled cells keep that size.
            // The first cell gets right padding only, the last gets left padding only, and middle
            // cells get both. This gives gaps of 2 * DP_4 between cells and none at the outer
            // edges.
            StructHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.ona_layout_video_list_player_cell_item, null);
                holder = new StructHolder();
                holder.mVideoImg = (VideoPosterIconView) convertView.findViewById(R.id.video_img);
                holder.mVideoText = (TextView) convertView.findViewById(R.id.video_text);
                holder.mVideoBorder = convertView.findViewById(R.id.video_border);
                holder.mVideoImg.setSize(mCellWidth, mCellHeight);
                holder.mVideoImg.setVisibility(VISIBLE);
                ViewGroup.LayoutParams layoutParams = holder.mVideoBorder.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = mCellWidth;
                    layoutParams.height = mCellHeight;
                    holder.mVideoBorder.setLayoutParams(layoutParams);
                }
                layoutParams = holder.mVideoText.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = mCellWidth;
                    holder.mVideoText.setLayoutParams(layoutParams);
                }
                convertView.setTag(holder);
            } else {
                holder = (StructHolder) convertView.getTag();
            }
            if (position == 0) {
                convertView.setPadding(0, 0, DP_4, 0);
            } else if (position == getCount() - 1) {
                convertView.setPadding(DP_4, 0, 0, 0);
            } else {
                convertView.setPadding(DP_4, 0, DP_4, 0);
            }
            VideoInfoPosterItem item = (VideoInfoPosterItem) getItem(position);
            // When an item has nothing to show, the labels and the title are cleared.
            if (ONAVideoListPlayerView.canShowData(item)) {
                Poster posterData = item.videoItem.poster;
                if (!TextUtils.isEmpty(posterData.imageUrl)) {
                    holder.mVideoImg.setImageUrl(posterData.imageUrl);
                } else {
                    holder.mVideoImg.setDefaultImage();
                }
                holder.mVideoImg.convertMarkLabels(posterData.markLabelList);

                holder.mVideoText.setText(item.videoItem.poster.firstLine);
            } else {
                holder.mVideoImg.clearLabels();
                holder.mVideoText.setText("");
            }
            // Every bind checks mPosition, so one notifyDataSetChanged moves the highlight across
            // all visible cells.
            if (mPosition == position) {
                holder.mVideoBorder.setVisibility(View.VISIBLE);
                holder.mVideoText.setSelected(true);
            } else {
                holder.mVideoBorder.setVisibility(View.GONE);
                holder.mVideoText.setSelected(false);
            }
            return convertView;
        }

        static class StructHolder {
            public VideoPosterIconView mVideoImg;
            public TextView mVideoText;
            public View mVideoBorder;
        }
    }

    /**
     * If postion is 87, or is 86 while the player's play position equals this cell's feed
     * position, and no portrait player is attached, this cell takes over playback. Otherwise it
     * shows the stopped layout. It keeps the index when a portrait player is attached or the same
     * struct is bound again, and resets it otherwise. SetData runs last, so anything above acts on
     * the previously bound struct.
     */
    public void setData(Object obj, int postion, int feedpostion, String channelId, BaseAdapter adapter) {
        mRootAdapter = adapter;
        this.mPosition = feedpostion;
        this.mChannelId = channelId;

        if (mHotSpotPlayer != null &&
                (postion == 87 || postion == 86 && mHotSpotPlayer.getPlayPosition() == mPosition)
                && !mHotSpotPlayer.isPortraitAttached()) {
            // When landscape is playing and either the portrait UI is this cell's or the player's
            // page key differs from this channel, only the playing layout is restored. In every
            // other case the video is loaded again through play().
            if (mHotSpotPlayer.isLandscapePlaying() && (mHotSpotPlayer.getPortraitUI() == uiController
                    || !TextUtils.isEmpty(mHotSpotPlayer.getPageKey()) && !mHotSpotPlayer.getPageKey().equals(this.mChannelId))) {
                if (!mHotSpotPlayer.isPortraitAttached()) {
                    ensurePlayerUI();
                } else {
                    setStopUI(false);
                }
            } else {
                play();
            }
        } else {
            if (mHotSpotPlayer != null && mHotSpotPlayer.isPortraitAttached()) {
                setStopUI(false);
            } else if (obj == mStructHolder) {
                setStopUI(false);
            } else {
                setStopUI(true);
            }
        }

        SetData(obj);
    }

    @Override
    public void SetData(Object obj) {
        if (obj != null && obj instanceof ONAVideoListPlayer) {
            ONAVideoListPlayer tempStruct = (ONAVideoListPlayer) obj;
            if (tempStruct != mStructHolder) {
                mStructHolder = tempStruct;
                fillDataToView(mStructHolder);
            }
        }
    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        if (mStructHolder != null && mStructHolder.items != null) {
            for (VideoInfoPosterItem posterItem : mStructHolder.items) {
                if (posterItem != null && posterItem.videoItem != null && posterItem.videoItem.poster != null) {
                    if (!TextUtils.isEmpty(posterItem.videoItem.poster.reportParams) || !TextUtils.isEmpty(posterItem.videoItem.poster.reportKey)) {
                        ArrayList<AKeyValue> reportData = new ArrayList<AKeyValue>();
                        reportData.add(new AKeyValue(posterItem.videoItem.poster.reportKey, posterItem.videoItem.poster.reportParams));
                        return reportData;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void setConfig(Map<String, String> config) {
        //no-op
    }

    @Override
    public boolean launchVideoPlayer(int viewState, int top, int bottom) {
        boolean updateAutoPlay = true;
        boolean isWifi = NetworkUtils.isWifi();
        if (viewState == 1) {
            if (top >= 0 && mPlayerContainer.getMeasuredHeight() + top <= bottom) {
                if (HotSpotPlayer.getInstance().getPlayPosition() != mPosition && isWifi) {
                    if (mStructHolder.isAutoPlay) performPlay(mPlayerContainer,true, true);
                }
            } else {
                if (mStructHolder != null && mHotSpotPlayer != null && mHotSpotPlayer.isLandscapePlaying()) {
                    if (mStructHolder.isAutoPlay) {
                        updateAutoPlay = false;
                    }
                } else {
                    updateAutoPlay = false;
                }
            }
        } else if (viewState == 2) {
            HotSpotPlayer.getInstance().stopPlayer();
        } else if (viewState == 4) {
            if (mStructHolder.isAutoPlay) {
                if (HotSpotPlayer.getInstance().getPlayPosition() != mPosition && isWifi) {
                    performPlay(mPlayerContainer,true, true);
                }
            } else {
                updateAutoPlay = false;
            }
        }
        return updateAutoPlay;
    }

    @Override
    public int getPlayerViewExposureArea(int feedPosition, int postion, int maxHeight) {
        int bottom = postion + mPlayerContainer.getMeasuredHeight();
        if (bottom > maxHeight) { //溢出计算
            bottom = maxHeight - (bottom - mPlayerContainer.getMeasuredHeight());
        }
        return Math.min(bottom, mPlayerContainer.getMeasuredHeight());
    }

    @Override
    public int getPlayerViewDimension(int postion) {
        // This is the measured height, so it is 0 until the view has been measured.
        return mPlayerContainer.getMeasuredHeight();
    }

    @Override
    public void setThemeStyle(UIStyle style) {
    }

    @Override
    public void setOnActionListener(ActionClickListener listener) {
        mListener = listener;
    }

    @Override
    public ArrayList<Action> getActionList() {
        if (mStructHolder != null && mStructHolder instanceof ONAVideoListPlayer) {
            ONAVideoListPlayer videoListPlayerOna = (ONAVideoListPlayer) mStructHolder;
            ArrayList<Action> actionsList = new ArrayList<Action>();
            if (!CommonUtils.isEmpty(videoListPlayerOna.items)) {
                for (VideoInfoPosterItem videoInfoPoster : videoListPlayerOna.items) {
                    if (videoInfoPoster.actions != null && !TextUtils.isEmpty(videoInfoPoster.actions.url)) {
                        actionsList.add(videoInfoPoster.actions);
                    }
                }
            }
            if (!CommonUtils.isEmpty(actionsList)) {
                return actionsList;
            }
        }
        return null;
    }
}
