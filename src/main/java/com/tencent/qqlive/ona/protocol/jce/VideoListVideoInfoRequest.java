/*
 * Request carrying a list of VideoKeyItem ids as its single required JCE tag 0. The reader and
 * writer both use only that tag.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class VideoListVideoInfoRequest extends JceStruct {
   /**
    * Built eagerly in the static block with one empty VideoKeyItem, which serves as the
    * element-type sample for decoding tag 0.
    */
   static ArrayList<VideoKeyItem> cache_keyItems = new ArrayList();
   public ArrayList<VideoKeyItem> keyItems = null;

   static {
      VideoKeyItem keyItem = new VideoKeyItem();
      cache_keyItems.add(keyItem);
   }

   public VideoListVideoInfoRequest() {
   }

   public VideoListVideoInfoRequest(ArrayList<VideoKeyItem> keyItems) {
      this.keyItems = keyItems;
   }

   @Override
   public void readFrom(JceInputStream inputStream) {
      this.keyItems = (ArrayList)inputStream.read((Object)cache_keyItems, 0, true);
   }

   @Override
   public void writeTo(JceOutputStream outputStream) {
      outputStream.write(this.keyItems, 0);
   }
}
