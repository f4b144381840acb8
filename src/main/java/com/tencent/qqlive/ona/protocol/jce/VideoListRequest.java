/*
 * Request for a page of a channel's video list, encoded as JCE tags. channelId at tag 0 is
 * required; filterValue and pageContext at tags 1 and 2 are optional.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

public final class VideoListRequest extends JceStruct {
   public String channelId = "";
   public String filterValue = "";
   public String pageContext = "";

   public VideoListRequest() {
   }

   public VideoListRequest(String channelId, String filterValue, String pageContext) {
      this.channelId = channelId;
      this.filterValue = filterValue;
      this.pageContext = pageContext;
   }

   @Override
   public void readFrom(JceInputStream inputStream) {
      // The local flag applies only to channelId. The next two reads pass false directly.
      boolean required = true;
      this.channelId = inputStream.readString(0, required);
      this.filterValue = inputStream.readString(1, false);
      String pageContextValue = inputStream.readString(2, false);
      this.pageContext = pageContextValue;
   }

   @Override
   public void writeTo(JceOutputStream outputStream) {
      // channelId is written unconditionally to match its required read. Leaving filterValue or
      // pageContext null omits tag 1 or tag 2 entirely.
      outputStream.write(this.channelId, 0);
      if(this.filterValue != null) {
         outputStream.write(this.filterValue, 1);
      }

      if(this.pageContext != null) {
         outputStream.write(this.pageContext, 2);
      }

   }
}
