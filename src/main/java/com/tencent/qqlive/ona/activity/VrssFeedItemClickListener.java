/*
 * Item-click listener created for the feed list, keeping a reference to the feed activity it was
 * built for.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;
import android.widget.AdapterView;

class VrssFeedItemClickListener implements AdapterView.OnItemClickListener {
   final VRssFeedActivity activity;

   VrssFeedItemClickListener(VRssFeedActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
   }
}
