/*
 * Player controller that logs every event it receives and tracks the prepared and playing
 * VideoInfo from particular codes. In file-log mode its constructor fills a static map from
 * event-code values to field names, which onEvent uses to label log lines. Code 200 drives a
 * sampled playback report whose rate comes from the VIDEO_REFRESH_UPLOAD_INTERVAL config. Most
 * cases update PlayerInfo payability or CriticalPathLog and return false so dispatch goes on;
 * codes 10007, 20012 and 2018 can return true and stop it.
 */
package com.tencent.qqlive.ona.player.event;

import android.content.Context;
import android.os.Looper;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.logreport.MTASamplingUtil;
import com.tencent.qqlive.ona.player.BasePlayerController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import com.tencent.qqlive.ona.protocol.jce.LiveCameraInfo;

import java.util.List;
import java.util.Map;

public class PlayerEventLogger extends BasePlayerController {

    /**
     * Static and shared by all instances, and refilled on each construction. If two classes share
     * a value, the later put wins, so plugin names override ui, player and page names.
     */
    private static final Map<Integer, String> eventNames = new HashMap<Integer, String>();
    private static final boolean debugEnabled = AppLog.isFileLogEnabled();

    /**
     * preparedVideoInfo is set by code 2 and playingVideoInfo by code 20000; both stay null until
     * those events arrive.
     */
    private VideoInfo preparedVideoInfo;
    private VideoInfo playingVideoInfo;

    /**
     * Below 2, every code-200 event may report; at 2 or more, only every Nth one does. The default
     * is 1.
     */
    private static final int refreshInterval = AppConfig.getConfig("VIDEO_REFRESH_UPLOAD_INTERVAL", 1);
    private int refreshCount = 0;

