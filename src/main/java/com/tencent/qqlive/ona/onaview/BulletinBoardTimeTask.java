/*
 * Checks a live bulletin board once per second on the shared player's main handler. Before
 * startTime it redraws the countdown tip, at startTime it starts the stream, and while living it
 * waits for endTime to show the post-match title. Each run reposts itself, so the loop stops only
 * when a branch does not repost.
 */
package com.tencent.qqlive.ona.onaview;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.tvoem.R;

class BulletinBoardTimeTask
  implements Runnable
{
  final ONABulletinBoardView boardView;
  /**
   * Phase flag; the view flips it through setLiving before reposting.
   */
  public boolean isLiving = false;
  
  public BulletinBoardTimeTask(ONABulletinBoardView boardView, boolean isLiving)
  {
    this.boardView = boardView;
    this.isLiving = isLiving;
  }
  
  public void setLiving(boolean isLiving)
  {
    this.isLiving = isLiving;
  }
  
  @Override
  public void run()
  {
    if ((boardView.structHolder != null) && (boardView.structHolder.isLiveVideo))
    {
      long now = System.currentTimeMillis() / 1000L;
      long remaining = boardView.structHolder.startTime - now;
      if (!this.isLiving)
      {
        if (remaining > 0L)
        {
          String tips = QQLiveApplication.getAppContext().getString(R.string.live_player_time_gap) + FormatUtils.formatDuration(remaining);
          // The countdown goes on only while this view's position still owns the player.
          if ((boardView.mSimplePlayer != null) && (boardView.mSimplePlayer.getPlayPosition() == boardView.currentPlayerPosition))
          {
            boardView.showPlayerStatusTipsView(tips, boardView.structHolder);
            boardView.mSimplePlayer.mainHandler.postDelayed(this, 1000L);
          }
        }
        else
        {
          // startLivePlayer switches the view's time task to living before this repost.
          boardView.startLivePlayer(boardView.structHolder.streamId, 1, false);
          boardView.mSimplePlayer.mainHandler.postDelayed(this, 1000L);
        }
      }
      else if (now - boardView.structHolder.endTime > 0L)
      {
        boardView.setPlayerStatusData(QQLiveApplication.getAppContext().getString(R.string.post_match_title), false);
      }
      else
      {
        boardView.mSimplePlayer.mainHandler.postDelayed(this, 1000L);
      }
    }
  }
}
