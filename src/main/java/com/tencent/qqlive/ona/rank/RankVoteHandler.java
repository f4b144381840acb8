/*
 * Implements ActorVoteUpdater for rank lists. updateCountViews renders an actor's count and vote
 * button. updateVoteState opens PropsPresentListActivity for the chosen actor after network,
 * login, input and repeat-click checks. setVoteParams and setFrom should be called first: the
 * intent carries their values, and while dataKey is empty every vote click does nothing.
 */
package com.tencent.qqlive.ona.rank;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.activity.PropsPresentListActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.VoteListener;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.ShareItem;
import com.tencent.qqlive.ona.protocol.jce.VoteData;
import com.tencent.qqlive.ona.utils.ActorVoteUpdater;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

public class RankVoteHandler
  implements ActorVoteUpdater
{
  /**
   * Time of the last accepted vote click in milliseconds. It starts at 0, so the first click
   * always passes the repeat check.
   */
  private long lastClickTime = 0L;
  private String desc = null;
  private String unit = null;
  private ShareItem shareItem = null;
  private String dataKey = null;
  private Activity activity;
  /**
   * Passed through unchanged as the "from" extra. It stays -1 unless setFrom is called.
   */
  private int from = -1;

  public RankVoteHandler(Activity activity)
  {
    this.activity = activity;
  }

  public void setVoteParams(String desc, String unit, ShareItem shareItem, String dataKey)
  {
    this.desc = desc;
    this.unit = unit;
    this.shareItem = shareItem;
    this.dataKey = dataKey;
  }

  public void setFrom(int from)
  {
    this.from = from;
  }

  @Override
  public void updateCountViews(TextView voteView, TextView countView, long count)
  {
    // A null or empty unit falls back to this default label.
    String unitText = "人气";
    if (!TextUtils.isEmpty(this.unit))
      unitText = this.unit;
    if (countView != null)
    {
      countView.setVisibility(View.VISIBLE);
      // A count of zero or below shows a bare "0" without the unit. Otherwise the formatted count
      // is shown with the unit appended.
      countView.setText(count <= 0L ? "0" : FormatUtils.formatCount(count) + unitText);
      if (voteView != null)
      {
        voteView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_up, 0, 0, 0);
        voteView.setText("支持");
      }
      // With a count view, the button keeps a fixed label and the count lives in countView.
      // Without one, the count goes on the button itself, as handled below.
      return;
    }
    if (voteView != null)
    {
      voteView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_up, 0, 0, 0);
      voteView.setText(FormatUtils.formatCountOrDefault(count, "0"));
    }
  }

  @Override
  public void updateVoteState(VoteListener voteListener, ActorInfo actorInfo, VoteData voteData)
  {
    // Checks run in order: network, then login, then input and repeat clicks. A logged-out user is
    // sent to login, and that click is not recorded.
    if (!NetworkUtils.isNetworkAvailable())
    {
      ToastUtils.showShort(R.string.no_network);
      return;
    }
    if (!LoginManager.getInstance().isLoggedIn())
    {
      LoginManager.getInstance().startLoginActivity(this.activity, LoginSource.RANK_PROPS);
      return;
    }
    // Ignore repeated clicks within 800 ms
    if ((voteData == null) || (actorInfo == null) || (TextUtils.isEmpty(this.dataKey)) || (System.currentTimeMillis() - this.lastClickTime <= 800L))
      return;
    // Updated only when a click passes every check, so rejected clicks do not extend the 800 ms
    // window.
    this.lastClickTime = System.currentTimeMillis();
    // The event is reported before the activity starts. A click that fails any check above is not
    // reported.
    MTAReport.reportUserEvent("rank_list_click_vote_actor", new String[] { "actorid", actorInfo.actorId, "actorname", actorInfo.actorName });
    Intent intent = new Intent(this.activity, PropsPresentListActivity.class);
    intent.putExtra("target_actor", actorInfo);
    intent.putExtra("dataKey", this.dataKey);
    intent.putExtra("desc", this.desc);
    intent.putExtra("unit", this.unit);
    intent.putExtra("share", this.shareItem);
    intent.putExtra("from", this.from);
    this.activity.startActivity(intent);
  }
}
