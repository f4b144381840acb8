/*
 * Mutable holder for one picker emoticon: its text, type code and drawable id.
 */
package com.tencent.qqlive.emoticon;

public class EmoticonItem
{

    public EmoticonItem()
    {
    }

    public String text;
    public int type;
    public int resourceId;
}
