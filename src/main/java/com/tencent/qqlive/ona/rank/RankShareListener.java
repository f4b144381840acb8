/*
 * Handles share-panel icon clicks for SuperRankActivity. It builds ShareData and ShareUIData from
 * the activity's shareItem, then either passes them to ShareSessionManager or handles the type
 * locally in the switch below.
 */
package com.tencent.qqlive.ona.rank;

import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconClickListener;

class RankShareListener implements ShareIconClickListener
{
  final SuperRankActivity activity;

  RankShareListener(SuperRankActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onShareIconClick(int shareType, ShareIcon shareIcon)
  {
    // activity.shareItem must be non-null, because the next line reads its shareStyle directly.
    ShareData shareData = new ShareData(this.activity.shareItem);
    ShareUIData shareUIData = new ShareUIData(ShareUIData.UIType.fromStyle(this.activity.shareItem.shareStyle, ShareUIData.UIType.ActivityEdit), false, true, true);
    switch (shareType)
    {
    case 104:
      ShareSessionManager.getInstance().share(this.activity, shareType, shareData, shareUIData);
      break;
    case 105:
    case 106:
      ShareSessionManager.getInstance().share(this.activity, shareType, shareData, shareUIData);
      break;
    // Type 202 reloads the rank data through the pager adapter instead of sharing, and 203 is a
    // no-op. Every other type goes to ShareSessionManager with the same data.
    case 202:
      this.activity.pagerAdapter.loadData();
      break;
    case 203:
      break;
    default:
      ShareSessionManager.getInstance().share(this.activity, shareType, shareData, shareUIData);
      break;
    }
    // Returns true for every type, including the no-op 203.
    return true;
  }
}
