/*
 * Mutable per-row state; position starts at -1 to mean no row yet, and the other fields keep their
 * defaults of null and false.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;

final class ListItemState {
   public DelayedLoadModel info;
   public boolean expanded;
   public int position;
   public boolean visible;

   ListItemState() {
      this.position = -1;
   }
}
