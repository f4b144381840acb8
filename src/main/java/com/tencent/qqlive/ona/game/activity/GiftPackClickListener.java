/*
 * Retries the detail load when the tip view is clicked while it shows an error and the model
 * exists. It shows loading, hides the content, then calls requestIfNotPending on the model.
 */
package com.tencent.qqlive.ona.game.activity;

import android.view.View;

class GiftPackClickListener
  implements View.OnClickListener
{
  final GameGiftPackDetailActivity activity;

  GiftPackClickListener(GameGiftPackDetailActivity gameGiftPackDetailActivity)
  {
    this.activity = gameGiftPackDetailActivity;
  }

  @Override
  public void onClick(View v)
  {
    if ((this.activity.tipView.isError()) && (this.activity.model != null))
    {
      this.activity.tipView.setLoading(true);
      this.activity.contentView.setVisibility(View.GONE);
      this.activity.model.requestIfNotPending();
    }
  }
}
