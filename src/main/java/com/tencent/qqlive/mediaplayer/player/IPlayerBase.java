package com.tencent.qqlive.mediaplayer.player;

import android.view.SurfaceHolder;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

/**
 * 基础播放器接口，定日常播放相关操作，操作如除码方式，宽高等通过extra传IPlayerBase利于根据业务拓展
 */
public interface IPlayerBase {
    enum PlayerState {
        IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, STARTED_SEEKING, PAUSED, PAUSED_SEEKING, STOPPED
    }


    /**
     * 播放器定义的id
     * 1-PLAYER_DESC_ID_ANDROIDPLAYER
     * 2-PLAYER_DESC_ID_FFMPEGPLAYER
     * 3-PLAYER_DESC_ID_SYSJOINTPLAYER
     *
     * @return
     */
    public int getPlayerDescriptionId();

    /**
     * The player that decodes the video (null while none is open).
     */
    public Object getPlayer();

	public int getLastErrNO();

    /**
     * 分片序号
     *
     * @return
     */
    public int getPlayingSliceNO();

    /**
     * 已看时长
     *
     * @return 已看时长
     */
    public int getPlayedTime();

    /**
     * 获取播放器错误码
     *
     * @return
     */
    public int getPlayerErrorCode();

    /**
     * 额外参数设置
     *
     * @param key
     * @param value
     */
    public void setExtraParameters(int key, String value);

    /**
     * 额外下载信息设置
     *
     * @param downloadType 下载类型
     * @param definition   清晰度
     * @param formatId     格式
     * @param downloadPos  下载起始部位
     * @param downloadTime 缓冲时长
     * @param offline      是否支持缓存到文件
     */
    public void setExtraDownloadInfo(int downloadType, int definition, int formatId, int downloadPos, int downloadTime, int offline);

    /**
     * 设置播放器用于展示画面的surface
     *
     * @param surface
     */
    public void setDisplay(SurfaceHolder surface);


    /**
     * 通过URL打开播放器
     *
     * @param videoURL    :视频地址URL
     * @param ipAddressS: 域名解析成的ip
     * @param type        : type = 2,点播。type = 1,直播
     * @param vtype       : 视频格式的类型或者说是清晰度
     * @param startPlayingTimeInSeconds
     *                    : 起播位置
     * @param userContext
     * @param isOfflineLocalFile
     *                    : 是否为离线本地文件
     * @throws Exception
     */
    public void openPlayerByURL(String videoURL, String[] ipAddressS, int type, int vtype,
                                long startPlayingTimeInSeconds, long userContext, boolean isOfflineLocalFile) throws Exception;

    /**
     * Only start is declared to throw, so callers must handle failure here, while pause and stop
     * return without a checked exception.
     */
    public void start() throws Exception;

    public void pause();

    public void stop();

    /**
     * 查询播放是否被暂定了
     *
     * @return 是：true， 否 ： false
     */
    public boolean isPauseing();

    /**
     * 查询播放是否在进行
     *
     * @return 是：true， 否 ： false
     */
    public boolean isPlaying();


    /**
     * seek功能
     *
     * @param mode     拖动方式 PLAYER_SEEK_MODE_FILEPOSITION ＝ 1 ; PLAYER_SEEK_MODE_TIMESTAMP ＝ 2 ;
     *                 PLAYER_SEEK_MODE_PERCENT ＝ 4 ;
     * @param position 进度 如 ：2分钟
     */
    public void seekTo(int mode, int position);

    /**
     * 获取当前时间
     *
     * @return
     */
    public long getCurrentPostion();

    /**
     * 获得总时长
     *
     * @return 毫秒
     */
    public long getDuration();

    /**
     * 得到缓冲百分比，在点播的时候使用
     *
     * @return 百分比 取整型值
     */
    public int getBufferPercent();

    /**
     * 实时获取的缓冲总时间
     *
     * @return 缓冲时间 ， 毫秒
     */
    public long getPlayerBufferLen();

    /** Bytes downloaded in the last period and in all, where the player downloads by itself. */
    public long getPeriodDownload();

    public long getTotalDownload();

    /**
     * 获得策略中心发过来的返回码
     *
     * @return 返回码的 符号
     */
    public int getStrategyReturnCode();

    /**
     * 获取最后一次解码方式
     *
     * @return 解码方式
     */
    public int getLastTryDecoderMode();

    /**
     * 获取首次解码方式
     *
     * @return 解码方式
     */
    public int getFirstTryDecoderMode();

    /**
     * 设置是否强制关闭硬件加速
     *
     * @param forcedToShut
     */
    public void isForcedToShutdownHardwareAcceleration(boolean forcedToShut);

    /**
     * 更换输出，此方法具体实现与播放器集成环境有关
     *
     * @param videoPlayerBase
     */
    public void updateVideoView(IVideoViewBase videoPlayerBase);

