/*
 * Declares the contract for a decoder-based media player. It holds numeric codes for errors,
 * decoder kinds, a render event, initialization results and the reasons a strategy stops. Its
 * methods cover playback control, position and buffer queries, audio track and subtitle selection,
 * and video size. Events go to a nested callback interface with an id, a byte payload and two long
 * values.
 */
package com.tencent.qqlive.mediaplayer.player;

import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public interface ISelfMediaPlayer {

	  /**
	   * Fields in an interface are implicitly public static final, so these are compile-time
	   * constants shared by implementers and callers; the error codes run from 0 to 11.
	   */
	  int HA_ERROR_NULL = 0;
	  int HA_ERROR_UNKNOWN = 1;
	  int HA_ERROR_FAILED_INIT = 2;
	  int HA_ERROR_DECODER_GENERAL = 3;
	  int HA_ERROR_MEMORY = 4;
	  int HA_ERROR_ILLEGAL_STATE = 5;
	  int HA_ERROR_ILLEGAL_ARGUMENT = 6;
	  int HA_ERROR_UNSUPPORTED_OPERATION = 7;
	  int HA_ERROR_INPUT_BUFFER_TIMEOUT = 8;
	  int HA_ERROR_OUTPUT_BUFFER_TIMEOUT= 9;
	  int HA_ERROR_UNSUPPORTED_OS = 10;
	  int HA_ERROR_AUDIO_RENDERING = 11;
	  
	  int HA_ERROR_STAGEFRIGHT_BASE = 10000;
	  
	  int DECODER_TYPE_UNKNOWN = 0;  
	  int DECODER_TYPE_SOFTWARE_DEC = 1;
	  int DECODER_TYPE_OMX_HW_DEC = 2;
	  int DECODER_TYPE_STAGEFRIGHT_HW_DEC = 3;
	  int DECODER_TYPE_MEDIACODEC_HW_DEC = 4;
		
	  int EV_PLAYER_START_RENDER = 101;
	  
	  /**
	   * Initialization failure codes are all negative, from -1 to -10.
	   */
	  int INIT_CODE_UNKNOWN = -1;
	  int INIT_CODE_CLASS_NOT_FOUND = -2;
	  int INIT_CODE_SELECT_VIEW_FAILED = -3;
	  int INIT_CODE_UNSUPPORT_FORMAT = -4;
	  int INIT_CODE_FAILED_CREATE_VIDEO = -5;
	  int INIT_CODE_FAILED_CREATE_AUDIO = -6;
	  int INIT_CODE_VIEW_INVALID = -7;
	  int INIT_CODE_NOT_HD = -8;
	  int INIT_CODE_POLICY_PROTECT = -9;
	  int INIT_CODE_FAILED_CREATE_DOLBY = -10;
		
	  int HA_STRATEGY_NULL = 0;
	  int HA_STRATEGY_GENERAL = 1;
      int HA_STRATEGY_AD_FORBIDDEN = 2;
      int HA_STRATEGY_CONFIG_CLOSE = 3;
      int HA_STRATEGY_USER_CLOSE = 4;
      int HA_STRATEGY_UNSUPPORTED_OS = 5;
      int HA_STRATEGY_ACCE_GET_THUMB = 6; //stop because thumbnail catched
      int HA_STRATEGY_LIVE_STREAMING = 7; //stop because live streaming
      int HA_STRATEGY_REACH_MAX_ERR = 8;
      int HA_STRATEGY_OS_VER_MISMATCH = 9;
      
	  int getLastErrNO();
	  
	  void setLoopback(boolean loopback);
	  
	  void updateVideoView(IVideoViewBase videoView);
	  
	  public long getCurrentPostion();
	  
	  public long getDuration();
	  
	  public int initDecoder();
	  
	  /**
	   * seekTo, pause and stop declare the checked IllegalAccessException and start declares
	   * Exception, so callers must catch or rethrow them.
	   */
	  public void seekTo(int v, int jumpB) throws IllegalAccessException;
	  
	  public void start() throws Exception;
	  
	  public void pause() throws IllegalAccessException;
	  
	  public void stop() throws IllegalAccessException;
	  
	  public boolean isPlaying();
	  
	  public boolean isPauseing();
	  
	  public void release();
	  
	  public void setOutputMute(boolean mute);
	  
	  public long getPlayerBufferLen();
	  
	  public int getPlayingSliceNO();
	  
	  public int getDecType();
	  
	  public String[] getAudioTrackList();
	  
	  public boolean setCurrentAudioTrack(int AudioTrackIndex);
	  
	  public String[] getSubtitleList();
	  
	  public boolean setCurrentSubtitle(int SubtitleIndex);
	  
	  public String getCurrentSubText();
	  
	  public boolean setExternalSubtitlePath(String subtitlePath, String subCodepage, int subFontSize);
	  
	  public int getVideoWidth();
	  
	  public int getVideoHeight();

	  /**
	   * Events of a decoder player: the event id, its data and two numbers.
	   */
	  interface ISelfMediaPlayerCallBack {
		  void onEvent(int evtId, byte[] data, long extra1, long extra2);
	  }
}
