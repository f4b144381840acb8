/*
 * Callback that receives a chosen EmoticonItem together with a boolean flag.
 */
package com.tencent.qqlive.emoticon;

public interface EmoticonSelectListener
{

    public abstract void onEmoticonSelected(EmoticonItem emoticonitem, boolean flag);
}