    /**
     * Interface fields are implicitly public, static and final, so these constants without final
     * still cannot be reassigned. The same holds for the PLAYER_DESC_ID values further down.
     */
    public static int SEEK_CAN_STOP_TIME = 3000;    // seek后场景可直接退出，不等待返回
    /**
     * Within this margin of the end, playback counts as finished. If getDuration reports 60000 ms,
     * a position of 59950 is treated as the end, while 59850 is not.
     */
    public static int SKIP_END_TIME = 100;    // 结束时，当前播放时间与结束时间尾差值，100，认为已结束

    public static int PLAYER_BASE_VALUE_LIVE = 1;
    /**
     * These match the type argument of openPlayerByURL, where 1 means live and 2 means on demand.
     */
    public static int PLAYER_BASE_VALUE_VOD = 2;

    //播放器seek方式, 字节数，时长，百分比
    public static int PLAYER_SEEK_MODE_FILEPOSITION = 1;
    /**
     * These are the mode values seekTo accepts. The numbering jumps from 2 to 4, so 3 is not a
     * valid mode.
     */
    public static int PLAYER_SEEK_MODE_TIMESTAMP = 2;
    public static int PLAYER_SEEK_MODE_PERCENT = 4;

    // 播放器完成
    public static int PLAYER_BASE_SEEK_COMPLETED = 1;
    /**
     * These event codes share small numbers with PLAYER_BASE_COMPLETE, which is 0, and with the
     * PLAYER_BASE_KEY values. They are only meaningful together with the callback or setter that
     * carries them.
     */
    public static int PLAYER_BASE_PREPARED = 2;
    public static int PLAYER_BASE_SIZE_CHANGE = 3;
    public static int PLAYER_BASE_PERMISSION_TIMEOUT = 4;    //connect后一直不能PLAY，超过一段时间，上报异常
    public static int PLAYER_BASE_SUB_FINISH = 5;
    public static int PLAYER_BASE_SUB_ERROR = 6;
    public static int PLAYER_BASE_SKIP_LOTS_OF_FRAMES = 7;
    //播放器状态变化通知
    public static int PLAYER_BASE_COMPLETE = 0;

    // 播放器错误码
    // SystemPlayer核心，从1000到1999
    public static int PLAYER_BASE_ERR_SYSPLAYER_UNKNOW = 1000;
    public static int PLAYER_BASE_ERR_SYSPLAYER_PREPARE_TIMEOUT = 1001;
    public static int PLAYER_BASE_ERR_SYSPLAYER_PREPARED_BUT_NODATA = 1002;
    public static int PLAYER_BASE_ERR_SYSPLAYER_OPEN_ILLEGALSTATE_EXCEPTION = 1003;
    public static int PLAYER_BASE_ERR_SYSPLAYER_OPEN_ILLEGALARGUMENT_EXCEPTION = 1004;
    public static int PLAYER_BASE_ERR_SYSPLAYER_OPEN_SECURITY_EXCEPTION = 1005;
    public static int PLAYER_BASE_ERR_SYSPLAYER_MALFORMED = 1006;
    public static int PLAYER_BASE_ERR_SYSPLAYER_UNSUPPORTED = 1007;
    public static int PLAYER_BASE_ERR_SYSPLAYER_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 1008;
    public static int PLAYER_BASE_ERR_SYSPLAYER_NET_ERR = 1009;
    public static int PLAYER_BASE_ERR_SYSPLAYER_TIMEOUT = 1010;
    public static int PLAYER_BASE_ERR_SYSPLAYER_SVR_DIED = 1011;
    public static int PLAYER_BASE_ERR_SYSPLAYER_OPEN_IO_EXCEPTION = 1012;
    public static int PLAYER_BASE_ERR_SYSPLAYER_OPEN_GENERAL_EXCEPTION = 1013;

    // API16SurfaceTexturePlayer，从1050到1059
    public static int PLAYER_API16_ERROR_START = 1050;
    public static int PLAYER_API16_ERROR_GENERAL = 1051;
    public static int PLAYER_API16_ERROR_UNSUPPORTED = 1052;
    public static int PLAYER_API16_ERROR_FRAGMENTARY = 1053;
    public static int PLAYER_API16_ERROR_THREADING = 1054;
    public static int PLAYER_API16_ERROR_VDEC_FAILED = 1055;
    public static int PLAYER_API16_ERROR_ADEC_FAILED = 1056;

