/*
 * On each click, reports a copy click event through MTAReport, then copies the text fixed at
 * construction to the clipboard through the activity.
 */
package com.tencent.qqlive.ona.game.activity;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

class GiftPackCopyListener
  implements View.OnClickListener
{
  final GameGiftPackDetailActivity activity;
  final String text;

  GiftPackCopyListener(GameGiftPackDetailActivity gameGiftPackDetailActivity, String text)
  {
    this.activity = gameGiftPackDetailActivity;
    this.text = text;
  }

  @Override
  public void onClick(View v)
  {
    MTAReport.reportUserEvent("game_giftpac_detail_copy_click");
    this.activity.copyToClipboard(this.text);
  }
}
