/*
 * Groups four string-keyed maps of node data, with ColumnItemData, CoverItemData, ExpansionData
 * and VRSSItem values, and moves them through JCE as optional tags 0 to 3. readFrom decodes each
 * map against a shared prototype, and writeTo skips any map that is null. The constructor's
 * parameter order matches the tag order.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class VideoMoreDetails extends JceStruct {
   /**
    * cache_lidNodeMap is created at its declaration and the other three prototypes inside the
    * static block. None is null once the class has loaded, so readFrom needs no lazy checks.
    */
   static Map<String, CoverItemData> cache_cidNodeMap = null;
   static Map<String, ExpansionData> cache_expansionMap = null;
   static Map<String, ColumnItemData> cache_lidNodeMap = new HashMap();
   static Map<String, VRSSItem> cache_vrssItemMap = null;
   public Map<String, CoverItemData> cidNodeMap = null;
   public Map<String, ExpansionData> expansionMap = null;
   public Map<String, ColumnItemData> lidNodeMap = null;
   public Map<String, VRSSItem> vrssItemMap = null;

   static {
      ColumnItemData columnItem = new ColumnItemData();
      cache_lidNodeMap.put("", columnItem);
      cache_cidNodeMap = new HashMap();
      CoverItemData coverItem = new CoverItemData();
      cache_cidNodeMap.put("", coverItem);
      cache_expansionMap = new HashMap();
      ExpansionData expansionData = new ExpansionData();
      cache_expansionMap.put("", expansionData);
      cache_vrssItemMap = new HashMap();
      VRSSItem vrssItem = new VRSSItem();
      cache_vrssItemMap.put("", vrssItem);
   }

   public VideoMoreDetails() {
   }

   public VideoMoreDetails(Map<String, ColumnItemData> lidNodeMap, Map<String, CoverItemData> cidNodeMap, Map<String, ExpansionData> expansionMap, Map<String, VRSSItem> vrssItemMap) {
      this.lidNodeMap = lidNodeMap;
      this.cidNodeMap = cidNodeMap;
      this.expansionMap = expansionMap;
      this.vrssItemMap = vrssItemMap;
   }

   @Override
   public void readFrom(JceInputStream inputStream) {
      // Each map is optional, so a stream may carry any subset of tags 0 to 3.
      this.lidNodeMap = (Map)inputStream.read((Object)cache_lidNodeMap, 0, false);
      this.cidNodeMap = (Map)inputStream.read((Object)cache_cidNodeMap, 1, false);
      this.expansionMap = (Map)inputStream.read((Object)cache_expansionMap, 2, false);
      this.vrssItemMap = (Map)inputStream.read((Object)cache_vrssItemMap, 3, false);
   }

   @Override
   public void writeTo(JceOutputStream outputStream) {
      // A null map leaves its tag out, while an empty non-null map is still written.
      if(this.lidNodeMap != null) {
         outputStream.write(this.lidNodeMap, 0);
      }

      if(this.cidNodeMap != null) {
         outputStream.write(this.cidNodeMap, 1);
      }

      if(this.expansionMap != null) {
         outputStream.write(this.expansionMap, 2);
      }

      if(this.vrssItemMap != null) {
         outputStream.write(this.vrssItemMap, 3);
      }

   }
}
