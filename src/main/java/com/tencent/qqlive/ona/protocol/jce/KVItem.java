/*
 * Encodes a key/value entry: required key and value strings at tags 0 and 1, an optional id at tag
 * 2 and an optional list of strings at tag 3.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class KVItem extends JceStruct
{
  static ArrayList<String> cache_itemValues;
  public String itemId = "";
  public String itemKey = "";
  public ArrayList<String> itemValues = null;
  public String itemValue = "";

  public KVItem()
  {
  }

  public KVItem(String itemKey, String itemValue, String itemId, ArrayList<String> itemValues)
  {
    this.itemKey = itemKey;
    this.itemValue = itemValue;
    this.itemId = itemId;
    this.itemValues = itemValues;
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    this.itemKey = in.readString(0, true);
    this.itemValue = in.readString(1, true);
    this.itemId = in.readString(2, false);
    // The prototype list holds one empty string so the reader knows the list at tag 3 holds
    // strings; it is built once and shared by every instance.
    if (cache_itemValues == null)
    {
      cache_itemValues = new ArrayList<>();
      cache_itemValues.add("");
    }
    this.itemValues = ((ArrayList)in.read((Object)cache_itemValues, 3, false));
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    // Key and value are written with no null check, matching their required status on read.
    out.write(this.itemKey, 0);
    out.write(this.itemValue, 1);
    if (this.itemId != null)
      out.write(this.itemId, 2);
    if (this.itemValues != null)
      out.write(this.itemValues, 3);
  }
}
