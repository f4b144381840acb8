/*
 * Callback that receives a boolean visibility state.
 */
package com.tencent.qqlive.emoticon;

public interface EmoticonVisibilityListener
{

    public abstract void onVisibilityChanged(boolean flag);
}
