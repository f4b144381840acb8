/*
 * Response pairing a required error code at tag 0 with an optional list of VideoInfoPosterItem at
 * tag 1. A null list is left out on write.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class VideoListVideoInfoResponse extends JceStruct {
   /**
    * Filled once in the static initializer with a single VideoInfoPosterItem, so the stream knows
    * what to build for each element of tag 1.
    */
   static ArrayList<VideoInfoPosterItem> cache_itemDatas = new ArrayList();
   public int errCode = 0;
   public ArrayList<VideoInfoPosterItem> itemDatas = null;

   static {
      VideoInfoPosterItem posterItem = new VideoInfoPosterItem();
      cache_itemDatas.add(posterItem);
   }

   public VideoListVideoInfoResponse() {
   }

   public VideoListVideoInfoResponse(int errCode, ArrayList<VideoInfoPosterItem> itemDatas) {
      this.errCode = errCode;
      this.itemDatas = itemDatas;
   }

   @Override
   public void readFrom(JceInputStream inputStream) {
      // Only errCode uses the required flag; itemDatas is read as optional.
      boolean required = true;
      this.errCode = inputStream.read(this.errCode, 0, required);
      this.itemDatas = (ArrayList)inputStream.read((Object)cache_itemDatas, 1, false);
   }

   @Override
   public void writeTo(JceOutputStream outputStream) {
      outputStream.write(this.errCode, 0);
      if(this.itemDatas != null) {
         outputStream.write(this.itemDatas, 1);
      }

   }
}
