/*
 * Plays a hot-spot video list in landscape full screen through the shared HotSpotPlayer, moving
 * from item to item as the player reports progress and closing when the list runs out. onCreate
 * reads the list and ids from the intent, asks VideoInfoModel for full video info, and registers
 * itself as the player's listener and stop callback. The player callbacks and onLoadFinish move
 * currentIndex, reload the watch record for currentVid and call setPlayerData(), which loads the
 * item at currentIndex into playerContainer. Every exit goes through onBackPressed(), which posts
 * the real back press.
 */
package com.tencent.qqlive.ona.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.VideoInfoModel;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.ONAVideoListPlayerView;
import com.tencent.qqlive.ona.player.HotSpotListener;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.player.PlayerStopCallback;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.VideoInfoFactory;
import com.tencent.qqlive.ona.protocol.jce.ONAVideoListPlayer;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoInfoPosterItem;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横屏播放器界面
 *
 */
public class VipHotSpotPlayerLandActivity extends CommonActivity implements LoadFinishListener, PlayerStopCallback, HotSpotListener{
    /**
     * Root view the player draws into in landscape; it is handed to the player in onCreate before
     * playback starts.
     */
    private ViewGroup playerContainer;
    /**
     * Sticky flag: onNewIntent reads the extra only while this is false, so once it is true it
     * stays true for this activity.
     */
    boolean fromScreenShot;
    boolean keepPlaying = false;
    /**
     * Resume position and definition level from the watch record for currentVid. They are reset to
     * 0 and -1 when no record matches, and setPlayerData() later replaces watchHd with the level
     * from the settings.
     */
    protected long watchTime = 0;
    protected int watchHd = -1;
    private String listId;
    private String columnId;
    private String channelId;
    /**
     * Vid of the video last handed to the player; the advance methods skip the reload when the new
     * currentVid equals it.
     */
    private String lastVid;
    private String playId;
    private ONAVideoListPlayer videoListData;
    private VideoInfoModel videoListModel;
    private VideoInfoPosterItem selectedItem;
    /**
     * Set while setPlayerData() switches videos so that onVideoChanged() ignores completion
     * callbacks fired by the switch.
     */
    private boolean isSwitching;
    /**
     * Position in videoListData.items of the playing item. setPlayerData() reads the item at this
     * index rather than its item argument, so the index must be set before each call.
     */
    private int currentIndex = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String currentVid;

    // 供延迟执行的返回操作调用父类的返回处理
    static void performSuperBackPressed(VipHotSpotPlayerLandActivity activity) {
        // Goes through superOnBackPressed() because this class's onBackPressed() only posts a
        // runnable.
        activity.superOnBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_simple_player_land);
        // The model and its listener are set up before initIntentData(), which issues the request
        // whose result arrives in onLoadFinish().
        videoListModel = new VideoInfoModel();
        videoListModel.addListener(this);
        initIntentData();

