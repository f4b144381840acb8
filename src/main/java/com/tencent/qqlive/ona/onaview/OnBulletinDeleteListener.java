/*
 * Notified with position and view after a dislike collapse ends.
 */
package com.tencent.qqlive.ona.onaview;

import android.view.View;

public abstract interface OnBulletinDeleteListener
{
  public abstract void onDelete(int position, View view);
}
