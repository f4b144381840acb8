/*
 * Retry handler for the vote list screen: a click reloads the data model only while the tip view
 * shows an error, and is ignored otherwise.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class BusinessVoteClickListener implements View.OnClickListener {
   final BusinessVoteListActivity activity;

   BusinessVoteClickListener(BusinessVoteListActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if(this.activity.tipView.isError()) {
         // Loading is shown before the reload is requested.
         this.activity.tipView.setLoading(true);
         this.activity.dataModel.reload();
      }

   }
}
