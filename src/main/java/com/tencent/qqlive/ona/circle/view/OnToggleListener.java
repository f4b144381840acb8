/*
 * Single callback that receives a list position and an isHome flag.
 */
package com.tencent.qqlive.ona.circle.view;

public abstract interface OnToggleListener
{
  public abstract void onToggle(int position, boolean isHome);
}
