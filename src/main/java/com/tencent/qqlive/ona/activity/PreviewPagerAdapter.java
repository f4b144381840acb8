/*
 * Pages through the video preview URLs held by the activity, one ONAPlayerView per page. Pages
 * that leave the pager are parked in the activity's recycledViews list, and instantiateItem reuses
 * them before inflating new ones. setPrimaryItem starts playback for the page that becomes
 * current, and an action click inside a player asks the activity to show its outer shell.
 */
package com.tencent.qqlive.ona.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.onaview.ONAPlayerView;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.tvoem.R;

public class PreviewPagerAdapter extends PagerAdapter implements ActionClickListener {
   /**
    * Last view that playback was launched for, compared by identity so the same page is not
    * launched again.
    */
   private View currentView = null;
   final VideoPreviewActivity activity;

   protected PreviewPagerAdapter(VideoPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onActionClick(Action action, View view, Object data) {
      this.activity.showOutShell(true);
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
      // Pages are keyed by their view itself, because instantiateItem returns the view as the page
      // object.
      return view == object;
   }

   @Override
   public int getCount() {
      return this.activity.videoUrls.size();
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      View view = (View)object;
      // Kept for reuse by the next instantiateItem instead of being discarded.
      this.activity.recycledViews.add(view);
      container.removeView(view);
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      View itemView;
      if(this.activity.recycledViews.isEmpty()) {
         itemView = LayoutInflater.from(this.activity).inflate(R.layout.video_preview_layout_item, null);
         // Only freshly inflated views are recorded in playerViews; recycled ones are not added
         // again.
         this.activity.playerViews.add(itemView);
      } else {
         itemView = (View)this.activity.recycledViews.removeFirst();
      }

      // A new listener is set on every bind, replacing whatever a recycled view still carried.
      itemView.setOnClickListener(new PreviewItemClickListener(this));
      ONAPlayerView playerView = (ONAPlayerView)itemView;
      boolean autoPlay;
      // Autoplay and preload both follow the Wi-Fi check, so off Wi-Fi neither is requested for
      // the page.
      if(NetworkUtils.isWifi()) {
         autoPlay = true;
      } else {
         autoPlay = false;
      }

      boolean preload;
      if(NetworkUtils.isWifi()) {
         preload = true;
      } else {
         preload = false;
      }

      playerView.setDataSource(this.activity.videoUrls.get(position), Integer.valueOf(position), autoPlay, preload, true);
      ((ONAPlayerView)itemView).setOnActionListener(this);
      container.addView(itemView);
      return itemView;
   }

   @Override
   public void setPrimaryItem(ViewGroup container, int position, Object object) {
      View view = (View)object;
      // Fires once per change of primary page: swiping from page 0 to page 1 launches page 1's
      // player, while repeated calls for page 1 find currentView already equal and do nothing.
      // Hidden views are skipped.
      if(view != null && view.getVisibility() == View.VISIBLE && this.currentView != view) {
         ONAPlayerView playerView = (ONAPlayerView)view;
         if(playerView != null) {
            playerView.launchVideoPlayer(9, 0, 0);
            this.currentView = playerView;
         }
      }

   }
}