        playerContainer = (ViewGroup) findViewById(R.id.simple_player_root_land);
        setFullScreen(this, true);       // 设置全屏
        // The listener and stop callback are registered before the play list is handed over below.
        HotSpotPlayer.getInstance().addHotSpotListener((HotSpotListener) this);
        HotSpotPlayer.getInstance().setStopCallback((PlayerStopCallback) this);
        HotSpotPlayer.getInstance().setParentViewLand(playerContainer);
        HotSpotPlayer.getInstance().updateViews(0, true);
        List<VideoItemData> list = buildPlayList();
        if (list != null) {
            HotSpotPlayer.getInstance().playVideoList(list, 1);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && !fromScreenShot) {
            fromScreenShot = intent.getBooleanExtra("simple_player_from_screen_shot", false);
        }
        HotSpotPlayer.getInstance().onPlayerPlayStateChanged(fromScreenShot);
    }

    /**
     * 初始化Intent数据
     */
    private void initIntentData() {
        // getExtras() and videoListData are dereferenced directly, so the launching intent must
        // carry extras that include a non-null video list.
        if (getIntent() != null) {
            HotSpotPlayer.getInstance().setOutputMute(false);
            HotSpotPlayer.getInstance().setLoopbackEnabled(true);
            listId = getIntent().getExtras().getString("simple_player_lid");
            columnId = getIntent().getExtras().getString("simple_player_cid");
            currentVid = getIntent().getExtras().getString("simple_player_vid");
            playId = getIntent().getExtras().getString("simple_player_pid");
            fromScreenShot = getIntent().getBooleanExtra("simple_player_from_screen_shot", false);
            channelId = getIntent().getExtras().getString("simple_player_channel_id");
            videoListData = (ONAVideoListPlayer) getIntent().getExtras().getSerializable("simple_player_data_for_video_list");
            selectedItem = (VideoInfoPosterItem)getIntent().getExtras().getSerializable("simple_player_data_for_video_item");

            // Needs selectedItem and videoListData already read, and sets the index that
            // onLoadFinish() loads.
            findCurrentIndex();
            videoListModel.requestVideoInfo(videoListData.items);
            HotSpotPlayer.getInstance().onPlayerPlayStateChanged(fromScreenShot);
            // lastVid starts as the launched vid, so an advance that lands on the same vid does
            // not reload it.
            lastVid = currentVid;

            MTAReport.reportUserEvent("hot_dot_full_play_click", "channelId", channelId, "vid", currentVid);
        }
        // Runs even without an intent, leaving watchTime 0 and watchHd -1 unless a record exists
        // for the current ids.
        onRequestRefresh();
    }

    /**
     * Scans the whole list and keeps the last item whose vid equals the selected item's vid, so
     * vids [a, b, a] with selection a give 2. With no match, or no list, the index stays 0.
     */
    private void findCurrentIndex(){
        currentIndex = 0;
        if (videoListData == null || CommonUtils.isEmpty(videoListData.items)) {
            return;
        }
        int length = videoListData.items.size();
        for (int i = 0; i < length; ++i) {
            VideoInfoPosterItem item = videoListData.items.get(i);
            if(item.videoItem != null && item.videoItem.vid != null &&
                    selectedItem != null && selectedItem.videoItem != null &&
                    item.videoItem.vid.equals(selectedItem.videoItem.vid)){
                currentIndex = i;
            }
        }
    }

    /**
     * Collects each poster item's videoItem and skips those without one, so positions can differ
     * from videoListData.items. With no data it returns an empty list, not null.
     */
    private List<VideoItemData> buildPlayList() {
        List<VideoItemData> list = new ArrayList<VideoItemData>();
        if (videoListData == null || CommonUtils.isEmpty(videoListData.items)) {
            return list;
        }
        int length = videoListData.items.size();
        for (int i = 0; i < length; ++i) {
            VideoInfoPosterItem o = videoListData.items.get(i);
            if (o.videoItem != null) {
                list.add(o.videoItem);
            }
        }
        return list;
    }

    // 读取当前视频的观看记录
    private void onRequestRefresh() {
        // A record counts only if its vid equals currentVid; any other record, or none, resets the
        // resume position.
        WatchRecord record = WatchRecordModel.getInstance().getRecord(listId, columnId, currentVid, playId);
        if (record == null || record.vid == null || !record.vid.equals(currentVid)) {
            watchTime = 0;
            watchHd = -1;
        } else {
            watchTime = record.strTime;
            watchHd = record.iHD;
        }
    }

    // 按下返回键会调用这个方法
    @Override
    public void onBackPressed() {
        // Exit is posted to the main looper instead of run inline, so it happens after the current
        // callback (for example onVideoChanged) has returned.
        handler.post(new VipHotSpotLandRunnable(this));
    }

    @Override
    public void onPlayerStop() {
        // A stop from the player closes this screen through the same posted back press.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the player's pending video as not loaded, then removes the listener that onCreate
        // added.
        VideoInfo info = HotSpotPlayer.getInstance().getPendingVideoInfo();
        if (info != null) {
            info.setLoaded(false);
        }
        HotSpotPlayer.getInstance().removeHotSpotListener(this);
    }

    @Override
    protected void onResume() {
        // The player is told about the resume, with the screenshot flag, before super.onResume().
        HotSpotPlayer.getInstance().onActivityResumed(fromScreenShot);
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (!keepPlaying) {
            // 播放器退到在界面的时候，暂停播放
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
     * A null activity is ignored. On KitKat and later, entering full screen also installs a
     * system-UI listener on the decor view and hides the system UI; leaving clears the full-screen
     * and FLAG_LAYOUT_NO_LIMITS flags and removes that listener.
     */
    public void setFullScreen(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        if (fullScreen) {
            // 设置全屏
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new VipHotSpotUiVisibilityListener(this, fullScreen, activity));
                DisplayUtils.hideSystemUi(activity);
            }
        } else {
            // 退出全屏
            WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attr);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
                DisplayUtils.setLowProfile(activity.getWindow().getDecorView());
            }
        }
    }

    @Override
    public void onVideoChanged(HotSpotPlayer player, VideoInfo info) {
        // 切换视频过程中触发的完成回调直接忽略
        if (player.isPlayingLandscape() || isSwitching) {
            return;
        }

        //循环播放，接着播下一个
        if (info == null || videoListData == null) {
            HotSpotPlayer.getInstance().resetState();
            onBackPressed();
            return;
        }
        List<VideoInfoPosterItem> items = videoListData.items;
        if (CommonUtils.isEmpty(items)) {
            if (info != null) {
                HotSpotPlayer.getInstance().onVideoStop(info);
            }
            HotSpotPlayer.getInstance().resetState();
            onBackPressed();
            return;
        }
        VideoInfoPosterItem it = null;
        // Advance one item. In range, a valid item becomes current and is loaded unless its vid
        // equals lastVid, while an invalid item ends playback. Past the end, control falls through
        // to wrap to item 0.
        ++currentIndex;
        if (currentIndex < items.size()) {
            it = items.get(currentIndex);
            if (ONAVideoListPlayerView.isValidData(it)) {
                currentVid = it.videoItem.vid;
                onRequestRefresh();
                // A vid equal to the last loaded one needs no switch, but currentIndex stays
                // advanced.
                if (lastVid == null || lastVid.equals(currentVid))
                    return;
                if (info != null) {
                    HotSpotPlayer.getInstance().onSimplePlay(currentVid);
                }
                // isSwitching brackets setPlayerData(), so only callbacks that the load fires
                // synchronously are dropped by the check at the top.
                isSwitching = true;
                setPlayerData(false, it, watchTime, true);
                isSwitching = false;
                lastVid = currentVid;
                return;
            } else {
                if (info != null) {
                    HotSpotPlayer.getInstance().onVideoStop(info);
                }
                HotSpotPlayer.getInstance().resetState();
                onBackPressed();
                return;
            }
        }

        // 如果是周期播放的化，就继续从第一个播日志
        it = items.get(0);
        currentIndex = 0;
        if (ONAVideoListPlayerView.isValidData(it)) {
            currentVid = it.videoItem.vid;;
            onRequestRefresh();
            // 真正，单个视频播放完了，无后续视频，跳出全屏界面
            if (lastVid == null || lastVid.equals(currentVid)) {
                if (info != null) {
                    HotSpotPlayer.getInstance().onVideoStop(info);
                }
                HotSpotPlayer.getInstance().resetState();
                onBackPressed();
                return;
            }
            isSwitching = true;
            setPlayerData(false, it, watchTime, true);
            isSwitching = false;
            lastVid = currentVid;
            return;
        }

        // Item 0 is not valid, so playback stops and the screen closes.
        if (info != null) {
            HotSpotPlayer.getInstance().onVideoStop(info);
        }
        HotSpotPlayer.getInstance().resetState();
        onBackPressed();
    }

    /**
     * Checks item but builds the VideoInfo from the entry at currentIndex, returning early when
     * that entry is out of range or has no video. The following entry is paired in when its vid
     * differs (with 3 items and currentIndex 2, that is index 0), and its index goes to
     * setRetryCount. force uses updateVideo() only when the player is already playing landscape;
     * otherwise the video is loaded into playerContainer.
     */
    private boolean setPlayerData(boolean force, VideoInfoPosterItem item, long startTime, boolean autoPlay) {
        AppLog.info("VipHotSpotPlayerLandActivity", "setPlayerData");
        if (!ONAVideoListPlayerView.isValidData(item)) {
            return false;
        }
        if (TextUtils.isEmpty(item.videoItem.vid)) {
            return false;
        }
        VideoItemData video = null;
        VideoAttentItem attent = null;
        if(videoListData == null){
            return false;
        }
        List<VideoInfoPosterItem> listData = videoListData.items;

        if(!CommonUtils.isEmpty(listData)){
            if ( currentIndex < videoListData.items.size()) {
                VideoInfoPosterItem nextVideoInfoPosterItem = videoListData.items.get(currentIndex);
                attent = nextVideoInfoPosterItem.attentItem;
                video = nextVideoInfoPosterItem.videoItem;
            }
        }

        if (video == null) {
            return false;
        }

        lastVid = video.vid;
        // In this method the definition always comes from the player settings, overriding the
        // level from the watch record.
        watchHd = SettingManager.getPlayerDefinition().getLevel();

        VideoItemData nextVideoItemData = null;
        VideoInfoPosterItem nextVideoInfoPosterItem = null;
        if(currentIndex + 1 < listData.size()){
            nextVideoInfoPosterItem = listData.get(currentIndex + 1);
            nextVideoItemData = nextVideoInfoPosterItem.videoItem;
        }else if(!CommonUtils.isEmpty(listData)){
            nextVideoInfoPosterItem = listData.get(0);
            nextVideoItemData = nextVideoInfoPosterItem.videoItem;
        }

        // 当单独视频的分享item为空的时候会拼凑分享数据
        ShareItem shareItem = video.shareItem;
        if (shareItem == null) {
            shareItem = new ShareItem();
        }
        if (TextUtils.isEmpty(shareItem.shareTitle)) {
            shareItem.shareTitle = video.shareTitle;
        }
        if (TextUtils.isEmpty(shareItem.shareSubtitle)) {
            shareItem.shareSubtitle = video.shareSubtitle;
        }
        if (TextUtils.isEmpty(shareItem.shareImgUrl)) {
            shareItem.shareImgUrl = video.shareImgUrl;
        }
        if (TextUtils.isEmpty(shareItem.shareUrl)) {
            shareItem.shareUrl = video.shareUrl;
        }
        if (TextUtils.isEmpty(shareItem.circleShareKey)) {
            shareItem.circleShareKey = video.circleShareKey;
        }

        VideoInfo tempInfo;
        if (nextVideoItemData != null && nextVideoItemData != video &&
            nextVideoItemData.vid != null && !nextVideoItemData.vid.equals(video.vid)) {
            tempInfo = VideoInfoFactory.createFromItemPair(video, nextVideoItemData,
                    columnId, listId, autoPlay, startTime, watchHd, attent, shareItem);
            tempInfo.setRetryCount(listData.indexOf(nextVideoInfoPosterItem));
        } else {
            tempInfo = VideoInfoFactory.createFromItem(video, columnId,
                    listId, autoPlay, startTime, watchHd, attent, shareItem);
        }
        if (tempInfo != null) {
            tempInfo.setPageKey(item.names);
            tempInfo.setAction(item.actions);
            tempInfo.setListPlayer(videoListData);
            tempInfo.setPosterItem(item);
            if(TextUtils.isEmpty(tempInfo.getPosterUrl()) && tempInfo.getPoster() != null){
                tempInfo.setPosterUrl(tempInfo.getPoster().firstLine);
            }
            tempInfo.setSkipable(true);
            // 在播放器横屏时再走update
            if (force && HotSpotPlayer.getInstance().isLandscapePlaying()) {
                HotSpotPlayer.getInstance().updateVideo(tempInfo);
            } else {
                HotSpotPlayer.getInstance().loadVideoLand(tempInfo, this.playerContainer);
            }

            // The full play list is handed to the player again after each load.
            List<VideoItemData> list = buildPlayList();
            if (list != null) {
                HotSpotPlayer.getInstance().playVideoList(list, 1);
            }
        }
        return false;
    }

    @Override
    public void onVideoUpdated(HotSpotPlayer player, VideoInfo info) {

        if (videoListData == null) {
            return;
        }

        List<VideoInfoPosterItem> items = videoListData.items;
        if (CommonUtils.isEmpty(items)) {
            onBackPressed();
            return;
        }

        // Unlike onVideoChanged(), running past the end exits instead of wrapping to the first
        // item.
        ++ currentIndex;
        if (currentIndex < items.size()) {
            VideoInfoPosterItem item = items.get(currentIndex);
            VideoItemData videoItem = null;
            if(item != null){
                videoItem = item.videoItem;
            }
            if (item == null || videoItem == null) {
                onBackPressed();
                return;
            }

            currentVid = videoItem.vid;
            onRequestRefresh();
            // A next vid equal to lastVid leaves the index advanced but reloads nothing.
            if (lastVid == null || lastVid.equals(videoItem.vid)) {
                return;
            }

            isSwitching = true;
            setPlayerData(false, item, watchTime, true);
            isSwitching = false;
            lastVid = videoItem.vid;
            // Unlike onVideoChanged(), onSimplePlay is sent after the load, with the new vid.
            if (info != null) {
                HotSpotPlayer.getInstance().onSimplePlay(lastVid);
            }
            return;
        }

        // 真正，单个视频播放完了，无后续视频，跳出全屏界面
        onBackPressed();
    }


    /**
     * Finds the entry holding this exact VideoItemData instance (reference comparison, not vid).
     * No match, a null argument or no list gives 0.
     */
    private int indexOfItem(VideoItemData result) {
        int r = 0;
        if(videoListData == null){
            return r;
        }
        List<VideoInfoPosterItem> listData = videoListData.items;
        if (CommonUtils.isEmpty(listData)) {
            return r;
        }
        for (int i = 0; i < listData.size(); ++i) {
            VideoInfoPosterItem o = listData.get(i);
            if (o != null) {
                VideoItemData videoItem = o.videoItem;
                if (videoItem == result) {
                    r = i;
                    break;
                }
            }
        }
        return r;
    }

    @Override
    public void onVideoItemChanged(HotSpotPlayer player, VideoItemData videoItem) {

        if (videoListData == null) {
            return;
        }

        if (videoItem != null) {
            HotSpotPlayer.getInstance().onSimplePlay(videoItem.vid);
        }
        // isSwitching covers the whole update, including the watch-record refresh and the load.
        isSwitching = true;
        if (videoItem != null) {
            currentVid = videoItem.vid;
            onRequestRefresh();
        } else {
            watchTime = 0;
            watchHd = -1;
        }

        // An item not found in the list maps to index 0, so that entry is loaded instead.
        currentIndex = indexOfItem(videoItem);
        if (videoListData.items.size() > currentIndex) {
            setPlayerData(false, videoListData.items.get(currentIndex), watchTime, true);
        }
        isSwitching = false;
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int errCode, boolean hasNextPage, boolean isReset) {
        // Any non-zero error code leaves the list as it was.
        if (errCode != 0) {
            return;
        }
        ArrayList<VideoInfoPosterItem> returnedViewList = videoListModel.getVideoInfoItems();
        if(videoListData == null || returnedViewList == null){
            return;
        }
        ArrayList<VideoInfoPosterItem> existedList = videoListData.items;
        // 用加载回来的数据更新列表中已有的条目
        if(!CommonUtils.isEmpty(videoListData.items)) {
            // Returned items are merged by position into existing ones up to the shorter list's
            // length. Only non-null fields, or non-empty names, overwrite, so existing data
            // survives gaps in the response.
            int size = Math.min(existedList.size(), returnedViewList.size());
            for (int i = 0; i < size; ++i) {
                VideoInfoPosterItem existedData = existedList.get(i);
                VideoInfoPosterItem returnData = returnedViewList.get(i);
                if (returnData.videoItem != null) {
                    existedData.videoItem = returnData.videoItem;
                }
                if (returnData.attentItem != null) {
                    existedData.attentItem = returnData.attentItem;
                }
                if(returnData.actions != null) {
                    existedData.actions = returnData.actions;
                }
                if (!TextUtils.isEmpty(returnData.names)) {
                    existedData.names = returnData.names;
                }
            }
        }
        // After the merge, the item at currentIndex is loaded from time 0 with force, which
        // updates in place when the player is already in landscape.
        if (currentIndex < videoListData.items.size()) {
            selectedItem = videoListData.items.get(currentIndex);
            setPlayerData(true, selectedItem, 0, true);
        }
    }

    /**
     * Reaches CommonActivity's back handling, past this class's posting override.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
