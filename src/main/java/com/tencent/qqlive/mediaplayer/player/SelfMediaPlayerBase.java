/*
 * Drives one native player session, keyed by a player id, through the PREPARED, STARTED, PAUSED,
 * seeking, STOPPED and IDLE states, and renders its audio and subtitles on the Java side. The
 * native layer calls back with either decoded PCM (onAudioData), which is played through an
 * AudioTrack sized to the sample rate, or compressed audio frames (onAudioStreamData), which go
 * through a MediaCodec decoder whose output is written to an AudioTrack built from the decoder's
 * output format. Decoder failures set mIsAudioOnError and post a message to mAudioErrHandler,
 * which stops and resets the player and switches hardware audio off. stop waits on
 * isAudioRendering so that no PCM write is in progress when the decoder and native player are torn
 * down, and reset then releases the native session, decoder, track and effect processor. A static
 * factory picks the concrete subclass from a decoder type.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.content.Context;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.playernative.IPlayerNativeCallBack;
import com.tencent.qqlive.mediaplayer.playernative.PlayerNative;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;

public class SelfMediaPlayerBase
  implements ISelfMediaPlayer, IPlayerNativeCallBack
{
  /**
   * Message code posted to mAudioErrHandler for every audio decoding failure; the handler's switch
   * matches the same literal value.
   */
  private static final int AUDIO_DECODER_ERR = 65195;
  private static final String FILE_NAME = "SelfMediaPlayerBase.java";
  private static final String TAG = "MediaPlayerMgr";
  private static final String TAG_MC = "HA_MediaCodec_Audio";
  protected ISelfMediaPlayer.ISelfMediaPlayerCallBack mCallBack;
  private String mCurrentSubtitleText = null;
  /**
   * Last positive position reported by the native player; stays -1 until one is seen, so callers
   * can tell that no position is known yet.
   */
  protected long mBasePosition = -1L;
  /**
   * Duration cache where zero means not yet known; getDuration keeps querying the native player
   * until it returns a nonzero value.
   */
  protected long mBaseDuration = 0L;
  protected AudioTrack mAudioTrack = null;
  /**
   * Channel mask handed to AudioTrack; starts at the value this class uses for two channels and is
   * rewritten whenever a track is rebuilt.
   */
  protected int mAudioChannelCfg = 12;
  /**
   * Sample rate of the current AudioTrack; createAudioTrack compares against it to decide whether
   * the existing track can be reused.
   */
  protected int mAudioSampleRate = 0;
  protected boolean mIsOutputMute = false;
  private Handler mAudioErrHandler = null;
  /**
   * Set on any hardware decode failure; while true, onAudioStreamData drops every frame, so no
   * more input reaches a failed decoder.
   */
  protected Boolean mIsAudioOnError = Boolean.valueOf(false);
  /**
   * True when compressed audio is decoded through MediaCodec; forces the two-channel mask in
   * createAudioTrack and is cleared by the error handler.
   */
  Boolean mEnableAudioHA = Boolean.valueOf(false);
  private MediaCodec mAudioDecoder = null;
  private ByteBuffer[] mAudioInputBuffers = null;
  /**
   * True until the first input buffer is queued; gates both the resync flush and the substitution
   * of queued PTS values for zero output timestamps.
   */
  private Boolean mIsFirstAudioFrame = Boolean.valueOf(true);
  /**
   * Input PTS values kept in ascending order; each output buffer consumes the head, and its value
   * replaces a zero output timestamp. Guarded by its own monitor because stream callbacks and
   * decoder release both touch it.
   */
  private ArrayList<Long> mAudioPtsQueue = new ArrayList<Long>();
  /**
   * Codec id to MIME type table filled by initData; ids missing from it are treated as unsupported
   * by createAudioDecoder.
   */
  protected SparseArray<String> mMapCodecID = null;
  /**
   * Codec ids whose decoder needs codec-specific data; createAudioDecoder refuses to start them
   * without user data from the native player.
   */
  protected ArrayList<Integer> mCodecNeedUsrData = null;
  /**
   * Reusable copy buffer for decoded output; mAudioDataSize holds its length and it only ever
   * grows.
   */
  private byte[] mAudioDataFrame = null;
  private int mAudioDataSize = 0;
  private MediaFormat mAudioOutFormat = null;
  /**
   * Wait passed to dequeueInputBuffer; 10 ms normally and raised to 200 ms after repeated misses,
   * with the same scheme for the output wait below.
   */
  private long mAudioInBufferTimeoutUs = 10000L;
  private long mAudioOutBufferTimeoutUs = 10000L;
  private int mAudioInBufferTimeoutCount = 0;
  private int mAudioOutBufferTimeoutCount = 0;
  /**
   * Miss limits read from config: past half a limit the wait is lengthened, and at the limit the
   * decoder is declared failed.
   */
  protected int MAX_INPUT_TIMEOUT = MediaPlayerConfig.PlayerConfig.mediacodec_inputbuffer_timeout;
  protected int MAX_OUTPUT_TIMEOUT = MediaPlayerConfig.PlayerConfig.mediacodec_outputbuffer_timeout;
  /**
   * Found by reflection in the constructor; stays null when that class or method is absent, and
   * subtitle decoding then falls back to UTF-8.
   */
  private Method mGetSystemDeafultEncodeTypeMethod = null;
  private IAudioEffectProcessor mDolbyEffect = null;
  protected boolean[] isAudioRendering = new boolean[] { false }; // onAudioData 渲染期间置为 true，stop 会等待其结束
  protected IVideoViewBase mViewBase;
  protected Context mPlayerContext = null;
  protected int mHeight = 0;
  protected int mPlayerID = 0;
  protected PlayerNative mNativePlayer = null;
  protected IPlayerBase.PlayerState mState;
  protected int mWidth = 0;

  public SelfMediaPlayerBase(Context context, int playerId, ISelfMediaPlayer.ISelfMediaPlayerCallBack callBack, int width, int height)
  {
    // initData runs first so the codec tables exist before the native player can deliver any
    // callback to this object.
    initData();
    this.mPlayerID = playerId;
    this.mCallBack = callBack;
    this.mPlayerContext = context;
    this.mWidth = width;
    this.mHeight = height;
    this.mNativePlayer = PlayerNative.GetPlayerInstance(this.mPlayerContext);
    // Registers this object as the callback target for playerId, so native audio, subtitle and
    // event callbacks for that id land in this instance.
    this.mNativePlayer.updateCallBack(playerId, this);
    // Starting in PREPARED makes the first start() call go to the native start rather than to
    // Resume.
    this.mState = IPlayerBase.PlayerState.PREPARED;
    try
    {
      // The reflective lookup lets this class load without that helper present; any failure only
      // leaves the method null.
      Class<?> encodeDetectClass = Class.forName("com.tencent.qqlive.mediaplayer.encodedetect.EncodeDetect");
      this.mGetSystemDeafultEncodeTypeMethod = encodeDetectClass.getDeclaredMethod("getSystemDeafultEncodeType", new Class[0]);
    }
    catch (Exception e)
    {
      this.mGetSystemDeafultEncodeTypeMethod = null;
    }
    // 音频解码出错：停止并重置播放器，关闭音频硬解
    this.mAudioErrHandler = new Handler()
    {
      // The Handler is created without an explicit Looper, so it is bound to the constructing
      // thread's Looper and the recovery below runs there, not on the decoding thread that posted
      // the message.
      @Override
      public void handleMessage(Message msg)
      {
        switch (msg.what)
        {
        case 65195:
          LogUtil.printTag("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "msg coming: AUDIO_DECODER_ERR...");
          try
          {
            // stop throws when the state is already STOPPED or the native stop fails; either way
            // the exception is dropped and reset still runs next.
            SelfMediaPlayerBase.this.stop();
          }
          catch (Exception e)
          {
          }
          SelfMediaPlayerBase.this.reset();
          // Sets native parameter 12 back to 0, the reverse of what initDecoder does when hardware
          // audio is chosen.
          SelfMediaPlayerBase.this.mNativePlayer.setExtraParameters(SelfMediaPlayerBase.this.mPlayerID, 12, 0, 0L);
          SelfMediaPlayerBase.this.mEnableAudioHA = Boolean.valueOf(false);
          int codecId = SelfMediaPlayerBase.this.mNativePlayer.getIntParam(SelfMediaPlayerBase.this.mPlayerID, 10);
          // Only codec ids 103 and 104, mapped to ac3 and eac3 in initData, report event 59;
          // because reset has left the state IDLE, getCurrentPostion returns the cached last
          // position instead of querying native.
          if ((103 == codecId) || (104 == codecId))
          {
            SelfMediaPlayerBase.this.releaseAudioProcessing();
            if (SelfMediaPlayerBase.this.mCallBack != null)
              SelfMediaPlayerBase.this.mCallBack.onEvent(59, null, SelfMediaPlayerBase.this.getCurrentPostion(), 0L);
          }
          break;
        default:
          LogUtil.printTag("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "msg coming: unknown=" + msg.what);
          break;
        }
      }
    };
  }

  /**
   * Type 1 gives the software player, 2 or 3 the native hardware player (which also receives the
   * type), 4 the MediaCodecDW player, and any other value falls back to software; for example,
   * type 7 yields SoftWareDecMediaPlayer.
   */
  public static ISelfMediaPlayer createSelfMediaPlayer(Context context, int decoderType, int playerId, IVideoViewBase videoView, ISelfMediaPlayer.ISelfMediaPlayerCallBack callBack, int width, int height)
  {
    ISelfMediaPlayer player;
    if (1 == decoderType)
      player = new SoftWareDecMediaPlayer(context, playerId, videoView, callBack, width, height);
    else if ((2 != decoderType) && (3 != decoderType))
    {
      if (4 == decoderType)
        player = new MediaCodecDWDecMediaPlayer(context, playerId, videoView, callBack, width, height);
      else
        player = new SoftWareDecMediaPlayer(context, playerId, videoView, callBack, width, height);
    }
    else
      player = new NativeHWDecMediaPlayer(context, playerId, videoView, callBack, width, height, decoderType);
    return player;
  }

  public static IAudioEffectProcessor createProcessor(int type, Context context)
  {
    return null;
  }

  /**
   * Returns the mapped string, or an empty string after logging when the id has no entry; callers
   * test it with TextUtils.isEmpty to reject the codec.
   */
  protected String key2Value(SparseArray<String> codecMap, int id)
  {
    String value;
    if (codecMap.indexOfKey(id) >= 0)
    {
      value = codecMap.get(id);
    }
    else
    {
      LogUtil.printTag("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "Unknown id=" + id);
      value = "";
    }
    return value;
  }

  private void initData()
  {
    // Ids 32 and 33 share one MIME type, as do 101 and 102; only ids 1, 101 and 102 are listed as
    // needing user data.
    this.mMapCodecID = new SparseArray<String>();
    this.mMapCodecID.put(1, "video/avc");
    this.mMapCodecID.put(2, "video/mp4v-es");
    this.mMapCodecID.put(3, "video/hevc");
    this.mMapCodecID.put(4, "video/mpeg2");
    this.mMapCodecID.put(32, "video/rv");
    this.mMapCodecID.put(33, "video/rv");
    this.mMapCodecID.put(40, "video/x-ms-wmv7");
    this.mMapCodecID.put(41, "video/x-ms-wmv8");
    this.mMapCodecID.put(42, "video/wmv3");
    this.mMapCodecID.put(43, "video/wvc1");
    this.mMapCodecID.put(103, "audio/ac3");
    this.mMapCodecID.put(104, "audio/eac3");
    this.mMapCodecID.put(102, "audio/mp4a-latm");
    this.mMapCodecID.put(101, "audio/mp4a-latm");
    this.mMapCodecID.put(105, "audio/3gpp");
    this.mMapCodecID.put(106, "audio/amr-wb");
    this.mCodecNeedUsrData = new ArrayList<Integer>();
    this.mCodecNeedUsrData.add(Integer.valueOf(1));
    this.mCodecNeedUsrData.add(Integer.valueOf(102));
    this.mCodecNeedUsrData.add(Integer.valueOf(101));
  }

  /**
   * Rebuilds the decoder from scratch on each call: any previous instance is stopped and released
   * first, then codec id, sample rate and channel count are read from the native player. Returns
   * false instead of throwing; an unknown id, a MIME type no device codec supports, or missing
   * required user data all end in the same catch.
   */
  private boolean createAudioDecoder()
  {
    boolean created;
    try
    {
      if (this.mAudioDecoder != null)
      {
        this.mAudioDecoder.stop();
        this.mAudioDecoder.release();
        this.mAudioDecoder = null;
      }
      int codecId = this.mNativePlayer.getIntParam(this.mPlayerID, 10);
      int sampleRate = this.mNativePlayer.getAudioSampleRate(this.mPlayerID);
      int channelCount = this.mNativePlayer.getIntParam(this.mPlayerID, 11);
      String mimeType = key2Value(this.mMapCodecID, codecId);
      if (TextUtils.isEmpty(mimeType))
        throw new Exception("Unsupported audio format: " + codecId);
      boolean needUserData = this.mCodecNeedUsrData.contains(Integer.valueOf(codecId));
      if (!isCodecSupported(mimeType))
        throw new Exception("This device has no codec=" + mimeType);
      byte[] userData = this.mNativePlayer.getUserData(this.mPlayerID, 4);
      if ((userData == null) && (needUserData))
        throw new Exception("No audio user data!! audioType=" + mimeType);
      this.mAudioDecoder = MediaCodec.createDecoderByType(mimeType);
      MediaFormat format = MediaFormat.createAudioFormat(mimeType, sampleRate, channelCount);
      // User data, when present, becomes csd-0 even for codecs that are not listed as needing it.
      if (userData != null)
      {
        ByteBuffer configBuffer = ByteBuffer.wrap(userData);
        LogUtil.printTag("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "set AudioSpecificConfig=" + configBuffer);
        format.setByteBuffer("csd-0", configBuffer);
      }
      // Sixteen bits per sample per channel for one second of audio, in bytes: at 48000 Hz with
      // two channels that is 16 * 48000 * 2 / 8 = 192000.
      format.setInteger("max-input-size", 16 * sampleRate * channelCount / 8);
      // getDuration is multiplied by 1000 for the durationUs key.
      format.setLong("durationUs", 1000L * getDuration());
      LogUtil.printTag("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "AudioMediaFormat=" + format);
      this.mAudioDecoder.configure(format, null, null, 0);
      this.mAudioDecoder.start();
      // Input buffers are fetched once after start and are indexed by dequeueInputBuffer results
      // in onAudioStreamData.
      this.mAudioInputBuffers = this.mAudioDecoder.getInputBuffers();
      created = true;
    }
    catch (Exception e)
    {
      LogUtil.e("HA_MediaCodec_Audio", e);
      created = false;
    }
    return created;
  }

  /**
   * Ids 101 and 102 follow the config flag, 103 and 104 follow the device strategy check, and
   * every other id stays off the MediaCodec path.
   */
  private boolean enableAudioHA(int codecId)
  {
    boolean enabled = false;
    switch (codecId)
    {
    case 101:
    case 102:
      enabled = MediaPlayerConfig.PlayerConfig.is_use_aac_ha;
      break;
    case 103:
    case 104:
      enabled = PlayerStrategy.isDDPlusSupported(this.mPlayerContext);
      break;
    default:
      break;
    }
    return enabled;
  }

  /**
   * Returns 0 on success or when hardware audio is not chosen, -2 when MediaCodec is absent, -1 on
   * other class-loading errors, and -10 when an ac3 or eac3 decoder cannot be created.
   */
  @Override
  public int initDecoder()
  {
    int result = 0;
    try
    {
      Class.forName("android.media.MediaCodec");
    }
    catch (ClassNotFoundException e)
    {
      LogUtil.printTag("SelfMediaPlayerBase.java", 0, 10, "HA_MediaCodec_Audio", "android.media.MediaCodec NOT FOUND!!");
      return -2;
    }
    catch (Exception e)
    {
      LogUtil.printTag("SelfMediaPlayerBase.java", 0, 10, "HA_MediaCodec_Audio", "unknown exception for Class_forName()!!");
      return -1;
    }
    int codecId = this.mNativePlayer.getIntParam(this.mPlayerID, 10);
    if (enableAudioHA(codecId))
    {
      this.mEnableAudioHA = Boolean.valueOf(true);
      // Native parameter 12 is set to 1 before the decoder is built, and reverted below only for
      // codecs other than 101 and 102.
      this.mNativePlayer.setExtraParameters(this.mPlayerID, 12, 1, 0L);
      if (!createAudioDecoder())
      {
        LogUtil.printTag("SelfMediaPlayerBase.java", 0, 10, "HA_MediaCodec_Audio", "Failed to create audio decoder!!");
        // For ids 101 and 102 a failed creation leaves hardware audio on; onAudioStreamData then
        // retries createAudioDecoder on the first frame and posts an error if that fails too.
        if ((codecId != 101) && (codecId != 102))
        {
          this.mEnableAudioHA = Boolean.valueOf(false);
          this.mNativePlayer.setExtraParameters(this.mPlayerID, 12, 0, 0L);
          if ((103 == codecId) || (104 == codecId))
            result = -10;
        }
      }
    }
    return result;
  }

  @Override
  public void updateVideoView(IVideoViewBase videoView)
  {
  }

  @Override
  public void start()
    throws Exception
  {
    // Only PREPARED triggers a native start; any other state is treated as a resume request, which
    // Resume ignores unless the player is paused.
    if (this.mState == IPlayerBase.PlayerState.PREPARED)
    {
      this.mBaseDuration = this.mNativePlayer.getDuration(this.mPlayerID);
      int ret = this.mNativePlayer.start(this.mPlayerID);
      // The state becomes STARTED before ret is checked, so a failed native start still leaves
      // STARTED when the exception is thrown.
      this.mState = IPlayerBase.PlayerState.STARTED;
      if (ret != 0)
        throw new Exception("start failed!!");
      try
      {
        // Optional pause after a successful start; a zero or negative config value skips it.
        if (MediaPlayerConfig.PlayerConfig.start_delay_time > 0)
          Thread.sleep(MediaPlayerConfig.PlayerConfig.start_delay_time);
      }
      catch (Exception e)
      {
        LogUtil.printTag("SelfMediaPlayerBase.java", 0, 10, "MediaPlayerMgr", "start, sleep error");
      }
    }
    else
    {
      Resume();
    }
  }

  @Override
  public void pause()
  {
    try
    {
      int ret = 0;
      IPlayerBase.PlayerState previousState = this.mState;
      // Only the two started states are paused; other states return without doing anything.
      if ((this.mState == IPlayerBase.PlayerState.STARTED) || (this.mState == IPlayerBase.PlayerState.STARTED_SEEKING))
      {
        try
        {
          // A Throwable from the native pause is swallowed, leaving ret at 0 so the state still
          // moves to paused.
          ret = this.mNativePlayer.pause(this.mPlayerID);
        }
        catch (Throwable e)
        {
          // 忽略底层暂停异常
        }
        if (this.mAudioTrack != null)
        {
          try
          {
            this.mAudioTrack.pause();
          }
          catch (Throwable e)
          {
            LogUtil.e("MediaPlayerMgr", e);
          }
        }
        // On a nonzero native result the prior state is restored and the checked exception escapes
        // through sneakyThrow, since pause declares no throws clause.
        if (ret != 0)
        {
          this.mState = previousState;
          throw new IllegalAccessException("Pause failed!!");
        }
        // The seeking flag is kept: STARTED_SEEKING becomes PAUSED_SEEKING, and STARTED becomes
        // PAUSED.
        if (this.mState == IPlayerBase.PlayerState.STARTED_SEEKING)
          this.mState = IPlayerBase.PlayerState.PAUSED_SEEKING;
        else
          this.mState = IPlayerBase.PlayerState.PAUSED;
      }
    }
    catch (Throwable e)
    {
      throw sneakyThrow(e);
    }
  }

  private void Resume()
    throws Exception
  {
    // Only PAUSED and PAUSED_SEEKING resume; other states are logged and ignored.
    if ((this.mState != IPlayerBase.PlayerState.PAUSED) && (this.mState != IPlayerBase.PlayerState.PAUSED_SEEKING))
    {
      LogUtil.printTag("SelfMediaPlayerBase.java", 0, 10, "MediaPlayerMgr", "Resume, state error, state: " + this.mState);
      return;
    }
    int ret = this.mNativePlayer.resume(this.mPlayerID);
    // The AudioTrack is restarted whatever the native resume returned.
    if (this.mAudioTrack != null)
    {
      synchronized (this.mAudioTrack)
      {
        this.mAudioTrack.play();
      }
    }
    if (ret != 0)
    {
      // On failure the state is still advanced to its started form before the exception, matching
      // the success branch below.
      if (this.mState == IPlayerBase.PlayerState.PAUSED_SEEKING)
        this.mState = IPlayerBase.PlayerState.STARTED_SEEKING;
      else
        this.mState = IPlayerBase.PlayerState.STARTED;
      throw new Exception("Resume failed!!");
    }
    if (this.mState == IPlayerBase.PlayerState.PAUSED_SEEKING)
      this.mState = IPlayerBase.PlayerState.STARTED_SEEKING;
    else
      this.mState = IPlayerBase.PlayerState.STARTED;
  }

  @Override
  public void stop()
    throws IllegalAccessException
  {
    // A second stop throws IllegalStateException instead of tearing down twice.
    if (this.mState == IPlayerBase.PlayerState.STOPPED)
      throw new IllegalStateException("error state: " + this.mState);
    // STOPPED is set before the wait so onAudioData refuses new renders; a render already flagged
    // in isAudioRendering finishes and notifies, and only then are the decoder and native player
    // stopped.
    this.mState = IPlayerBase.PlayerState.STOPPED;
    if (this.mViewBase != null)
    {
      this.mViewBase.stopRender();
    }
    synchronized (this.isAudioRendering)
    {
      while (this.isAudioRendering[0])
        try
        {
          this.isAudioRendering.wait();
        }
        catch (Exception e)
        {
          LogUtil.e("MediaPlayerMgr", e);
        }
      LogUtil.printTag("SelfMediaPlayerBase.java", 0, 10, "MediaPlayerMgr", "stop#isAudioRendering, real do");
    }
    // The decoder is stopped here and released by reset; reset also moves the state from STOPPED
    // to IDLE even when the native stop failed and the exception below follows.
    stopAudioDecoder();
    int ret = this.mNativePlayer.stop(this.mPlayerID);
    reset();
    if (ret != 0)
      throw new IllegalAccessException("Stop Failed!!");
  }

  @Override
  public void seekTo(int position, int seekMode)
    throws IllegalAccessException
  {
    // Allowed from STARTED, PAUSED, both seeking states and PREPARED. Started states become
    // STARTED_SEEKING, PAUSED becomes PAUSED_SEEKING, and the seeking states and PREPARED keep
    // their value. A negative native result restores the previous state; zero or positive counts
    // as success.
    IPlayerBase.PlayerState previousState = this.mState;
    if ((this.mState != IPlayerBase.PlayerState.STARTED) && (this.mState != IPlayerBase.PlayerState.PAUSED) && (this.mState != IPlayerBase.PlayerState.STARTED_SEEKING) && (this.mState != IPlayerBase.PlayerState.PAUSED_SEEKING) && (this.mState != IPlayerBase.PlayerState.PREPARED))
      throw new IllegalStateException("error state: " + this.mState);
    if ((this.mState != IPlayerBase.PlayerState.STARTED) && (this.mState != IPlayerBase.PlayerState.STARTED_SEEKING))
    {
      if (this.mState == IPlayerBase.PlayerState.PAUSED)
        this.mState = IPlayerBase.PlayerState.PAUSED_SEEKING;
    }
    else
      this.mState = IPlayerBase.PlayerState.STARTED_SEEKING;
    int ret = this.mNativePlayer.seekTo(this.mPlayerID, position, seekMode);
    if (ret < 0)
    {
      this.mState = previousState;
      throw new IllegalAccessException("seek failed!!, ret: " + ret);
    }
  }

  @Override
  public void release()
  {
    reset();
  }

  @Override
  public long getDuration()
  {
    // Queries native only while the cache is zero, so once a nonzero duration is seen it is kept
    // for the life of the object.
    if ((this.mNativePlayer != null) && (this.mBaseDuration == 0L))
    {
      if (this.mNativePlayer != null)
        this.mBaseDuration = this.mNativePlayer.getDuration(this.mPlayerID);
    }
    return this.mBaseDuration;
  }

  @Override
  public long getCurrentPostion()
  {
    // Native is queried only in active states and non-positive readings are ignored; for example,
    // a reading of 0 after an earlier 5000 still returns 5000.
    if ((this.mNativePlayer != null) && (this.mState != IPlayerBase.PlayerState.IDLE) && (this.mState != IPlayerBase.PlayerState.INITIALIZED) && (this.mState != IPlayerBase.PlayerState.PREPARING) && (this.mState != IPlayerBase.PlayerState.STOPPED))
    {
      long position = this.mNativePlayer.getCurrentPosition(this.mPlayerID);
      if (position > 0L)
        this.mBasePosition = position;
    }
    return this.mBasePosition;
  }

  @Override
  public long getPlayerBufferLen()
  {
    return this.mNativePlayer == null ? 0L : this.mNativePlayer.getPlayerBufferLen(this.mPlayerID);
  }

  @Override
  public int getPlayingSliceNO()
  {
    return this.mNativePlayer == null ? 0 : this.mNativePlayer.getPlayingSliceNO(this.mPlayerID);
  }

  @Override
  public String getCurrentSubText()
  {
    String text;
    // Returns an empty string until the first subtitle callback has set the text.
    if (this.mCurrentSubtitleText == null)
    {
      text = "";
    }
    else
    {
      synchronized (this.mCurrentSubtitleText)
      {
        if (this.mCurrentSubtitleText == null)
          text = "";
        else
          text = this.mCurrentSubtitleText;
      }
    }
    return text;
  }

  @Override
  public int getLastErrNO()
  {
    return this.mNativePlayer == null ? 0 : this.mNativePlayer.getLastErrNO(this.mPlayerID);
  }

  @Override
  public int getVideoWidth()
  {
    return this.mWidth;
  }

  @Override
  public int getVideoHeight()
  {
    return this.mHeight;
  }

  @Override
  public boolean isPlaying()
  {
    // Both started states count as playing, so a seek in progress from STARTED still reports true.
    return (this.mState == IPlayerBase.PlayerState.STARTED_SEEKING) || (this.mState == IPlayerBase.PlayerState.STARTED);
  }

  @Override
  public boolean isPauseing()
  {
    return (IPlayerBase.PlayerState.PAUSED == this.mState) || (IPlayerBase.PlayerState.PAUSED_SEEKING == this.mState);
  }

  @Override
  public int getDecType()
  {
    return 0;
  }

  @Override
  public boolean setExternalSubtitlePath(String subtitlePath, String subtitleName, int type)
  {
    // Subtitle and audio-track calls are forwarded only while playing or paused; otherwise setters
    // return false and list getters return null.
    if ((isPlaying()) || (isPauseing()))
      return this.mNativePlayer.setExternalSubtitlePath(this.mPlayerID, subtitlePath, subtitleName, type);
    return false;
  }

  @Override
  public String[] getSubtitleList()
  {
    if ((isPlaying()) || (isPauseing()))
      return this.mNativePlayer.getSubtitleList(this.mPlayerID);
    return null;
  }

  @Override
  public boolean setCurrentSubtitle(int index)
  {
    if ((isPlaying()) || (isPauseing()))
      return this.mNativePlayer.setCurrentSubtitle(this.mPlayerID, index);
    return false;
  }

  @Override
  public String[] getAudioTrackList()
  {
    if ((isPlaying()) || (isPauseing()))
      return this.mNativePlayer.getAudioTrackList(this.mPlayerID);
    return null;
  }

  @Override
  public boolean setCurrentAudioTrack(int index)
  {
    if ((isPlaying()) || (isPauseing()))
      return this.mNativePlayer.setCurrentAudioTrack(this.mPlayerID, index);
    return false;
  }

  /**
   * Sets IDLE, stops rendering, uninitializes the native session and frees decoder, track and
   * effect processor in that order; also called from release, from stop and from the error
   * handler.
   */
  protected void reset()
  {
    LogUtil.printTag("SelfMediaPlayerBase.java", 0, 40, "MediaPlayerMgr", "Reset ");
    this.mState = IPlayerBase.PlayerState.IDLE;
    if (this.mViewBase != null)
    {
      this.mViewBase.stopRender();
    }
    this.mNativePlayer.unInitPlayer(this.mPlayerID);
    realseAudioDecoder();
    realseAudioTrack();
    releaseAudioProcessing();
  }

  /**
   * Flush, stop and release run under the track's monitor so they do not interleave with the write
   * in dealAudioRender or the play call in Resume; exceptions are swallowed so reset carries on.
   */
  protected void realseAudioTrack()
  {
    try
    {
      if (this.mAudioTrack != null)
      {
        synchronized (this.mAudioTrack)
        {
          this.mAudioTrack.flush();
          this.mAudioTrack.stop();
          this.mAudioTrack.release();
          this.mAudioTrack = null;
        }
      }
    }
    catch (Throwable e)
    {
    }
  }

  /**
   * Stops but keeps the decoder instance; realseAudioDecoder releases it later from reset.
   */
  protected void stopAudioDecoder()
  {
    try
    {
      if (this.mAudioDecoder != null)
        this.mAudioDecoder.stop();
      LogUtil.printTag("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "Successfully stopped audio decoder!!");
    }
    catch (Exception e)
    {
      LogUtil.printTag("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "Exception when stopping audio decoder!!");
      LogUtil.e("HA_MediaCodec_Audio", e);
    }
  }

  /**
   * Also clears queued PTS values, so a later decoder does not pair stale input timestamps with
   * its output.
   */
  protected void realseAudioDecoder()
  {
    try
    {
      if (this.mAudioDecoder != null)
      {
        this.mAudioDecoder.release();
        this.mAudioDecoder = null;
      }
      LogUtil.printTag("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "Successfully released media codec instance!!");
      if (this.mAudioPtsQueue != null)
        synchronized (this.mAudioPtsQueue)
        {
          this.mAudioPtsQueue.clear();
        }
    }
    catch (Exception e)
    {
      LogUtil.printTag("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "Exception when clear MediaCodec resource!!");
      LogUtil.e("HA_MediaCodec_Audio", e);
    }
  }

  @Override
  public void onVideoData(byte[] yData, byte[] uData, byte[] vData, int length, int width, int height, int rotation)
  {
  }

  @Override
  public void onExtraVideoData(byte[] yData, byte[] uData, byte[] vData, int length, int width, int height, int rotation)
  {
  }

  @Override
  public void onAudioData(byte[] data, int size, int sampleRate)
  {
    boolean canRender;
    // The state check and setting the flag happen under one monitor, so stop either sees the flag
    // set and waits, or has already set STOPPED and this call skips rendering.
    synchronized (this.isAudioRendering)
    {
      canRender = (this.mState == IPlayerBase.PlayerState.STARTED) || (this.mState == IPlayerBase.PlayerState.STARTED_SEEKING);
      if (canRender)
        this.isAudioRendering[0] = true;
    }
    if (canRender)
    {
      dealAudioRender(data, size, sampleRate);
      synchronized (this.isAudioRendering)
      {
        this.isAudioRendering[0] = false;
        // Wakes the stop call waiting on this flag.
        this.isAudioRendering.notify();
      }
    }
    else
    {
      LogUtil.printTag("SelfMediaPlayerBase.java", 0, 10, "MediaPlayerMgr", "onAudioData, voice cannot render because state error : " + this.mState);
    }
  }

  /**
   * Writes PCM only when started and not muted, and only if the array length equals size exactly;
   * for example, a 4096-byte array with size 4000 is logged and dropped.
   */
  private void dealAudioRender(byte[] data, int size, int sampleRate)
  {
    if ((this.mState == IPlayerBase.PlayerState.STARTED) || (this.mState == IPlayerBase.PlayerState.STARTED_SEEKING))
    {
      if (!this.mIsOutputMute)
      {
        if ((data != null) && (data.length == size) && (size > 0) && (data.length > 0))
        {
          try
          {
            // Creates the track, or reuses it when the sample rate is unchanged, before each
            // write.
            createAudioTrack(sampleRate);
            synchronized (this.mAudioTrack)
            {
              if (this.mAudioTrack != null)
                this.mAudioTrack.write(data, 0, data.length);
            }
          }
          catch (Throwable e)
          {
            LogUtil.e("MediaPlayerMgr", e);
          }
        }
        else
        {
          StringBuilder message = new StringBuilder().append("dealAudioRender, length is error, size: ").append(size).append(", length: ").append(data == null ? 0 : data.length);
          LogUtil.printTag("SelfMediaPlayerBase.java", 0, 10, "MediaPlayerMgr", message.toString());
        }
      }
    }
    else
    {
      LogUtil.printTag("SelfMediaPlayerBase.java", 0, 10, "MediaPlayerMgr", "dealAudioRender, voice cannot render because state error : " + this.mState);
    }
  }

  /**
   * Reuses the current track when it exists and the rate matches; otherwise releases it and builds
   * a new one. A non-positive rate releases the track and zeroes mAudioSampleRate, so the next
   * valid rate always rebuilds.
   */
  private void createAudioTrack(int sampleRate)
  {
    if (sampleRate <= 0)
    {
      LogUtil.printTag("SelfMediaPlayerBase.java", 0, 10, "MediaPlayerMgr", "createAudioTrack error, sample-rate=" + sampleRate);
      this.mAudioSampleRate = 0;
      realseAudioTrack();
      return;
    }
    if ((this.mAudioTrack != null) && (this.mAudioSampleRate == sampleRate))
      return;
    if (sampleRate > 0)
    {
      this.mAudioSampleRate = sampleRate;
      try
      {
        if (this.mAudioTrack != null)
        {
          this.mAudioTrack.flush();
          this.mAudioTrack.stop();
          this.mAudioTrack.release();
          this.mAudioTrack = null;
        }
        // In hardware mode the two-channel mask is forced; otherwise native long parameter 4 picks
        // the mask, and any unrecognized value falls back to two channels.
        if (this.mEnableAudioHA.booleanValue())
        {
          this.mAudioChannelCfg = 12;
        }
        else
        {
          long channelLayout = this.mNativePlayer.getLongParam(this.mPlayerID, 4);
          if (1551L == channelLayout)
            this.mAudioChannelCfg = 252;
          else if (4L == channelLayout)
            this.mAudioChannelCfg = 4;
          else
            this.mAudioChannelCfg = 12;
        }
        int minBufferSize = AudioTrack.getMinBufferSize(this.mAudioSampleRate, this.mAudioChannelCfg, 2);
        // Zero, negative or error results from getMinBufferSize abort creation; the catch only
        // logs and leaves mAudioTrack null.
        if ((-2 == minBufferSize) || (-1 == minBufferSize) || (minBufferSize <= 0))
          throw new Exception("Failed to AudioTrack.getMinBufferSize()!!");
        this.mAudioTrack = new AudioTrack(3, this.mAudioSampleRate, this.mAudioChannelCfg, 2, minBufferSize, 1);
        LogUtil.printTag("SelfMediaPlayerBase.java", 0, 40, "MediaPlayerMgr", "Successfully create AudioTrack!! sample-rate=" + this.mAudioSampleRate + ", channel-layout=" + this.mAudioChannelCfg);
        this.mAudioTrack.play();
      }
      catch (IllegalArgumentException e)
      {
        LogUtil.e("MediaPlayerMgr", e);
      }
      catch (Throwable e)
      {
        LogUtil.e("MediaPlayerMgr", e);
      }
    }
    else
    {
      LogUtil.printTag("SelfMediaPlayerBase.java", 0, 10, "MediaPlayerMgr", "Audio sample rate equal to zero");
    }
  }

  /**
   * Decodes subtitle bytes to text and pushes it to the view. An encoding name in attr, read as
   * UTF-8, takes priority; otherwise the reflected system default is used, or UTF-8 when that is
   * unavailable or its call fails.
   */
  @Override
  public void onSubtitleData(byte[] subtitleData, int subtitleLength, int type, byte[] attr, int attrLength)
  {
    String encoding = null;
    if (this.mCurrentSubtitleText == null)
    {
      this.mCurrentSubtitleText = "";
    }
    if (attrLength != 0)
    {
      try
      {
        String attrText = new String(attr, 0, attrLength, "UTF-8");
        LogUtil.printTag("SelfMediaPlayerBase.java", 0, 50, "MediaPlayerMgr", "onSubtitleData type:" + type + " attr:" + attrText + " attrLen:" + attrLength);
        encoding = attrText;
      }
      catch (UnsupportedEncodingException e)
      {
        LogUtil.e("MediaPlayerMgr", e);
      }
    }
    synchronized (this.mCurrentSubtitleText)
    {
      // A zero-length subtitle clears the view but leaves mCurrentSubtitleText unchanged, so
      // getCurrentSubText still returns the previous line.
      if (subtitleLength == 0)
      {
        this.mViewBase.setSubtitleString("");
      }
      else
      {
        if (encoding == null)
        {
          if (this.mGetSystemDeafultEncodeTypeMethod != null)
          {
            try
            {
              encoding = (String)this.mGetSystemDeafultEncodeTypeMethod.invoke(null, new Object[0]);
            }
            catch (Exception e)
            {
              encoding = "UTF-8";
            }
          }
          else
          {
            encoding = "UTF-8";
          }
        }
        // A windows-1252 name, whether from attr or the system default, is decoded as UTF-16LE
        // instead; any other name is passed on unchanged, and an unknown charset is only logged.
        String charsetName = encoding.equals("windows-1252") ? "UTF-16LE" : encoding;
        try
        {
          this.mCurrentSubtitleText = new String(subtitleData, 0, subtitleLength, charsetName);
          this.mViewBase.setSubtitleString(this.mCurrentSubtitleText);
        }
        catch (UnsupportedEncodingException e)
        {
          LogUtil.e("MediaPlayerMgr", e);
        }
      }
    }
  }

  @Override
  public void onUserData(int type, byte[] data, int length)
  {
  }

  @Override
  public void onEvent(int what, byte[] data, long extra1, long extra2)
  {
  }

  /**
   * Maps the decoder output format's channel count to a mask: 1 gives 4, 2 gives 12, 6 gives 252;
   * any other count, or a missing format or key, is caught and falls back to 12.
   */
  private int guessChannelCfg()
  {
    int channelCfg = 12;
    try
    {
      int channelCount = this.mAudioOutFormat.getInteger("channel-count");
      if (1 == channelCount)
      {
        channelCfg = 4;
      }
      else if (2 != channelCount)
      {
        if (6 != channelCount)
          throw new Exception("Unexpected channel count!!");
        channelCfg = 252;
      }
    }
    catch (Exception e)
    {
      LogUtil.e("HA_MediaCodec_Audio", e);
    }
    return channelCfg;
  }

  /**
   * Builds the AudioTrack from the decoder's reported output format rather than from native
   * parameters, for the MediaCodec path. Any failure sets the error flag and posts
   * AUDIO_DECODER_ERR, so the handler abandons hardware audio.
   */
  private void createAudioRenderV2()
  {
    if (this.mAudioOutFormat == null)
    {
      LogUtil.printTag("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "[Audio]Empty output format!!");
      return;
    }
    try
    {
      if (this.mAudioTrack != null)
      {
        this.mAudioTrack.flush();
        this.mAudioTrack.stop();
        this.mAudioTrack.release();
        this.mAudioTrack = null;
      }
      this.mAudioSampleRate = this.mAudioOutFormat.getInteger("sample-rate");
      int channelCount = this.mAudioOutFormat.getInteger("channel-count");
      this.mAudioChannelCfg = 12;
      if (1 == channelCount)
      {
        this.mAudioChannelCfg = 4;
      }
      else if (2 == channelCount)
      {
        this.mAudioChannelCfg = 12;
      }
      else
      {
        if (6 != channelCount)
          throw new Exception("Unexpected channel count!!");
        this.mAudioChannelCfg = 252;
      }
      int minBufferSize = AudioTrack.getMinBufferSize(this.mAudioSampleRate, this.mAudioChannelCfg, 2);
      if ((-2 == minBufferSize) || (-1 == minBufferSize))
        throw new Exception("Failed to AudioTrack.getMinBufferSize()!!");
      this.mAudioTrack = new AudioTrack(3, this.mAudioSampleRate, this.mAudioChannelCfg, 2, minBufferSize, 1);
      LogUtil.printTag("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "Successfully create AudioTrack!! sample-rate=" + this.mAudioSampleRate + ", channel-layout=" + this.mAudioChannelCfg);
      this.mAudioTrack.play();
    }
    catch (Throwable e)
    {
      LogUtil.e("HA_MediaCodec_Audio", e);
      this.mIsAudioOnError = Boolean.valueOf(true);
      Message message = new Message();
      message.what = 65195;
      message.arg1 = 57;
      message.arg2 = 11;
      this.mAudioErrHandler.sendMessage(message);
    }
  }

  public void releaseAudioProcessing()
  {
    if (this.mDolbyEffect != null)
      this.mDolbyEffect.releaseProcessor();
  }

  /**
   * Feeds one compressed audio frame into MediaCodec and drains at most one output buffer per
   * call, so decoded audio can trail input by several calls. Returns -1 only when the decoder
   * cannot be created or input waits run out, and 0 otherwise.
   */
  @Override
  public int onAudioStreamData(byte[] data, int offset, int size, long pts, int streamFlag, long outputParam)
  {
    // Frames arriving before start or after stop are dropped with 0.
    if ((this.mState == IPlayerBase.PlayerState.IDLE) || (this.mState == IPlayerBase.PlayerState.INITIALIZED) || (this.mState == IPlayerBase.PlayerState.PREPARING) || (this.mState == IPlayerBase.PlayerState.PREPARED) || (this.mState == IPlayerBase.PlayerState.STOPPED))
    {
      LogUtil.printTag("SelfMediaPlayerBase.java", 0, 10, "MediaPlayerMgr", "onAudioData, voice cannot render because state error : " + this.mState);
      return 0;
    }
    if (this.mIsAudioOnError.booleanValue())
    {
      LogUtil.printTag("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "Dealing with decoder errors, skip audio data...");
      return 0;
    }
    try
    {
      // Lazily creates the decoder on first use, which covers ids 101 and 102 when initDecoder's
      // creation failed but hardware audio stayed on.
      if ((this.mAudioDecoder == null) && (!createAudioDecoder()))
      {
        this.mIsAudioOnError = Boolean.valueOf(true);
        Message message = new Message();
        message.what = 65195;
        message.arg1 = 58;
        message.arg2 = 2;
        this.mAudioErrHandler.sendMessage(message);
        return -1;
      }
      // Retries until an input buffer is queued (the break) or another thread moves the state to
      // STOPPED.
      do
      {
        // A frame carrying bit 0x10 after the first frame flushes the decoder and resets the
        // timeout counters and PTS queue, so timestamps from before the resync are discarded.
        if (((streamFlag & 0x10) != 0) && (!this.mIsFirstAudioFrame.booleanValue()))
        {
          LogUtil.printTag("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "[audio]Re-SyncFrame is coming!!");
          this.mAudioInBufferTimeoutCount = 0;
          this.mAudioOutBufferTimeoutCount = 0;
          if (this.mAudioPtsQueue != null)
            synchronized (this.mAudioPtsQueue)
            {
              this.mAudioPtsQueue.clear();
            }
          if (this.mAudioDecoder != null)
            this.mAudioDecoder.flush();
        }
        int inputIndex;
        if (this.mAudioDecoder != null)
          inputIndex = this.mAudioDecoder.dequeueInputBuffer(this.mAudioInBufferTimeoutUs);
        else
          inputIndex = -1;
        if (inputIndex >= 0)
        {
          this.mAudioInBufferTimeoutCount = 0;
          LogUtil.printTag("SelfMediaPlayerBase.java", 0, 50, "HA_MediaCodec_Audio", "[audio][input]bufferIndex:" + inputIndex + ", size:" + size + ", PTS:" + pts + ", flag:0, inputStreamFlag:" + streamFlag);
          ByteBuffer inputBuffer = this.mAudioInputBuffers[inputIndex];
          inputBuffer.clear();
          // A frame larger than the input buffer throws BufferOverflowException, which has its own
          // catch below.
          inputBuffer.put(data, offset, size);
          synchronized (this.mAudioPtsQueue)
          {
            this.mAudioPtsQueue.add(Long.valueOf(pts));
            // Sorting keeps the smallest pending PTS at the head: inputs 300, 100, 200 leave the
            // queue as 100, 200, 300, and the next output takes 100.
            Collections.sort(this.mAudioPtsQueue);
          }
          this.mAudioDecoder.queueInputBuffer(inputIndex, 0, size, pts, 0);
          if (this.mIsFirstAudioFrame.booleanValue())
            this.mIsFirstAudioFrame = Boolean.valueOf(false);
          break;
        }
        LogUtil.printTag("SelfMediaPlayerBase.java", 0, 50, "HA_MediaCodec_Audio", "[audio]invalid inputBufferIndex=" + inputIndex);
        this.mAudioInBufferTimeoutCount = (1 + this.mAudioInBufferTimeoutCount);
        // With a limit of, say, 10: misses 1 to 5 wait 10 ms, misses 6 to 9 wait 200 ms, and the
        // 10th posts an error and returns -1.
        if (this.mAudioInBufferTimeoutCount <= this.MAX_INPUT_TIMEOUT / 2)
        {
          this.mAudioInBufferTimeoutUs = 10000L;
        }
        else
        {
          if (this.mAudioInBufferTimeoutCount >= this.MAX_INPUT_TIMEOUT)
          {
            LogUtil.printTag("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "[audio]Too many intput buffer timeout!! val=" + this.mAudioInBufferTimeoutCount);
            this.mIsAudioOnError = Boolean.valueOf(true);
            Message message = new Message();
            message.what = 65195;
            message.arg1 = 58;
            message.arg2 = 8;
            this.mAudioErrHandler.sendMessage(message);
            return -1;
          }
          LogUtil.printTag("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "[audio]To increase input buffer timeout");
          this.mAudioInBufferTimeoutUs = 200000L;
        }
      }
      while (this.mState != IPlayerBase.PlayerState.STOPPED);
      MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
      // One dequeue per call, using the output wait set by the escalation below.
      int outputIndex = this.mAudioDecoder.dequeueOutputBuffer(bufferInfo, this.mAudioOutBufferTimeoutUs);
      if (outputIndex >= 0)
      {
        this.mAudioOutBufferTimeoutCount = 0;
        LogUtil.printTag("SelfMediaPlayerBase.java", 0, 50, "HA_MediaCodec_Audio", "[audio][output]bufferIndex:" + outputIndex + ", timestamp:" + bufferInfo.presentationTimeUs + ", size:" + bufferInfo.size + ", flag:" + bufferInfo.flags);
        boolean ptsQueueEmpty = false;
        long presentationTimeUs = bufferInfo.presentationTimeUs;
        // A zero output timestamp after the first frame is replaced by the smallest queued input
        // PTS; if the queue is empty, the frame is rendered without asking native.
        if ((0L == presentationTimeUs) && (!this.mIsFirstAudioFrame.booleanValue()))
        {
          synchronized (this.mAudioPtsQueue)
          {
            if (!this.mAudioPtsQueue.isEmpty())
            {
              presentationTimeUs = this.mAudioPtsQueue.get(0).longValue();
              LogUtil.printTag("SelfMediaPlayerBase.java", 0, 50, "HA_MediaCodec_Audio", "[audio]To use input DTS as callback PTS... val=" + presentationTimeUs);
            }
            else
            {
              ptsQueueEmpty = true;
            }
          }
        }
        // 无可用 PTS 时直接渲染，否则由底层决定是否输出该帧
        if ((ptsQueueEmpty) || (this.mNativePlayer.onAudioFrameOutput(this.mPlayerID, presentationTimeUs, outputParam) == 0))
        {
          // The track is rebuilt when missing or when the output format's channel count no longer
          // maps to the current mask.
          if ((this.mAudioTrack == null) || (this.mAudioChannelCfg != guessChannelCfg()))
            createAudioRenderV2();
          if (this.mAudioTrack != null)
          {
            ByteBuffer outputBuffer = this.mAudioDecoder.getOutputBuffers()[outputIndex];
            // The copy buffer grows to the largest output seen and never shrinks: sizes 4096 then
            // 2048 keep the 4096-byte array.
            if (this.mAudioDataSize < bufferInfo.size)
            {
              this.mAudioDataFrame = null;
              this.mAudioDataFrame = new byte[bufferInfo.size];
              this.mAudioDataSize = bufferInfo.size;
            }
            // Muted output is still dequeued and released, so the decoder keeps running without
            // audio being written.
            if ((bufferInfo.size > 0) && (this.mAudioDataFrame != null) && (!this.mIsOutputMute))
            {
              outputBuffer.get(this.mAudioDataFrame, 0, bufferInfo.size);
              this.mAudioTrack.write(this.mAudioDataFrame, 0, bufferInfo.size);
            }
          }
        }
        // Every dequeued buffer is returned to the codec and one PTS entry consumed, whether or
        // not it was rendered.
        this.mAudioDecoder.releaseOutputBuffer(outputIndex, false);
        synchronized (this.mAudioPtsQueue)
        {
          if (!this.mAudioPtsQueue.isEmpty())
            this.mAudioPtsQueue.remove(0);
        }
      }
      else if (-1 == outputIndex)
      {
        // Same escalation as the input side, but on reaching the limit the error is posted without
        // returning -1.
        this.mAudioOutBufferTimeoutCount = (1 + this.mAudioOutBufferTimeoutCount);
        LogUtil.printTag("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "[audio][DecoderOut] msg=MediaCodec.INFO_TRY_AGAIN_LATER... count=" + this.mAudioOutBufferTimeoutCount);
        if (this.mAudioOutBufferTimeoutCount <= this.MAX_OUTPUT_TIMEOUT / 2)
        {
          this.mAudioOutBufferTimeoutUs = 10000L;
        }
        else if (this.mAudioOutBufferTimeoutCount < this.MAX_OUTPUT_TIMEOUT)
        {
          LogUtil.printTag("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "[audio]To increase output buffer timeout");
          this.mAudioOutBufferTimeoutUs = 200000L;
        }
        else
        {
          LogUtil.printTag("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "[audio]Too many output buffer timeout!! val=" + this.mAudioOutBufferTimeoutCount);
          this.mIsAudioOnError = Boolean.valueOf(true);
          Message message = new Message();
          message.what = 65195;
          message.arg1 = 58;
          message.arg2 = 9;
          this.mAudioErrHandler.sendMessage(message);
        }
      }
      else if (-3 == outputIndex)
      {
        LogUtil.printTag("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "[audio][DecoderOut] msg=MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED...");
      }
      else if (-2 == outputIndex)
      {
        // Only stores the new format; the track is rebuilt on the next rendered buffer if
        // guessChannelCfg gives a different mask.
        this.mAudioOutFormat = this.mAudioDecoder.getOutputFormat();
        LogUtil.printTag("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "[audio][DecoderOut] msg=MediaCodec.INFO_OUTPUT_FORMAT_CHANGED ||newFormat:" + this.mAudioOutFormat);
      }
      else
      {
        LogUtil.printTag("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "[audio][DecoderOut] unknown msg=" + outputIndex);
      }
    }
    catch (BufferOverflowException e)
    {
      // Each catch sets mIsAudioOnError, so later frames are skipped until the handler resets the
      // player, and posts the shared message code with its own arg values.
      LogUtil.printTag("SelfMediaPlayerBase.java", 0, 40, "HA_MediaCodec_Audio", "[audio]BufferOverflowException!! audioStreamSize=" + size);
      LogUtil.e("HA_MediaCodec_Audio", e);
      this.mIsAudioOnError = Boolean.valueOf(true);
      Message message = new Message();
      message.what = 65195;
      message.arg1 = 58;
      message.arg2 = 4;
      this.mAudioErrHandler.sendMessage(message);
    }
    catch (IllegalStateException e)
    {
      LogUtil.e("HA_MediaCodec_Audio", e);
      this.mIsAudioOnError = Boolean.valueOf(true);
      // When the failure happens before any frame was queued, the decoder is stopped and released
      // here rather than being left for reset.
      if ((this.mIsFirstAudioFrame.booleanValue()) && (this.mAudioDecoder != null))
      {
        LogUtil.printTag("SelfMediaPlayerBase.java", 0, 20, "HA_MediaCodec_Audio", "[audio]Try to stop&release decoder immediately! God bless me...");
        this.mAudioDecoder.stop();
        this.mAudioDecoder.release();
        this.mAudioDecoder = null;
      }
      Message message = new Message();
      message.what = 65195;
      message.arg1 = 57;
      message.arg2 = 5;
      this.mAudioErrHandler.sendMessage(message);
    }
    catch (UnsupportedOperationException e)
    {
      LogUtil.e("HA_MediaCodec_Audio", e);
      this.mIsAudioOnError = Boolean.valueOf(true);
      Message message = new Message();
      message.what = 65195;
      message.arg1 = 57;
      message.arg2 = 7;
      this.mAudioErrHandler.sendMessage(message);
    }
    catch (IllegalArgumentException e)
    {
      LogUtil.e("HA_MediaCodec_Audio", e);
      this.mIsAudioOnError = Boolean.valueOf(true);
      Message message = new Message();
      message.what = 65195;
      message.arg1 = 57;
      message.arg2 = 6;
      this.mAudioErrHandler.sendMessage(message);
    }
    catch (Exception e)
    {
      LogUtil.e("HA_MediaCodec_Audio", e);
      this.mIsAudioOnError = Boolean.valueOf(true);
      Message message = new Message();
      message.what = 65195;
      message.arg1 = 58;
      message.arg2 = 1;
      this.mAudioErrHandler.sendMessage(message);
    }
    return 0;
  }

  @Override
  public int onVideoStreamDataV2(byte[] data, int offset, int size, long pts, long dts, int streamFlag, long outputParam)
  {
    return 0;
  }

  /**
   * Scans every codec reported by MediaCodecList through reflection, matching supported types
   * case-insensitively and stopping at the first hit; any reflection failure prints the trace and
   * yields false.
   */
  public static boolean isCodecSupported(String mimeType)
  {
    boolean supported = false;
    try
    {
      Class<?> codecListClass = Class.forName("android.media.MediaCodecList");
      Method getCodecCountMethod = codecListClass.getDeclaredMethod("getCodecCount", new Class[0]);
      Method getCodecInfoAtMethod = codecListClass.getDeclaredMethod("getCodecInfoAt", new Class[] { Integer.TYPE });
      Class<?> codecInfoClass = Class.forName("android.media.MediaCodecInfo");
      Method getSupportedTypesMethod = codecInfoClass.getDeclaredMethod("getSupportedTypes", new Class[0]);
      int codecCount = ((Integer)getCodecCountMethod.invoke(null, new Object[0])).intValue();
      int codecIndex = 0;
      while ((codecIndex < codecCount) && (!supported))
      {
        String[] supportedTypes = (String[])getSupportedTypesMethod.invoke(getCodecInfoAtMethod.invoke(null, new Object[] { Integer.valueOf(codecIndex) }), new Object[0]);
        int typeCount = supportedTypes.length;
        int typeIndex = 0;
        while (typeIndex < typeCount)
        {
          if (supportedTypes[typeIndex].equalsIgnoreCase(mimeType))
          {
            supported = true;
            break;
          }
          typeIndex++;
        }
        codecIndex++;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return supported;
  }

  @Override
  public void setOutputMute(boolean isOutputMute)
  {
    LogUtil.printTag("SelfMediaPlayerBase.java", 0, 40, "MediaPlayerMgr", "setOutputMute: " + isOutputMute);
    // Only gates the writes to AudioTrack; tracks and decoders keep running while muted.
    this.mIsOutputMute = isOutputMute;
  }

  @Override
  public void setLoopback(boolean loopback)
  {
    // Native parameter 17 carries the loopback flag as 1 or 0.
    this.mNativePlayer.setExtraParameters(this.mPlayerID, 17, loopback ? 1 : 0, 0L);
  }

  // 不声明地重新抛出受检异常
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
    throws T
  {
    // The cast to T is unchecked, so the original Throwable is thrown unchanged; the
    // RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler treats
    // the path as ending.
    throw (T)thrown;
  }
}
