/*
 * Single-method callback interface whose onComplete takes no arguments and returns nothing.
 */
package com.tencent.qqlive.ona.model;

public abstract interface Callback
{

  /**
   * 回调函数
   */
  public abstract void onComplete();
}
