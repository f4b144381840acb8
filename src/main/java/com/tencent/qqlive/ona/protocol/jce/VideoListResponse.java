/*
 * Response carrying an error code, a UI type, a list of posters, an optional filter, a paging
 * context and a has-next-page flag, mapped to JCE tags 0 to 5. Tags 0 to 2 are required in both
 * directions: readFrom reads them as required and writeTo emits them with no null check. The
 * filter and pageContext are dropped from output when null.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class VideoListResponse extends JceStruct {
   static VideoFilter cache_filter = null;
   static ArrayList<Poster> cache_posterList = null;
   public VideoFilter filter = null;
   /**
    * hasNextPage defaults to true. Because readFrom passes the current value as the fallback, a
    * freshly built object keeps true when tag 5 is absent.
    */
   public boolean hasNextPage = true;
   public int errCode = 0;
   public ArrayList<Poster> posterList = null;
   public String pageContext = "";
   public int uiType = 0;

   public VideoListResponse() {
   }

   public VideoListResponse(int errCode, int uiType, ArrayList<Poster> posterList, VideoFilter filter, String pageContext, boolean hasNextPage) {
      this.errCode = errCode;
      this.uiType = uiType;
      this.posterList = posterList;
      this.filter = filter;
      this.pageContext = pageContext;
      this.hasNextPage = hasNextPage;
   }

   @Override
   public void readFrom(JceInputStream inputStream) {
      boolean required = true;
      this.errCode = inputStream.read(this.errCode, 0, required);
      this.uiType = inputStream.read(this.uiType, 1, required);
      // The prototype list holds one Poster so the stream decodes tag 2 as a list of Poster. It is
      // shared across instances and built once.
      if(cache_posterList == null) {
         cache_posterList = new ArrayList();
         Poster poster = new Poster();
         cache_posterList.add(poster);
      }

      this.posterList = (ArrayList)inputStream.read((Object)cache_posterList, 2, required);
      if(cache_filter == null) {
         cache_filter = new VideoFilter();
      }

      this.filter = (VideoFilter)inputStream.read(cache_filter, 3, false);
      String pageContextValue = inputStream.readString(4, false);
      this.pageContext = pageContextValue;
      boolean currentHasNextPage = this.hasNextPage;
      boolean readHasNextPage = inputStream.read(currentHasNextPage, 5, false);
      this.hasNextPage = readHasNextPage;
   }

   @Override
   public void writeTo(JceOutputStream outputStream) {
      outputStream.write(this.errCode, 0);
      outputStream.write(this.uiType, 1);
      // posterList is written with no null check, matching its required read.
      outputStream.write(this.posterList, 2);
      if(this.filter != null) {
         outputStream.write(this.filter, 3);
      }

      if(this.pageContext != null) {
         outputStream.write(this.pageContext, 4);
      }

      outputStream.write(this.hasNextPage, 5);
   }
}
