/*
 * Lets the user press and hold a record button to mark a span of playback positions, then uploads
 * that span as a mini video cut. A press starts recording once checkCanCut passes;
 * ShotProgressRunnable then moves shotRange.end every checkInterval ms until release, isCutReady
 * or the wall-clock limit ends it. Spans of 3000 ms or less are discarded by stopRecord, and
 * longer ones go to requestCut. When no cut is running, requestCut starts ShotCheckRunnable for
 * non-live video, and it always calls loadShotVideo, which clamps the range and starts a
 * VideoSplitModel. onLoadFinish reports the result as events or offers a retry dialog, and events
 * 31004/31005 reset the cut state.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.VideoSplitModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.player.BasePlayerController;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.controller.PlayerControllerController;
import com.tencent.qqlive.ona.protocol.jce.ShotVideoData;
import com.tencent.qqlive.ona.utils.DeviceUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

public class MiniVideoShotPlugin extends BasePlayerController implements View.OnClickListener, View.OnTouchListener, LoadFinishListener {
    /**
     * Wall-clock ms at the press; elapsedTime is measured from it.
     */
    long recordStartTime;
    long recordEndTime;
    /**
     * Delay in ms between ticks of both the progress loop and the check loop.
     */
    int checkInterval;
    /**
     * Wall-clock ms since the press, written by ShotProgressRunnable and compared with
     * maxDuration.
     */
    int elapsedTime;
    /**
     * Recording-time limit in ms, default 8000, replaced from config in the constructor;
     * clampRange also uses it as the longest clip.
     */
    int maxDuration;
    /**
     * 0 until the near-limit hint has been considered during the current recording, then 1, so the
     * hint is handled at most once per recording.
     */
    int hintState;
    Handler progressHandler;
    Runnable progressRunnable;
    Handler checkHandler;
    Runnable checkRunnable;
    ImageView progressBack;
    ProgressBar progressBar;
    /**
     * True from requestCut until event 31004 or 31005. While set, a second cut and release
     * handling are blocked; while clear, onLoadFinish ignores results.
     */
    boolean isCutting;
    /**
     * Set when checkCanCut or an upload fails; while true, release is ignored and requestCut
     * starts no new cut. startRecord and onLoadFinish clear it.
     */
    boolean hasError;
    private boolean isCutRequested;
    private boolean isSkipFlag;
    /**
     * True until event 10031 or 10032 arrives; it selects which events onLoadFinish sends on
     * success.
     */
    private boolean isFirstRequest;
    private boolean isPostVideo;
    private ShotVideoData shotVideoData;
    private VideoSplitModel shotLoader;
    ImageView recordInitButton;
    ImageView recordButton;
    boolean isPressed;
    /**
     * Current clip span in playback ms; both ends are -1 when idle.
     */
    final ShotRange shotRange;
    private VideoInfo currentVideoInfo;

    public MiniVideoShotPlugin(Context context, PlayerInfo playerInfo, EventDispatcher eventDispatcher, View recordInitView) {
        super(context, playerInfo, eventDispatcher);
        this.recordStartTime = 0;
        this.recordEndTime = 0;
        this.checkInterval = 10;
        this.elapsedTime = 1;
        this.maxDuration = 8000;
        this.hintState = 0;
        this.isCutting = false;
        this.hasError = false;
        this.isCutRequested = false;
        this.isSkipFlag = false;
        this.isFirstRequest = true;
        this.isPostVideo = false;
        this.shotVideoData = null;
        this.shotLoader = null;
        this.isPressed = false;
        this.shotRange = new ShotRange(this);
        // The config value replaces the 8000 set above, and the bar's maximum follows it, putting
        // the bar on the same ms scale as elapsedTime.
        this.maxDuration = AppConfig.getConfig("mini_video_shot_cut_time", 8000);
        this.progressBack = (ImageView)recordInitView.findViewById(R.id.progress_back);
        this.progressBar = (ProgressBar)recordInitView.findViewById(R.id.video_shot_cut_process_bar);
        this.progressBar.setMax(this.maxDuration);
        this.recordInitButton = (ImageView)recordInitView.findViewById(R.id.record_init);
        this.recordButton = (ImageView)recordInitView.findViewById(R.id.record);
        // 录制按钮
        this.recordInitButton.setOnTouchListener(this);
        // Recording is driven only by touch; no click handler is set.
        this.recordInitButton.setOnClickListener(null);
        this.recordButton.setOnTouchListener(this);
        this.recordButton.setOnClickListener(null);
        // Live streams start with the record button hidden.
        if (playerInfo != null && playerInfo.getUIType() == UIType.Live) {
            this.recordInitButton.setVisibility(View.GONE);
        }
        this.isCutting = false;
        // Must run before any touch arrives, since startRecord posts to progressHandler. The
        // no-argument Handlers bind to the constructing thread's looper, so both loops run on that
        // thread.
        this.initHandlers();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Returns true only for a loaded, playing video with positive total and current time. Each
     * failure sets hasError, shows a toast and clears shotRange.start; a null playerInfo just
     * returns false. A position of 0 is refused even while playing.
     */
    private boolean checkCanCut(PlayerInfo playerInfo){
        // 播放器状态检查
        if (playerInfo != null) {
            if (!playerInfo.isVideoLoaded()) {
                hasError = true;
                ToastUtils.showToast("视频未加载，不能截小视频", 2000);
                shotRange.start = -1;
            } else if (!playerInfo.isPlaying()) {
                hasError = true;
                ToastUtils.showToast("视频未播放，不能截小视频", 2000);
                shotRange.start = -1;
            } else {
                long duration = playerInfo.getTotalTime();
                long currentPosition = playerInfo.getCurrentTime();
                if (duration <= 0 || currentPosition <= 0) {
                    hasError = true;
                    ToastUtils.showToast("视频未加载，不能截小视频", 2000);
                    shotRange.start = -1;
                }else{
                    // 可以截取
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes the start from the playback position and the wall-clock start from the system clock,
     * clears any earlier error, and schedules the first progress tick.
     */
    private void startRecord() {
        shotRange.start = mPlayerInfo.getCurrentTime();
        hasError = false;
        recordStartTime = System.currentTimeMillis();
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(10007));
            mEventProxy.dispatchEvent(Event.create(31000));
        }
        if (mPlayerInfo != null) {
            mPlayerInfo.setRecordingMiniVideo(true);
        }
        progressHandler.postDelayed(progressRunnable, checkInterval);
        MTAReport.reportUserEvent("RECORD_VIDEO_BUTTON_CLICK");
    }

    /**
     * Discards the recording without cutting and resets the range to -1, so a later check tick
     * sees a span of 0 and stops.
     */
    final void stopRecord(){
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(31001));
            mEventProxy.dispatchEvent(Event.create(10006, PlayerControllerController.ShowType.Large));
            if (mPlayerInfo != null) {
                mPlayerInfo.setRecordingMiniVideo(false);
            }
        }
        shotRange.start = -1;
        shotRange.end = -1;
    }

    /**
     * The guard lets a cut start once: live video dispatches 10001 with true, and other video
     * starts the check loop. The events and loadShotVideo after the guard run on every call.
     */
    final void requestCut(){
        if (!isCutting && !hasError) {
            isCutting = true;
            mPlayerInfo.setCuttingMiniVideo(true);
            if (mPlayerInfo.getUIType() == UIType.Live) {
                if (mEventProxy != null) {
                    mEventProxy.dispatchEvent(Event.create(10001, Boolean.valueOf(true)));
                }
            } else {
                checkHandler.postDelayed(checkRunnable, checkInterval);
            }
        }
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(10007));
            mEventProxy.dispatchEvent(Event.create(31011, Integer.valueOf(0)));
            mEventProxy.dispatchEvent(Event.create(31003));
        }
        loadShotVideo();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both record buttons share this handler; every touch on them is consumed by returning
        // true.
        if (v.getId() == R.id.record_init || v.getId() == R.id.record) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Only a press accepted on ACTION_DOWN is finished, and only while no cut runs
                    // and no error is set; a cancel is handled like a lift.
                    if (isPressed && !isCutting && !hasError) {
                        isPressed = false;
                        shotRange.end = mPlayerInfo.getCurrentTime();
                        progressHandler.removeCallbacks(progressRunnable);
                        recordEndTime = System.currentTimeMillis();
                        hintState = 0;
                        // 录制时长是否符合要求
                        if(shotRange.end - shotRange.start <= 3000){
                            stopRecord();
                        }else{
                            requestCut();
                        }
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    // A refused press leaves isPressed false, so the matching release is ignored.
                    if(checkCanCut(mPlayerInfo)){
                        isPressed = true;
                        startRecord();
                    }
            }
        }
        return true;
    }

    // 截取区间不在 3 秒到最大时长之间时，修正区间并上报
    private void clampRange() {
        // Example with maxDuration 8000 in a long video: end 52000 and start 50000 span 2000, so
        // start becomes 49000. A 9000 span is cut to the last 8000, and a span of 8050 lies within
        // the 100 ms allowance and is left alone.
        if (shotRange.end - shotRange.start > maxDuration + 100
                || shotRange.end - shotRange.start < 3000) {
            MTAReport.reportUserEvent("mini_video_exception_event",
                    "videoShotVid", currentVideoInfo == null ? "none" : currentVideoInfo.getVid(),
                    "mobileModel", DeviceUtils.getDeviceModel());
            // When end lies within the video, start moves and is floored at 0, so end 1500 gives
            // start 0 and a 1500 ms span. Otherwise start stays fixed, end moves and is then
            // capped at the total time.
            if (shotRange.end <= mPlayerInfo.getTotalTime()) {
                if (shotRange.end - shotRange.start < 3000) {
                    shotRange.start = shotRange.end - 3000;
                } else {
                    shotRange.start = shotRange.end - maxDuration;
                }
                if (shotRange.start < 0) {
                    shotRange.start = 0;
                }
            } else {
                if (shotRange.start < 0) {
                    shotRange.start = 0;
                }
                if (shotRange.end - shotRange.start < 3000) {
                    shotRange.end = shotRange.start + 3000;
                } else {
                    shotRange.end = shotRange.start + maxDuration;
                }
                if (shotRange.end > mPlayerInfo.getTotalTime()) {
                    shotRange.end = mPlayerInfo.getTotalTime();
                }
            }
        }
    }

    final void loadShotVideo() {
        // Does nothing without current video info.
        VideoInfo videoInfo = mPlayerInfo.getCurVideoInfo();
        if (videoInfo != null) {
            clampRange();
            if (mEventProxy != null) {
                mEventProxy.dispatchEvent(Event.create(31008, isFirstRequest));
            }
            // A new loader is made on each call, retries included, and it replaces the field that
            // onLoadFinish reads; positions are cast to int ms.
            shotLoader = new VideoSplitModel(videoInfo.getVid(),
                    (int) shotRange.start, (int) shotRange.end);
            // Live cuts also carry the program id and the stream id.
            if (mPlayerInfo.getUIType() == UIType.Live) {
                shotLoader.setPid(videoInfo.getPid());
                shotLoader.setZid(videoInfo.getStreamId());
            }
            shotLoader.addListener(this);
            if (shotLoader != null) {
                shotLoader.start();
            }
        }
    }

    @Override
    public void onLoadFinish(DelayedLoadModel model, int result, boolean isCloud, boolean isLast) {
        // If the cut was reset meanwhile, the result is dropped, the error is cleared and
        // ToastUtils.reshow is called.
        if (!isCutting) {
            hasError = false;
            ToastUtils.reshow();
        } else if (result == 0) {
            hasError = false;
            // A success without data dispatches nothing and leaves hasError false.
            if (shotLoader.getShotVideoData() != null) {
                shotVideoData = shotLoader.getShotVideoData();
                //第一次请求并且添加成功后的行为
                if (isFirstRequest) {
                    if (mEventProxy != null) {
                        mEventProxy.dispatchEvent(Event.create(10012));
                        if (isPostVideo) {
                            mEventProxy.dispatchEvent(Event.create(31007, shotVideoData));
                        } else {
                            mEventProxy.dispatchEvent(Event.create(31006, shotVideoData));
                        }
                    }
                } else if (isCutRequested && mEventProxy != null) {
                    // After the first request, a success is passed on only when 10031 has set
                    // isCutRequested; after 10032 it is not.
                    mEventProxy.dispatchEvent(Event.create(31007, shotVideoData));
                }

                if (mEventProxy != null) {
                    // 31009 follows every success that carried data.
                    mEventProxy.dispatchEvent(Event.create(31009));
                }
            }
        } else {
            // A failed load sets hasError, reports the result code with 31010 and offers a retry.
            hasError = true;
            if (mEventProxy != null) {
                mEventProxy.dispatchEvent(Event.create(31010, result));
            }

            this.showUploadFailDialog();
        }
    }

    private void showUploadFailDialog() {
        // No dialog is shown without an activity; the listener maps button id -2 to retry and -1
        // to cancel.
        if (this.getActivity() != null) {
            UploadFailDialogListener listener = new UploadFailDialogListener(
                    this);
            new CustomDialogBuilder(this.mContext)
                    .setTitle("视频上传失败")
                    .setMessage("额偶，视频上传失败，点击重试一下")
                    .setButton(-2, "重试", listener)
                    .setButton(-1, "取消", listener).show();
        }
    }

    /**
     * True once recording is within 1000 ms of the video's end. It is also true within 1000 ms of
     * the skip-end point when the video can skip, the user skips and it has an end. getSkipEnd is
     * in ms: 120000 makes the clip ready from 119000.
     */
    final boolean isCutReady(PlayerInfo playerInfo) {
        if (playerInfo != null) {
            if (shotRange.end >= playerInfo.getTotalTime() - 1000) {
                return true;
            } else {
                VideoInfo videoInfo = playerInfo.getCurVideoInfo();
                if (videoInfo != null && videoInfo.isSkipable() && SettingManager.getSkipState() && videoInfo.getSkipEnd() > 0 && shotRange.end >= videoInfo.getSkipEnd() - 1000L) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initHandlers() {
        progressHandler = new Handler();
        progressRunnable = new ShotProgressRunnable(this);
        checkHandler = new Handler();
        checkRunnable = new ShotCheckRunnable(this);
    }

    @Override
    public boolean onEvent(Event event) {
        switch (event.getCode()) {
            // 10031 and 10032 both end the first-request phase and set isPostVideo, and each
            // answers with 10021. They differ in whether later successes are forwarded.
            case 10031:
                isCutRequested = true;
                isSkipFlag = false;
                isFirstRequest = false;
                isPostVideo = true;
                mEventProxy.dispatchEvent(Event.create(10021));
                break;
            case 10032:
                isSkipFlag = true;
                isCutRequested = false;
                isFirstRequest = false;
                isPostVideo = true;
                mEventProxy.dispatchEvent(Event.create(10021));
                break;
            case 10034:
            case 10035:
                // Only affects the first successful load, where it selects 31007 over 31006.
                isPostVideo = true;
                mEventProxy.dispatchEvent(Event.create(10021));
                break;
            case 20000:
            case 20012:
                // The button is shown only when the config flag is 1 and the video has an id to
                // cut and is not VIP only. Null event data hides it.
                boolean canCut = AppConfig.getConfig("circle_media_player_sreenshot_video", 1) == 1;
                // The event data must be a VideoInfo or null, or the cast throws; the stored value
                // also names the video in clampRange's report.
                currentVideoInfo = (VideoInfo) event.getData();
                if (currentVideoInfo == null || !currentVideoInfo.hasPlayableIdentity() || !canCut || currentVideoInfo.getVipOnly()) {
                    recordInitButton.setVisibility(View.GONE);
                } else if (recordInitButton.getVisibility() != View.VISIBLE) {
                    recordInitButton.setVisibility(View.VISIBLE);
                }
                break;
            // 31004 and 31005 reset the same state: both loops stop, cutting ends and the range
            // returns to -1, so a pending check tick stops itself.
            case 31004:
                this.mPlayerInfo.setCuttingMiniVideo(false);
                this.progressHandler.removeCallbacks(this.progressRunnable);
                this.checkHandler.removeCallbacks(this.checkRunnable);
                this.isCutting = false;
                this.shotRange.end = -1;
                this.shotRange.start = -1;
                break;
            case 31005:
                this.mPlayerInfo.setCuttingMiniVideo(false);
                this.progressHandler.removeCallbacks(this.progressRunnable);
                this.checkHandler.removeCallbacks(this.checkRunnable);
                this.isCutting = false;
                this.shotRange.end = -1;
                this.shotRange.start = -1;
                break;
        }
        return false;
    }
}
