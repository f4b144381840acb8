/*
 * Drives playback on a TV through the projection SDK's ProjectController, as a single lazily
 * created DlnaController. Each command takes a fresh non-zero code from nextActionCode, hands
 * castInfo to the client with a callback carrying that code, and returns the code.
 * ProjectionStateListener and StateUpdateRunnable write the progress, state, volume and clarity
 * fields, the getters read them back, and changes go out through notifyState to one
 * DeviceSelectCallback. A cast or playVideo must come first, because getPlayStatus, getDuration
 * and getPlayPosition read castInfo without a null check. Handler-based timeouts, a volume and
 * danmaku debounce and a one-second tick run alongside.
 */
package com.tencent.qqlive.dlna;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.projection.sdk.control.SessionInfo;
import com.tencent.qqlive.projection.sdk.control.VideoPlayInfo;
import com.tencent.qqlive.projection.sdk.jce.ClarityData;
import com.tencent.qqlive.projection.sdk.jce.ClarityMap;
import com.tencent.qqlive.projection.sdk.util.ProjectController;
import com.tencent.qqlive.projection.sdk.util.ResultListener;

import java.util.ArrayList;
import java.util.List;

public class TvProjectController implements DlnaController{
    private static TvProjectController instance = null;
    int duration = 0;
    int playPosition = 0;
    int state = 0;
    int extraState = 0;
    int volume = 0;
    Handler connectTimeoutHandler;
    Handler playTimeoutHandler;
    /**
     * Metadata of the video on the TV. A cast replaces it with a copy, a reset replaces it with an
     * empty item, and its vid and cid follow pushes.
     */
    VideoItemData currentVideo;
    /**
     * Created without a Looper argument, so it is bound to the thread of the first getInstance
     * call, which must have a Looper.
     */
    Handler mainHandler;
    String currentClarity;
    String lastClarity;
    private VideoDefinition currentPlayer;
    private boolean switchingDefinition;
    /**
     * Read and written only under lock in nextActionCode.
     */
    private int actionCounter;
    /**
     * volatile so notifyState on another thread sees the latest callback set by addListener.
     */
    private volatile DeviceSelectCallback listener;
    /**
     * Clarity options as VideoDefinitions, filled by ProjectionStateListener from the TV's clarity
     * list. It is cleared on each full cast, each vid change and each reset.
     */
    List<VideoDefinition> playerList;
    /**
     * Ids, clarity and offset of the current cast. castInternal and playVideo replace it;
     * getPlayStatus and mapClarity change its offset before sending.
     */
    VideoPlayInfo castInfo = null;
    ProjectController projectionClient = null;
    private String videoUrl = "";
    private String streamId = null;
    private boolean streamCast = false;
    private String streamTitle = "";
    private String streamImage = "";
    private String streamPid = "";
    private DlnaDevice tvDevice = null;
    private final Object lock = new Object();
    /**
     * False after each cast until a push about the cast vid arrives; until then
     * ProjectionStateListener drops pushes for other vids.
     */
    boolean stateSynced ;
    boolean resumePending;
    private Handler volumeHandler;
    /**
     * Set once the TV reports a non-zero play status; reportWatchRecord uploads only while it is
     * true.
     */
    boolean reportPending;
    private int playTimeoutMs = AppConfig.getConfig("project_play_time_out", 40000); //40 seconds timeout
    private int connectTimeoutMs = AppConfig.getConfig("project_connect_time_out", 120000); //2 minutes timeout
    private boolean watchStarted;
    boolean playing;

    private TvProjectController(){
        this.stateSynced = false;
        this.resumePending = false;
        this.reportPending = false;
        this.watchStarted = false;
        this.playerList = new ArrayList();
        this.playing = false;
        this.currentVideo = new VideoItemData();
        this.mainHandler = new Handler();
        this.projectionClient = new ProjectController();
        this.projectionClient.setDataChangedListener(new ProjectionStateListener(this));
    }

