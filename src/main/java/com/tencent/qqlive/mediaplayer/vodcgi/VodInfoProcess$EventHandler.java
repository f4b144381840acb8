package com.tencent.qqlive.mediaplayer.vodcgi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handles messages on the looper passed in, which is the looper of VodInfoProcess's HandlerThread.
 */
class VodInfoProcess$EventHandler extends Handler
{
  final VodInfoProcess mVodInfoProcess;

  public VodInfoProcess$EventHandler(VodInfoProcess process, Looper looper)
  {
    super(looper);
    mVodInfoProcess = process;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch(msg.what)
    {
    // An unknown code reports failure with no VideoInfo and leaves the thread running.
    default:
      mVodInfoProcess.mVideoInfoCallBack.onFailure(msg.arg1, msg.arg2, null);
      break;
    // arg1 carries the play id and obj the VideoInfo that the key request completes.
    case 2:
      VodInfoProcess$MediaKeyProcessor mediaKeyGetProcessor = new VodInfoProcess$MediaKeyProcessor(mVodInfoProcess, msg.arg1, this, mVodInfoProcess.mVodRequestParas, (VideoInfo)msg.obj, mVodInfoProcess.mVideoInfoCallBack);
      mediaKeyGetProcessor.execute();
      break;
    case 1:
      VideoInfo videoInfo = (VideoInfo)msg.obj;
      mVodInfoProcess.mVideoInfoCallBack.onSuccess(msg.arg1, videoInfo);
      // Quitting after the callback stops the thread, so messages posted later are not handled.
      if(mVodInfoProcess.mHandlerThread != null)
        mVodInfoProcess.mHandlerThread.quit();
      break;
    case 0:
      VideoInfo videoInfo1 = (VideoInfo)msg.obj;
      mVodInfoProcess.mVideoInfoCallBack.onFailure(msg.arg1, msg.arg2, videoInfo1);
      if(mVodInfoProcess.mHandlerThread != null)
        mVodInfoProcess.mHandlerThread.quit();
      break;
    }
  }
}
