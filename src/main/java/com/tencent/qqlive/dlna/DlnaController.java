/*
 * Declares the casting operations the player uses: connecting to a device, starting video or live
 * casts, seeking, clarity, danmaku, and reading the playback state back. Most commands return an
 * int, and connectTo and playVideo return a boolean. By their own docs, getDuration and
 * getTotalDuration both give the total length, and getPlayPosition and getProgress both give the
 * progress. Listeners for device search are added with addListener.
 */
package com.tencent.qqlive.dlna;

import android.app.Activity;

import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;

import java.util.List;

public interface DlnaController {

    /**
     * 是否连接上设备
     * @return true 连接
     *         false 不存在连接
     */
    boolean isConnected();

    /** 获取当前播放状态 */
    int getPlayState();

    /** 设置当前清晰度 */
    int mapClarity(int clarity);

    /** 设置默认设备 */
    void setDefaultDevice(String name);

    /** 获取当前设备 */
    String getDeviceName();

    /** 设置是否启用弹幕 */
    int setDanmakuEnabled(boolean enabled);

    /** 视频播放器，启动投屏播放 */
    int castVideo(Activity activity, String url, VideoDefinition player, String cid, String vid, String title, String streamId, String coverUrl, VideoItemData itemData,
                    boolean hls, long playTime);

    /** 直播播放器，启动投屏播放 */
    int castLive(Activity activity, String url, VideoDefinition player, String vid, String pid, String title, String streamId, boolean hls);

    /** 视频播放进度 */
    int getPlayPosition();

    /**视频总时长**/
    int getDuration();

    int getExtraState();

    /** 推送弹幕 */
    int sendDanmu(String text);

    /** 设置播放进度 */
    int setProgress(int position);

    /** 添加搜索设备监听 */
    void addListener(DeviceSelectCallback listener);

    List<VideoDefinition> getDeviceList();

    VideoDefinition getCurrentPlayer();

    /** 当前选中电视 */
    DlnaDevice getSelectedDevice();

    /** 视频总时长 */
    int getTotalDuration();

    /** 视频播放进度 */
    int getProgress();

    /** 当前播放清晰度 */
    int getClarity();

    String getStreamId();

    VideoItemData getVideoItem();

    /** 开始投射状态 */
    int getPlayStatus();

    boolean playVideo(String key, String vid, String format, String title, String coverUrl, String streamId, VideoItemData videoItem);

    boolean connectTo(DlnaDevice device);

    void disconnectFrom(DlnaDevice device);

    VideoDefinition getPlaybackSource();
}
