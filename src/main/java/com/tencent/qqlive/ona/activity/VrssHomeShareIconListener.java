/*
 * Turns a share icon tap into a share session for the home activity's current shareItem, which it
 * reaches through the enclosing click listener.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconClickListener;

class VrssHomeShareIconListener implements ShareIconClickListener {
   final VrssHomeShareClickListener clickListener;

   VrssHomeShareIconListener(VrssHomeShareClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public boolean onShareIconClick(int iconId, ShareIcon icon) {
      // With no share item nothing is shared, but true is still returned below.
      if(this.clickListener.activity.shareItem != null) {
         ShareData shareData = new ShareData(this.clickListener.activity.shareItem);
         // The UI type is derived from the item's shareStyle, with ActivityEdit passed as the
         // fallback.
         ShareUIData uiData = new ShareUIData(ShareUIData.UIType.fromStyle(this.clickListener.activity.shareItem.shareStyle, ShareUIData.UIType.ActivityEdit), false, true, true);
         ShareSessionManager.getInstance().share(this.clickListener.activity, iconId, shareData, uiData);
      }

      // The tap is reported as handled in every case.
      return true;
   }
}
