/*
 * A callback that takes a result string and a success flag.
 */
package com.tencent.qqlive.ona.game.activity;

public abstract interface OnCallBackListener
{
  public abstract void onCallBack(String result, boolean success);
}