    // 自绘内核
    public static int PLAYER_BASE_ERR_SELFPLAYER_UNKNOW = 2000;
    /**
     * The gaps are real: 2002 to 2004 and 2008 to 2010 are not defined. Do not assume every value
     * in this block has a name.
     */
    public static int PLAYER_BASE_ERR_SELFPLAYER_AVSRC_ERROR = 2001;
    public static int PLAYER_BASE_ERR_SELFPLAYER_SET_DEC_FAILED = 2005;
    public static int PLAYER_BASE_ERR_SELFPLAYER_DECODER_FAILED = 2006;
    public static int PLAYER_BASE_ERR_SELFPLAYER_DOLBY_FAILED = 2007;
    public static int PLAYER_BASE_ERR_SELFPLAYER_URL_ERROR = 2011;
    public static int PLAYER_BASE_ERR_SELFPLAYER_OPEN_FAILED = 2012;
    public static int PLAYER_BASE_ERR_SELFPLAYER_START_EXCE = 2013;
    public static int PLAYER_BASE_ERR_SELFPLAYER_NETWORK_ERR = 2041;
    public static int PLAYER_BASE_ERR_SELFPLAYER_TIMEOUT = 2042;

    // 播放器信息通知
    public static final int PLAYER_BASE_INFO_UNKNOW = 20;

    /**
     * Buffering start and end are reported as separate codes. A listener tracking stalls has to
     * pair 21 with 22.
     */
    public static final int PLAYER_BASE_INFO_START_BUFFERING = 21;
    public static final int PLAYER_BASE_INFO_ENDOF_BUFFERING = 22;
    public static final int PLAYER_BASE_INFO_START_RENDERING = 23;

    public static final int PLAYER_BASE_INFO_SUCC_SET_DECODER_MODE = 24;
    /**
     * Code 25 is not assigned in this block.
     */
    public static final int PLAYER_BASE_INFO_NOMORE_DATA = 26;
    public static final int PLAYER_BASE_INFO_REDIRECT_IPADDR = 27;
    public static final int PLAYER_BASE_INFO_RETRY_CONNECT = 28;
    public static final int PLAYER_BASE_INFO_TCP_CONNECT_TIME = 29;

    /**
     * Each value is fixed and distinct inside this key set. Changing a number breaks any caller
     * that passes it as a literal.
     */
    public static final int PLAYER_BASE_KEY_QQ = 1;
    public static final int PLAYER_BASE_KEY_TCP_TIMEOUT = 2;
    public static final int PLAYER_BASE_KEY_TCP_RETRYTIMES = 3;
    public static final int PLAYER_BASE_KEY_BUFFER_TIMEOUT = 4;    // buffer过程中timeout基础时间 + 百分百 * 百分比    毫秒
    public static final int PLAYER_BASE_KEY_LIVE_FORBIDEN_TIMES = 5;    // 直播卡顿后不再自动切换码率的次数
    public static final int PLAYER_BASE_KEY_IS_LIVE = 6;    // 直播

    /**
     * 9999 lies outside every error and info range above, so it cannot be confused with a player
     * error.
     */
    public static final int PLAYER_OFFLINE_TO_ONLINE = 9999;    //  缓存转在线

    /**
     * These are the values getPlayerDescriptionId returns, and they must stay in step with the
     * list in its Javadoc.
     */
    public int PLAYER_DESC_ID_ANDROIDPLAYER = 1;
    public int PLAYER_DESC_ID_FFMPEGPLAYER = 2;
    public int PLAYER_DESC_ID_SYSJOINTPLAYER = 3;

    /**
     * 设置循环播放，默认不循环
     *
     * @param loop
     */
    public void setLoopback(boolean loop);

    /**
     * 是否在播放当中被静音
     *
     * @return true:被静音 false反之
     */
    public boolean isOutputMute();

    /**
     * 设置当前是否静音
     *
     * @param mute true:设置静音 false:反之
     * @return true:设置成功：false：设置失败
     */
    public boolean setOutputMute(boolean mute);

    /**
     * 得到当前本视频可选音轨信息list
     *
     * @return 音轨信息列表
     */
    public String[] getAudioTrackList();

    /**
     * 切换当前音轨
     *
     * @param index 新音轨序号
     * @return true:成功 false:失败
     */
    public boolean setCurrentAudioTrack(int index);

    /**
     * 得到当前本视频可选字幕
     *
     * @return 获取字幕信息
     */
    public String[] getSubtitleList();

    /**
     * 切换字幕
     *
     * @param index 新字幕序号
     * @return true:成功 false:失败
     */
    public boolean setCurrentSubtitle(int index);

    /**
     * 获得当前字幕
     *
     * @return 当前字幕内容
     */
    public String getCurrentSubText();

    /**
     * 获得当前视频宽度
     *
     * @return
     */
    public int getVideoWidth();

    /**
     * 获得当前视频高度
     *
     * @return
     */
    public int getVideoHeight();

    /**
     * 设置外部的字幕内容
     *
     * @param subPath 字幕路径
     * @param subID   字幕ID（唯一性）
     * @param idx     字幕编号
     * @return 设置是否成功
     */
    public boolean setExternalSubtitlePath(String subPath, String subID, int idx);
}
