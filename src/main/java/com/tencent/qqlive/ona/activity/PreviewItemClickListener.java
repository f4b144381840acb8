/*
 * Tap handler on a preview page that asks the adapter's owning activity to toggle its top bar.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class PreviewItemClickListener implements View.OnClickListener {
   final PreviewPagerAdapter adapter;

   PreviewItemClickListener(PreviewPagerAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onClick(View view) {
      this.adapter.activity.toggleTopBar();
   }
}