    public PlayerEventLogger(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy) {
        super(context, playerInfo, eventProxy);
        if (debugEnabled) {
            Field[] fields = PageEvents.class.getFields();
            for (Field field : fields) {
                try {
                    // getInt(null) reads a static int field; a field whose type is not int throws
                    // IllegalArgumentException, which is printed and the field skipped.
                    eventNames.put(field.getInt(null), field.getName() + "(page)");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            fields = PlayerEvents.class.getFields();
            for (Field field : fields) {
                try {
                    eventNames.put(field.getInt(null), field.getName() + "(player)");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            fields = UiEvents.class.getFields();
            for (Field field : fields) {
                try {
                    eventNames.put(field.getInt(null), field.getName() + "(ui)");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            fields = PluginEvents.class.getFields();
            for (Field field : fields) {
                try {
                    eventNames.put(field.getInt(null), field.getName() + "(plugin)");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
		}
    }

    @Override
    public boolean onEvent(Event event) {
    	if (AppLog.isFileLogEnabled()) {
			// Debug-only check that a toast shows the code whenever an event reaches this listener
			// off the main thread.
			if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
				ToastUtils.showLong("不是主线程:" + event.getCode());
			}
		}
        if (event.getCode() == 200) {
            if (refreshInterval < 2 && mPlayerInfo.isPlaying()) {
                if(MTASamplingUtil.canReport()){
                    // isPlayerVod falls back to true until a code-2 event has set
                    // preparedVideoInfo.
                    MTAReport.reportUserEvent("video_jce_video_refresh", "currentTime", "" + mPlayerInfo.getCurrentTime(),
                            "isPlayerPortrait", "" + mPlayerInfo.isPlayerPortrait(), "isPlayerVod", "" + (preparedVideoInfo == null?true:preparedVideoInfo.isPlayTypeTwo()) + "");
                }

            } else if(refreshInterval >= 2 && refreshCount++ % refreshInterval == 0){
                // refreshCount advances on every code-200 event in this branch, playing or not.
                // With an interval of 3, counts 0, 3 and 6 pass, so the 1st, 4th and 7th events
                // report, and only if playing at that moment.
                if (mPlayerInfo.isPlaying() && MTASamplingUtil.canReport()) {
                    MTAReport.reportUserEvent("video_jce_video_refresh", "currentTime", "" + mPlayerInfo.getCurrentTime(),
                            "isPlayerPortrait", "" + mPlayerInfo.isPlayerPortrait(), "isPlayerVod", "" + (preparedVideoInfo == null?true:preparedVideoInfo.isPlayTypeTwo()) + "");
                }
            }
		} else {
            // Known codes log name, code, data, context class and thread; unknown codes leave out
            // the name and thread.
            if (eventNames.containsKey(event.getCode())) {
                AppLog.info("PlayerEvent", eventNames.get(event.getCode()) + " "
                        + event.getCode() + " "
                        + (event.getData() == null ? "" : event.getData()) + " "
                        + getContext().getClass().getSimpleName() + " "
                        + Thread.currentThread().getName()
                );
            } else {
                AppLog.info("PlayerEvent", event.getCode() + " "
                        + event.getData() + " "
                        + getContext().getClass().getSimpleName());
            }
        }
        switch (event.getCode()) {
            case 2:
                // Expects data to be a non-null VideoInfo; the payable flag copies isPayable.
                preparedVideoInfo = (VideoInfo) event.getData();
                if(preparedVideoInfo.isPayable()) {
                    mPlayerInfo.setPayable(true);
                }else {
                    mPlayerInfo.setPayable(false);
                }
                break;
            case 11:
                // Codes 11 and 12 do the same thing: clear payable and blank the CriticalPathLog
                // ids of the prepared video. Play type 1 clears the stream id and pid; any other
                // type clears vid, cid and lid.
                mPlayerInfo.setPayable(false);
                if(preparedVideoInfo != null) {
                    if(preparedVideoInfo.getPlayType() == 1) {
                        CriticalPathLog.setStreamid("");
                        CriticalPathLog.setPid("");
                    }else {
                        CriticalPathLog.setVid("");
                        CriticalPathLog.setCid("");
                        CriticalPathLog.setLid("");
                    }
                }
                break;
            case 12:
                mPlayerInfo.setPayable(false);
                if(preparedVideoInfo != null) {
                    if(preparedVideoInfo.getPlayType() == 1) {
                        CriticalPathLog.setStreamid("");
                        CriticalPathLog.setPid("");
                    }else {
                        CriticalPathLog.setVid("");
                        CriticalPathLog.setCid("");
                        CriticalPathLog.setLid("");
                    }
                }
                break;
            case 10007:
                // Consumes the event only when the player is not in ERROR, not stopped, and data
                // is Boolean false; null or true lets it pass.
                if (mPlayerInfo.getState() != PlayerInfo.PlayerState.ERROR && !mPlayerInfo.isStopped()
                        && event.getData() != null && !((Boolean) event.getData())) {
                    return true;
                }
                break;

            case 20012:
                VideoInfo newVideoInfo = (VideoInfo) event.getData();
                if (playingVideoInfo != null && newVideoInfo != null) {
                    AppLog.info("PlayerEvent", "update:videoInfo:" + playingVideoInfo + ",New VideoInfo:" + newVideoInfo);
                    // mergeFrom updates playingVideoInfo in place. When it returns true, the
                    // merged object goes out as a new 20012 to the listeners after this one only,
                    // so this case does not see it again. The incoming event is consumed either
                    // way.
                    if (playingVideoInfo.mergeFrom(newVideoInfo)) {
                        mEventProxy.dispatchEventAfter(this, Event.create(20012, playingVideoInfo));
                    }
                    return true;
                }
                break;

            case 101:
                mPlayerInfo.setPayable(true);
                break;

            case 102:
                mPlayerInfo.setPayable(false);
                break;

    		case 2018:
                String pid = (String) event.getData();
                // Needs playingVideoInfo already set by a 20000 event. An empty pid, or one equal
                // to the current pid, changes nothing and lets the event continue.
                if (CollectionUtils.isEmpty(pid) || pid.equals(playingVideoInfo.getPid())) {
                    break;
                }
                playingVideoInfo.setPid(pid);
                playingVideoInfo.setWatched(true);
                playingVideoInfo.setInLive(true);
                AppLog.verbose("devtag", SettingManager.getPlayerDefinition().getName());
                playingVideoInfo.setDefaultDefinition(SettingManager.getPlayerDefinition().getName());
                // Sends 20000 with the same object from the start of the list, so this logger's
                // 20000 case runs again and refreshes CriticalPathLog. The send is nested inside
                // the current dispatch, so any listener changes it causes stay queued until the
                // outer dispatch ends.
                mEventProxy.dispatchEvent(Event.create(20000,playingVideoInfo));
                return true;
            case 20000:
                // Each 20000 replaces playingVideoInfo. For play type one, the stream id and pid
                // come from getPid and getRelatedVid; otherwise vid, cid and lid come from getVid,
                // getTitle and getPreviewUrl.
                playingVideoInfo = (VideoInfo) event.getData();
                if(playingVideoInfo.isPlayTypeOne()) {
                    CriticalPathLog.setStreamid(playingVideoInfo.getPid());
                    CriticalPathLog.setPid(playingVideoInfo.getRelatedVid());
                }else {
                    CriticalPathLog.setVid(playingVideoInfo.getVid());
                    CriticalPathLog.setCid(playingVideoInfo.getTitle());
                    CriticalPathLog.setLid(playingVideoInfo.getPreviewUrl());
                }
                break;
            case 2017:
                if (playingVideoInfo != null) {
                    // The camera list is dropped until a 20000 event has set playingVideoInfo.
                    playingVideoInfo.setLiveCameras((List<LiveCameraInfo>) event.getData());
                }
                break;
        }


        // Returning false passes the event on to later listeners.
        return false;
    }
}
