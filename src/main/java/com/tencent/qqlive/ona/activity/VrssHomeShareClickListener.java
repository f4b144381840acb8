/*
 * Opens the share icon dialog over the home activity. A new dialog and icon listener are created
 * on every click, and the icon listener reads the activity's share item when an icon is tapped.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

import com.tencent.qqlive.ona.shareui.ShareIconDialog;

class VrssHomeShareClickListener implements View.OnClickListener {
   final VRSSHomeActivity activity;

   VrssHomeShareClickListener(VRSSHomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      ShareIconDialog dialog = new ShareIconDialog(this.activity);
      dialog.setListener(new VrssHomeShareIconListener(this));
      dialog.show();
   }
}
