/*
 * Identifies a video by three string keys, vid, cid and lid, and encodes them as optional JCE tags
 * 0, 1 and 2.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class VideoKeyItem extends JceStruct {
   public String cid = "";
   public String lid = "";
   public String vid = "";

   public VideoKeyItem() {
   }

   public VideoKeyItem(String vid, String cid, String lid) {
      this.vid = vid;
      this.cid = cid;
      this.lid = lid;
   }

   @Override
   public void readFrom(JceInputStream inputStream) {
      // All three tags are read as optional, so a stream may carry any subset of the ids. writeTo
      // likewise omits any id that is null.
      boolean required = false;
      this.vid = inputStream.readString(0, required);
      String cidValue = inputStream.readString(1, required);
      this.cid = cidValue;
      String lidValue = inputStream.readString(2, required);
      this.lid = lidValue;
   }

   @Override
   public void writeTo(JceOutputStream outputStream) {
      if(this.vid != null) {
         outputStream.write(this.vid, 0);
      }

      if(this.cid != null) {
         outputStream.write(this.cid, 1);
      }

      if(this.lid != null) {
         outputStream.write(this.lid, 2);
      }

   }
}
