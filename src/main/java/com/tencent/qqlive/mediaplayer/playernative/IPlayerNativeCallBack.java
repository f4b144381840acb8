/*
 * Declares eight callbacks through which an implementer receives decoded audio samples, video
 * Y/U/V planes (main and extra), subtitles, user data, events and raw audio and video stream
 * packets. The two stream-packet methods return an int to the caller; the rest return nothing.
 */
package com.tencent.qqlive.mediaplayer.playernative;

public interface IPlayerNativeCallBack
{
  public abstract void onAudioData(byte[] audioData, int dataSize, int timestamp);

  public abstract int onAudioStreamData(byte[] streamData, int dataSize, int streamType, long pts, int flags, long dts);

  public abstract void onEvent(int what, byte[] data, long extra1, long extra2);

  public abstract void onExtraVideoData(byte[] ydata, byte[] udata, byte[] vdata, int srcWidth, int srcHeight, int dstWidth, int dstHeight);

  public abstract void onSubtitleData(byte[] subtitleData, int dataSize, int startTime, byte[] extraData, int extraSize);

  public abstract void onUserData(int type, byte[] data, int dataSize);

  public abstract void onVideoData(byte[] ydata, byte[] udata, byte[] vdata, int srcWidth, int srcHeight, int dstWidth, int dstHeight);

  public abstract int onVideoStreamDataV2(byte[] streamData, int dataSize, int streamType, long pts, long dts, int flags, long duration);
}