    public static TvProjectController getInstance(){
        // Lazy creation without synchronization. The first call also constructs mainHandler and
        // registers ProjectionStateListener, so it must run on a Looper thread.
        if(instance == null){
            instance = new TvProjectController();
        }
        return instance;
    }

    // Never returns 0, which stands for "no action sent"
    private int nextActionCode(){
        // After Integer.MAX_VALUE the counter wraps to negative values. For example, from -1 it
        // reaches 0 and is bumped again to 1.
        synchronized(this.lock){
            this.actionCounter++;
            if(this.actionCounter == 0){
                this.actionCounter++;
            }
            return this.actionCounter;
        }
    }

    public void sendDlnaCommand(String command, ResultListener resultListener){
        // Forwards the command string as-is to bindTv; the result arrives on resultListener.
        this.projectionClient.bindTv(command, resultListener);
    }

    final void startPlayTimeout(){
        if (this.playTimeoutHandler == null) {
            this.playTimeoutHandler = new Handler();
        }

        // Clearing first keeps at most one ResetToIdleTask pending, and each call restarts the
        // full playTimeoutMs wait.
        this.playTimeoutHandler.removeCallbacksAndMessages(null);
        this.playTimeoutHandler.postDelayed(new ResetToIdleTask(this), (long)this.playTimeoutMs);
    }

    final void startConnectTimeout(){
        if (this.connectTimeoutHandler == null) {
            this.connectTimeoutHandler = new Handler();
        }

        // Nothing is cleared here, so callers such as ProjectionStateListener remove earlier posts
        // first; otherwise several ResetToStandbyTask posts would be pending.
        this.connectTimeoutHandler.postDelayed(new ResetToStandbyTask(this), (long)this.connectTimeoutMs);
    }

    /**
     * Shared by castVideo, castLive and isConnected; offset is in seconds.
     */
    private int castInternal(VideoDefinition definition, String vid, String cid, String lid, String pid, boolean switchDefinition, int offset){
        String clarity;

        int actionCode = this.nextActionCode();
        this.castInfo = new VideoPlayInfo();
        VideoPlayInfo info = this.castInfo;
        info.cid = cid;
        info.lid = lid;
        info.vid = vid;
        info.pid = pid;
        this.currentPlayer = definition;
        this.switchingDefinition = switchDefinition;

        // The definition's first key is sent as the clarity; with no definition or no keys the
        // clarity is null.
        if (definition != null && definition.getKeys() != null && definition.getKeys().length > 0) {
            clarity = definition.getKeys()[0];
        } else {
            clarity = null;
        }

        this.castInfo.clarity = clarity;
        this.castInfo.offset = (long)offset;
        // A definition switch only asks the TV for the new clarity. It updates currentClarity and
        // notifies 6 at once, leaving progress and the clarity list untouched.
        if (switchDefinition) {
            ClarityData clarityData = new ClarityData();
            clarityData.cid = cid;
            clarityData.lid = lid;
            clarityData.vid = vid;
            clarityData.pid = pid;
            ArrayList clarityList = new ArrayList();
            ClarityMap clarityMap = new ClarityMap();
            clarityMap.clarityvalue = clarity;
            clarityList.add(clarityMap);
            clarityData.vecclarity = clarityList;
            this.projectionClient.setClarity(clarityData, new SetClarityCallback(this, actionCode));
            this.currentClarity = clarity;
            this.notifyState(6);
        } else {
            // A full cast resets progress to the start offset and clears the clarity list,
            // notifying 2 and 5 before the action is sent.
            this.duration = 0;
            this.playPosition = offset;
            this.extraState = 0;
            this.notifyState(2);
            this.state = 0;
            if (this.playerList != null) {
                this.playerList.clear();
            }

            this.notifyState(5);
            this.projectionClient.sendAction(this.castInfo, new CastCallback(this, actionCode));
        }

        // Both paths re-arm sync, clear the report flag and cancel both timeouts. The connect
        // timeout is started again by the next data push.
        this.stateSynced = false;
        this.reportPending = false;
        if (this.playTimeoutHandler != null) {
            this.playTimeoutHandler.removeCallbacksAndMessages(null);
        }

        if (this.connectTimeoutHandler != null) {
            this.connectTimeoutHandler.removeCallbacksAndMessages(null);
        }

        AppLog.info("TvProjectController", "cast actionCode:" + actionCode + " videoInfo: cid:" + cid + " vid:" + vid + " pid:" + pid + " definition:" + clarity + "isSwitchDefinition:" + switchDefinition + " offset:" + offset);
        return actionCode;
    }

