/*
 * Handles taps on poster items by reading the tapped view's ViewHolder tag to get the bound item.
 * When the module is set and the item's poster has an action, it notifies a callback. It then
 * always moves focus, with animation, to the tapped item's cid.
 */
package com.tencent.qqlive.ona.onaview;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.views.hlistview.widget.AdapterView;
import com.tencent.qqlive.views.hlistview.widget.OnItemClickListener;

class PosterItemClickListener implements OnItemClickListener {
   final ONADetailsPosterListView owner;


   PosterItemClickListener(ONADetailsPosterListView owner) {
      this.owner = owner;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if(view != null) {
         ONADetailsPosterListView.ViewHolder holder = (ONADetailsPosterListView.ViewHolder)view.getTag();
         if(holder != null && holder.mItemData != null) {
            CoverItemData itemData = holder.mItemData;
            if(this.owner.structHolder != null && itemData.poster != null && itemData.poster.action != null) {
               // The focus callback takes precedence; the action listener is used only when no
               // focus callback is set.
               if(this.owner.mListener != null) {
                  this.owner.mListener.onResult(this.owner.structHolder.dataKey, itemData, holder.mItemData.cid);
               } else if(this.owner.mActionListener != null) {
                  this.owner.mActionListener.onActionClick(itemData.poster.action, (View)null, itemData);
               }
            }

            // Runs even when no callback fired, so every bound tap moves the highlight.
            this.owner.setFocusItemKey(itemData.cid, true);
         }

      }
   }
}
