package com.tencent.qqlive.mediaplayer.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

/**
 * Runs player commands on the given looper's thread, so open, start, seek, stop and release are
 * handled one message at a time.
 */
class SystemMediaPlayer$EventHandler extends Handler {
  final SystemMediaPlayer mPlayer;

  public SystemMediaPlayer$EventHandler(SystemMediaPlayer player, Looper looper)
  {
    super(looper);
    this.mPlayer = player;
  }

  @Override
  public void handleMessage(Message message)
  {
    // While STOPPED, every message first releases the release semaphore, before its own case runs.
    if (this.mPlayer.mState == IPlayerBase$PlayerState.STOPPED)
    {
      this.mPlayer.mRealsePlayerSemaphorere.sem_realse();
    }
    switch (message.what)
    {
    case 1:
      LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "eventHandler OPEN_MSG");
      this.mPlayer.openAndPrepared();
      break;
    case 2:
      this.mPlayer.handleStart();
      break;
    case 4:
      this.mPlayer.handleSeek(message.arg1, message.arg2);
      break;
    case 5:
      this.mPlayer.handleStop();
      break;
    case 6:
      this.mPlayer.handleResetAndRelease(message);
      break;
    // Codes other than 1, 2, 4, 5 and 6 are only logged.
    default:
      LogUtil.printTag("SystemMediaPlayer.java", 0, 40, "MediaPlayerMgr", "eventHandler unknow msg");
      break;
    }
  }
}
