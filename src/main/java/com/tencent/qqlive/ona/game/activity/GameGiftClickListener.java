package com.tencent.qqlive.ona.game.activity;

import android.view.View;

/**
 * A tip view click acts only while it shows an error and the adapter exists. It switches to
 * loading, hides the list, then calls refresh.
 */
class GameGiftClickListener
  implements View.OnClickListener
{
  final GameGiftListActivity activity;

  GameGiftClickListener(GameGiftListActivity gameGiftListActivity)
  {
    this.activity = gameGiftListActivity;
  }

  @Override
  public void onClick(View v)
  {
    if ((this.activity.tipView.isError()) && (this.activity.adapter != null))
    {
      this.activity.tipView.setLoading(true);
      this.activity.listView.setVisibility(View.GONE);
      this.activity.adapter.refresh();
    }
  }
}
