/*
 * Pairs one VideoAttentItem with a selection flag for the owning AttentActivity; the flag starts
 * cleared and changes only through setSelected.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;

public class AttentItem {
   final AttentActivity activity;
   private boolean selected;
   public VideoAttentItem attentItem;

   public AttentItem(AttentActivity activity, VideoAttentItem attentItem) {
      this.activity = activity;
      this.selected = false;
      this.attentItem = attentItem;
   }

   public boolean getSelected() {
      return this.selected;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }
}
