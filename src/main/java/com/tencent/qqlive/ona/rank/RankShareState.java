/*
 * Static, process-wide rank share fields. All of them are public and mutable, so any caller shares
 * and can overwrite them.
 */
package com.tencent.qqlive.ona.rank;

import com.tencent.qqlive.ona.protocol.jce.ShareItem;

import java.util.ArrayList;

public class RankShareState
{
  public static String dataKey = null;
  public static String tabId = null;
  public static ArrayList<String> tabIds = new ArrayList();
  public static ShareItem shareItem = null;
}