    @Override
    public int castVideo(Activity activity, String videoUrl, VideoDefinition definition, String vid, String cid, String lid, String extraArg, String spareArg, VideoItemData videoItem, boolean switchDefinition, long offsetMs){
        this.streamCast = false;
        this.videoUrl = videoUrl;
        VideoItemData tmp = copyVideoItem(videoItem);
        int ret = 0;
        // A null videoItem keeps the previous currentVideo, whose vid and cid are still
        // overwritten below.
        if(tmp != null){
            this.currentVideo = tmp;
        }
        currentVideo.vid = vid;
        currentVideo.cid = cid;
        // offsetMs is converted to whole seconds; for example, 90500 ms gives 90.
        ret = this.castInternal(definition, vid, cid, lid, null, switchDefinition, (int)(offsetMs / 1000L));
        // Starts the one-second tick loop on the first video cast only.
        this.ensureWatchStarted();
        return ret;
    }

    @Override
    public int castLive(Activity activity, String videoUrl, VideoDefinition definition, String streamId, String pid, String title, String imageUrl, boolean switchDefinition){
        this.streamCast = true;
        this.streamTitle = title;
        this.streamImage = imageUrl;
        this.streamPid = pid;
        int ret = 0;
        // Without both a pid and a stream id nothing is sent and 0 is returned, though the stream
        // title, image and pid are already stored.
        if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(streamId)) {
            AppLog.info("TvProjectController", "cast  videoInfo: streamId:" + streamId + " definition:" + (this.castInfo != null ? this.castInfo.clarity : null));
        } else {
            this.videoUrl = videoUrl;
            this.streamId = streamId;
            // The stream id goes into castInfo.vid with offset 0 and no cid or lid.
            ret = this.castInternal(definition, streamId, null, null, pid, switchDefinition, 0);
        }
        return ret;
    }

    @Override
    public int getPlayStatus(){
        int actionCode = this.nextActionCode();
        // Offset -1 is written into the shared castInfo, so getDuration and getPlayPosition calls
        // that follow also send it.
        this.castInfo.offset = -1L;
        this.projectionClient.sendAction(this.castInfo, new PlayCallback(this, actionCode));
        AppLog.info("TvProjectController", "play actionCode:" + actionCode);
        return actionCode;
    }

    @Override
    public int getDuration(){
        int actionCode = this.nextActionCode();
        // Sent with sendActionType2 and a PauseCallback, and logged as pause.
        this.projectionClient.sendActionType2(this.castInfo, new PauseCallback(this, actionCode));
        AppLog.info("TvProjectController", "pause actionCode:" + actionCode);
        return actionCode;
    }

    @Override
    public VideoItemData getVideoItem(){
        return this.currentVideo;
    }

    @Override
    public boolean playVideo(String ignoredArg, String vid, String cid, String lid, String extraArg, String spareArg, VideoItemData videoItem){
        // Only replaces the cast ids and video metadata without sending anything, so later
        // commands target the new ids. No pid or clarity is set on the new castInfo.
        this.castInfo = new VideoPlayInfo();
        VideoPlayInfo info = this.castInfo;
        info.cid = cid;
        info.lid = lid;
        info.vid = vid;
        VideoItemData tmp = this.copyVideoItem(videoItem);
        if(tmp != null) {
            this.currentVideo = tmp;
        }
        currentVideo.vid = vid;
        currentVideo.cid = cid;
        AppLog.info("TvProjectController", "updateCastData vid:" + vid + " cid:" + cid + "  lid:" + lid);
        return true;
    }

    @Override
    public int getPlayPosition(){
        int actionCode = this.nextActionCode();
        this.projectionClient.sendActionType3(this.castInfo, new StopCallback(this, actionCode));
        AppLog.info("TvProjectController", "stop actionCode:" + actionCode);
        // The record is reported before resetState, because it reads currentVideo, playPosition,
        // videoUrl and streamId, which the reset clears. castInfo survives, so isConnected can
        // still re-send.
        this.reportWatchRecord();
        resetState();
        return actionCode;
    }

    @Override
    public int getExtraState(){
        return this.extraState;
    }

    @Override
    public int getClarity(){
        return this.state;
    }

    @Override
    public int getPlayState(){
        return this.playPosition;
    }

    @Override
    public int getProgress(){
        return this.duration;
    }

    @Override
    public int getTotalDuration(){
        return this.volume;
    }

    @Override
    public int mapClarity(int position){
        // A position is sent only in states 3 and 2; otherwise no action code is used and 0 is
        // returned.
        int actionCode = (this.state != 3 && this.state != 2) ? 0 : this.nextActionCode();
        if (actionCode != 0) {
            this.castInfo.offset = (long)position;
            this.projectionClient.sendAction(this.castInfo, new SetPositionCallback(this, actionCode, position));
            AppLog.info("TvProjectController", "setPosition pos:" + position + "vid:" + this.castInfo.vid);
        }
        return actionCode;
    }

    @Override
    public int setProgress(int volume){
        AppLog.info("TvProjectController", "setVolume:" + volume);
        int actionCode = this.nextActionCode();
        if (this.volumeHandler == null) {
            this.volumeHandler = new Handler();
        }

        // Debounce: each call cancels the pending task and posts a new one, so only the last value
        // within 100 ms is sent, though every call uses an action code. volumeHandler is shared
        // with setDanmakuEnabled, so either call also cancels the other's pending task.
        this.volumeHandler.removeCallbacksAndMessages(null);
        this.volumeHandler.postDelayed(new SetVolumeTask(this, volume, actionCode), 100L);
        return actionCode;
    }

    @Override
    public List<VideoDefinition> getDeviceList(){
        return this.playerList;
    }

    @Override
    public VideoDefinition getCurrentPlayer(){
        return this.findPlayerByClarity(this.currentClarity);
    }

    /**
     * Matches on each definition's first key, which for lists built by ProjectionStateListener is
     * the clarity value. Returns null for a null clarity, an empty list or no match.
     */
    private VideoDefinition findPlayerByClarity(String clarity){
        VideoDefinition definition = null;
        if (clarity != null && !CollectionUtils.isEmpty(this.playerList)) {
            for(int i = 0; i < this.playerList.size(); ++i) {
                VideoDefinition mem = this.playerList.get(i);
                if (clarity != null && clarity.equals(mem.getKeys()[0])) {
                    definition = mem;
                    break;
                }
            }
        }
        return definition;
    }

    @Override
    public void setDefaultDevice(String playerId) {
        // The given id is stored as videoUrl, which getStreamId returns and watch records use as
        // the poster action url.
        this.videoUrl = playerId;
    }

    @Override
    public void addListener(DeviceSelectCallback listener){
        // Replaces rather than adds: only one callback is kept, and null removes it.
        this.listener = listener;
    }

    void notifyState(int state){
        // Read into a local once, so a concurrent addListener(null) cannot clear it between the
        // check and the call.
        DeviceSelectCallback tmp = this.listener;
        if(tmp != null){
            tmp.onStateChanged(state);
        }
    }

    void notifyStateWithFlag(int state, boolean flag){
        DeviceSelectCallback tmp = this.listener;
        if(tmp != null){
            tmp.onStateChangedWithFlag(state, flag);
        }
    }

    @Override
    public String getDeviceName() {
        return this.streamId;
    }

    @Override
    public String getStreamId() {
        return this.videoUrl;
    }

    @Override
    public int setDanmakuEnabled(boolean enabled){
        int actionCode = this.nextActionCode();
        if (this.volumeHandler == null) {
            this.volumeHandler = new Handler();
        }

        this.volumeHandler.removeCallbacksAndMessages(null);
        // Same debounce as setProgress, with a 300 ms delay.
        this.volumeHandler.postDelayed(new SetDanmuStateTask(this, enabled, actionCode), 300L);
        return actionCode;
    }

    @Override
    public int sendDanmu(String content){
        SessionInfo info = new SessionInfo();
        // The danmaku text travels in SessionInfo.tvGuid.
        info.tvGuid = content;
        return this.sendDanmuInfo(info);
    }

    public int sendDanmuInfo(SessionInfo info){
        int actionCode = this.nextActionCode();
        this.projectionClient.sendDanmu(info, new SendDanmuCallback(this, actionCode));
        AppLog.info("TvProjectController", "sendDamu2Tv actionCode:" + actionCode + " content:" + (info != null ? info.tvGuid : ""));
        return actionCode;
    }

    private void ensureWatchStarted(){
        // watchStarted is only ever set true, so the tick loop starts once per controller.
        if (!this.watchStarted) {
            this.tickWatchProgress();
        }
        this.watchStarted = true;
    }

    // Advances the local position once a second while the TV is playing
    final void tickWatchProgress(){
        // Advances only for a playing non-live cast in state 3 with a known duration, and stops
        // one second short. With duration 120, position 119 would reach 120 and is clamped back to
        // 119.
        if (this.playing && this.state == 3 && !this.streamCast && this.duration > 0) {
            ++this.playPosition;
            if (this.playPosition >= this.duration - 1) {
                this.playPosition = this.duration - 1;
            }
            this.notifyState(2);
        }

        // Reposted every second whether or not the position advanced.
        this.mainHandler.postDelayed(new ReconnectTask(this), 1000L);
    }

    /**
     * Clears per-video progress and metadata but keeps castInfo, volume, the clarity strings and
     * the stream title, image and pid.
     */
    private void resetState(){
        currentVideo = new VideoItemData();
        duration = 0;
        playPosition = 0;
        extraState = 0;
        state = 0;
        this.playerList.clear();
        this.videoUrl = null;
        this.streamId = null;
        this.reportPending = false;
    }

    @Override
    public boolean isConnected(){
        boolean isConn = false;
        if(this.castInfo != null) {
            isConn = true;
            // Re-sends the last cast two seconds earlier, clamped at 0: position 1 gives 0, and
            // position 30 gives 28. Returns true whenever there was a cast to re-send.
            int offSet = playPosition - 2;
            if (offSet < 0)
                offSet = 0;
            this.castInternal(this.currentPlayer, castInfo.vid, castInfo.cid, castInfo.lid,castInfo.pid,this.switchingDefinition,offSet);
        }
        return isConn;
    }

    @Override
    public VideoDefinition getPlaybackSource() {
        return this.findPlayerByClarity(this.currentClarity);
    }

    @Override
    public DlnaDevice getSelectedDevice() {
        if(tvDevice == null) {
            // One DlnaDevice is reused, and its TvInfo is refreshed from the client on each call.
            tvDevice  = new DlnaDevice(projectionClient.getTvInfo());
        } else {
            tvDevice.setTvInfo(projectionClient.getTvInfo());
        }
        return this.tvDevice;
    }

    @Override
    public boolean connectTo(DlnaDevice device){
        boolean equals = true;
        // False for a null device, a null tvInfo on either side, or a different tvGuid.
        if(device == null || device.tvInfo == null || projectionClient.getTvInfo() == null || device.tvInfo.tvGuid.equals(projectionClient.getTvInfo().tvGuid) == false){
            equals = false;
        }
        return equals;
    }

    @Override
    public void disconnectFrom(DlnaDevice device){
        if(device != null && device.tvInfo != null){
            projectionClient.setTvInfo(device.tvInfo);
            // Saving the guid lets LastTvHelper.pickTvInfo choose this TV first next time.
            LastTvHelper.saveLastTvGuid(device.tvInfo.tvGuid);
        }
    }

    public void disconnect(){
        this.projectionClient.release();
    }

    private boolean isPastEnd(int offset){
        // With duration 120, offset 120 is past the end and 119 is not; with no duration nothing
        // counts as past the end.
        return this.duration > 0 && offset >= this.duration;
    }

    private void reportWatchRecord(){
        // Uploads only after the TV has reported a non-zero status for the current cast.
        if(this.reportPending){
            WatchRecord record = null;
            // A video with poster metadata gets a record with progress. Otherwise a live stream
            // with an id and pid gets one keyed by pid, and anything else uploads nothing.
            if(this.currentVideo != null && this.currentVideo.poster != null){
                record = new WatchRecord();
                record.cid = this.currentVideo.cid;
                record.vid = this.currentVideo.vid;
                // -2 replaces the position once it reaches the duration.
                record.strTime = this.isPastEnd(this.playPosition) ? -2 : this.playPosition;
                // Seconds since the epoch, narrowed to int.
                record.uiDate = (int)(System.currentTimeMillis() / 1000L);
                record.playFrom = 8;
                Poster poster = new Poster();
                poster.action = new Action();
                poster.action.url = this.videoUrl;
                // Falls back to the poster's first line when the video has no title.
                poster.firstLine = this.currentVideo.title == null ? this.currentVideo.poster.firstLine : this.currentVideo.title;
                poster.imageUiType = this.currentVideo.poster.imageUiType;
                poster.imageUrl = this.currentVideo.poster.imageUrl;
                poster.markLabelList = this.currentVideo.titleMarkLabelList;
                poster.playCount = this.currentVideo.poster.playCount;
                poster.playCountL = this.currentVideo.poster.playCountL;
                poster.secondLine = this.currentVideo.poster.secondLine;
                poster.thirdLine = this.currentVideo.poster.thirdLine;
                record.poster = poster;
            } else if(!TextUtils.isEmpty(streamId) && !TextUtils.isEmpty(streamPid)) {
                record = new WatchRecord();
                record.pid = streamPid;
                record.uiDate = (int)(System.currentTimeMillis() / 1000L);
                record.playFrom = 8;
                Poster poster = new Poster();
                poster.action = new Action();
                poster.action.url = this.videoUrl;
                poster.firstLine = this.streamTitle;
                poster.imageUrl = this.streamImage;
                record.poster = poster;
            }
            if(record != null){
                WatchRecordModel.getInstance().uploadRecord(record);
            }
        }
    }

    // Deep copy through JCE serialization; on failure only the main fields are copied
    private VideoItemData copyVideoItem(VideoItemData originData)
    {
        VideoItemData item = null;
        // Returns null for null input, which castVideo and playVideo treat as keeping the previous
        // item.
        if(originData != null)
        {
            item = new VideoItemData();
            try {
                JceOutputStream outputStream = new JceOutputStream();
                // The same utf-8 encoding is used on both ends, so strings survive the round trip.
                outputStream.setServerEncoding("utf-8");
                originData.writeTo(outputStream);
                byte[] bytes = outputStream.toByteArray();
                JceInputStream inputStream = new JceInputStream(bytes);
                inputStream.setServerEncoding("utf-8");
                item.readFrom(inputStream);
            } catch (Throwable e) {
                // The fallback assigns five fields by reference, so the poster and action objects
                // stay shared with the caller's item.
                item.horizontalPosterImgUrl = originData.horizontalPosterImgUrl;
                item.action = originData.action;
                item.isTrailor = originData.isTrailor;
                item.poster = originData.poster;
                item.title = originData.title;
            }
        }
        return item;
    }

}
