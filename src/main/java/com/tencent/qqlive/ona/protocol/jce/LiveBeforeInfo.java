/*
 * Groups a list of template lines, a list of video items, a map of cover lists keyed by string and
 * a share item into one JCE struct. readFrom requires the template list at tag 0 and treats tags 1
 * to 3 as optional. writeTo always writes tag 0 and skips the other three when they are null.
 * Unlike the prototypes built on first read in the other structs, every cache here is filled once
 * when the class loads.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class LiveBeforeInfo extends JceStruct
{
  static ArrayList<TempletLine> cache_uiData = new ArrayList<>();
  static ArrayList<VideoItemData> cache_videoItemList;
  static Map<String, CoverDataList> cache_coverDataMap;
  static ShareItem cache_shareItem;
  public Map<String, CoverDataList> coverDataMap = null;
  public ShareItem shareItem = null;
  public ArrayList<TempletLine> uiData = null;
  public ArrayList<VideoItemData> videoItemList = null;

  /**
   * Each list prototype gets one sample element, and the map gets one sample pair with an empty
   * key, so the reader knows the element, key and value types.
   */
  static
  {
    TempletLine line = new TempletLine();
    cache_uiData.add(line);
    cache_videoItemList = new ArrayList<>();
    VideoItemData data = new VideoItemData();
    cache_videoItemList.add(data);
    cache_coverDataMap = new HashMap<>();
    CoverDataList list = new CoverDataList();
    cache_coverDataMap.put("", list);
    cache_shareItem = new ShareItem();
  }

  public LiveBeforeInfo()
  {
  }

  public LiveBeforeInfo(ArrayList<TempletLine> uiData, ArrayList<VideoItemData> videoItemList, Map<String, CoverDataList> coverDataMap, ShareItem shareItem)
  {
    this.uiData = uiData;
    this.videoItemList = videoItemList;
    this.coverDataMap = coverDataMap;
    this.shareItem = shareItem;
  }

  @Override
  public void readFrom(JceInputStream in)
  {
    this.uiData = ((ArrayList)in.read((Object)cache_uiData, 0, true));
    this.videoItemList = ((ArrayList)in.read((Object)cache_videoItemList, 1, false));
    this.coverDataMap = ((Map)in.read((Object)cache_coverDataMap, 2, false));
    this.shareItem = ((ShareItem)in.read(cache_shareItem, 3, false));
  }

  @Override
  public void writeTo(JceOutputStream out)
  {
    out.write(this.uiData, 0);
    if (this.videoItemList != null)
      out.write(this.videoItemList, 1);
    if (this.coverDataMap != null)
      out.write(this.coverDataMap, 2);
    if (this.shareItem != null)
      out.write(this.shareItem, 3);
  }
}
