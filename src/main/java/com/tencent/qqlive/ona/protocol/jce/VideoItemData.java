package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class VideoItemData extends JceStruct {
   /**
    * Prototype instances shared by every VideoItemData. readFrom creates each one on first use and
    * passes it to the stream only to fix the decoded type.
    */
   static Action cache_action = null;
   static ArrayList<Integer> cache_keyPointList = null;
   static Poster cache_poster = null;
   static ShareItem cache_shareItem = null;
   static ArrayList<MarkLabel> cache_titleMarkLabelList = null;
   static Poster cache_watchRecordPoster = null;
   public Action action = null;
   /**
    * Every boolean field here defaults to true. A default-constructed instance therefore writes
    * true for tags 5, 13, 15, 16, 22, 24 and 27 until a caller or a read changes them.
    */
   public boolean isVideoOverview = true;
   public ArrayList<Integer> keyPointList = null;
   public Poster poster = null;
   public ArrayList<MarkLabel> titleMarkLabelList = null;
   public ShareItem shareItem = null;
   /**
    * tryPlayTime and videoType are longs (tags 31 and 28). The read overload used for them is
    * picked by the type of the value passed in, so their types must match between reader and
    * writer.
    */
   public long tryPlayTime = 0L;
   public int payStatus = 0;
   public Poster watchRecordPoster = null;
   public int videoShowFlags = 0;
   public boolean isIpLimit = true;
   public int skipStart = 0;
   public int skipEnd = 0;
   public boolean isTrailor = true;
   public long videoType = 0L;
   public String vid = "";
   public String circleShareKey = "";
   public String shareUrl = "";
   public String title = "";
   public String shareTitle = "";
   public String cid = "";
   public String shareSubtitle = "";
   public String parentId = "";
   public boolean DMIsOpen = true;
   public String shareImgUrl = "";
   public boolean isHaveDM = true;
   public String DMContentKey = "";
   public int downloadCopyRight = 0;
   public boolean isNoStroeWatchedHistory = true;
   public int playCopyRight = 0;
   public String horizontalPosterImgUrl = "";
   public String webPlayUrl = "";
   public boolean isHaveInteract = true;

   public VideoItemData() {
   }

   /**
    * Parameter order is tag order 0 to 32. dmContentKey and dmIsOpen are stored in the capitalised
    * fields DMContentKey and DMIsOpen, and lists and posters are kept by reference.
    */
   public VideoItemData(String vid, int payStatus, Poster poster, int skipStart, int skipEnd, boolean isTrailor, Action action, ArrayList<Integer> keyPointList, String title, ArrayList<MarkLabel> titleMarkLabelList, int playCopyRight, String webPlayUrl, int downloadCopyRight, boolean isIpLimit, String dmContentKey, boolean isHaveDM, boolean dmIsOpen, String horizontalPosterImgUrl, String shareUrl, String shareTitle, String shareSubtitle, String shareImgUrl, boolean isHaveInteract, String circleShareKey, boolean isNoStroeWatchedHistory, Poster watchRecordPoster, String cid, boolean isVideoOverview, long videoType, ShareItem shareItem, String parentId, long tryPlayTime, int videoShowFlags) {
      this.vid = vid;
      this.payStatus = payStatus;
      this.poster = poster;
      this.skipStart = skipStart;
      this.skipEnd = skipEnd;
      this.isTrailor = isTrailor;
      this.action = action;
      this.keyPointList = keyPointList;
      this.title = title;
      this.titleMarkLabelList = titleMarkLabelList;
      this.playCopyRight = playCopyRight;
      this.webPlayUrl = webPlayUrl;
      this.downloadCopyRight = downloadCopyRight;
      this.isIpLimit = isIpLimit;
      this.DMContentKey = dmContentKey;
      this.isHaveDM = isHaveDM;
      this.DMIsOpen = dmIsOpen;
      this.horizontalPosterImgUrl = horizontalPosterImgUrl;
      this.shareUrl = shareUrl;
      this.shareTitle = shareTitle;
      this.shareSubtitle = shareSubtitle;
      this.shareImgUrl = shareImgUrl;
      this.isHaveInteract = isHaveInteract;
      this.circleShareKey = circleShareKey;
      this.isNoStroeWatchedHistory = isNoStroeWatchedHistory;
      this.watchRecordPoster = watchRecordPoster;
      this.cid = cid;
      this.isVideoOverview = isVideoOverview;
      this.videoType = videoType;
      this.shareItem = shareItem;
      this.parentId = parentId;
      this.tryPlayTime = tryPlayTime;
      this.videoShowFlags = videoShowFlags;
   }

   @Override
   public void readFrom(JceInputStream inputStream) {
      // The first three tags are read as required and every later tag as optional. For primitives,
      // the field's current value is passed to the stream as the fallback when the tag is absent.
      this.vid = inputStream.readString(0, true);
      this.payStatus = inputStream.read(this.payStatus, 1, true);
      if(cache_poster == null) {
         cache_poster = new Poster();
      }

      // poster and watchRecordPoster are both Poster values, but each has its own prototype: tag 2
      // is required and tag 25 is optional.
      this.poster = (Poster)inputStream.read(cache_poster, 2, true);
      this.skipStart = inputStream.read(this.skipStart, 3, false);
      this.skipEnd = inputStream.read(this.skipEnd, 4, false);
      this.isTrailor = inputStream.read(this.isTrailor, 5, false);
      if(cache_action == null) {
         cache_action = new Action();
      }

      this.action = (Action)inputStream.read(cache_action, 6, false);
      // The Integer sample tells the stream the list holds integers. Its value 0 is not a default
      // for decoded points.
      if(cache_keyPointList == null) {
         cache_keyPointList = new ArrayList();
         Integer keyPoint = Integer.valueOf(0);
         cache_keyPointList.add(keyPoint);
      }

      this.keyPointList = (ArrayList)inputStream.read((Object)cache_keyPointList, 7, false);
      this.title = inputStream.readString(8, false);
      if(cache_titleMarkLabelList == null) {
         cache_titleMarkLabelList = new ArrayList();
         MarkLabel markLabel = new MarkLabel();
         cache_titleMarkLabelList.add(markLabel);
      }

      this.titleMarkLabelList = (ArrayList)inputStream.read((Object)cache_titleMarkLabelList, 9, false);
      this.playCopyRight = inputStream.read(this.playCopyRight, 10, false);
      this.webPlayUrl = inputStream.readString(11, false);
      this.downloadCopyRight = inputStream.read(this.downloadCopyRight, 12, false);
      this.isIpLimit = inputStream.read(this.isIpLimit, 13, false);
      this.DMContentKey = inputStream.readString(14, false);
      this.isHaveDM = inputStream.read(this.isHaveDM, 15, false);
      this.DMIsOpen = inputStream.read(this.DMIsOpen, 16, false);
      this.horizontalPosterImgUrl = inputStream.readString(17, false);
      this.shareUrl = inputStream.readString(18, false);
      this.shareTitle = inputStream.readString(19, false);
      this.shareSubtitle = inputStream.readString(20, false);
      this.shareImgUrl = inputStream.readString(21, false);
      this.isHaveInteract = inputStream.read(this.isHaveInteract, 22, false);
      this.circleShareKey = inputStream.readString(23, false);
      this.isNoStroeWatchedHistory = inputStream.read(this.isNoStroeWatchedHistory, 24, false);
      if(cache_watchRecordPoster == null) {
         cache_watchRecordPoster = new Poster();
      }

      // A missing tag 25 does not stop decoding; the optional reads that follow still run.
      this.watchRecordPoster = (Poster)inputStream.read(cache_watchRecordPoster, 25, false);
      this.cid = inputStream.readString(26, false);
      this.isVideoOverview = inputStream.read(this.isVideoOverview, 27, false);
      this.videoType = inputStream.read(this.videoType, 28, false);
      if(cache_shareItem == null) {
         cache_shareItem = new ShareItem();
      }

      this.shareItem = (ShareItem)inputStream.read(cache_shareItem, 29, false);
      this.parentId = inputStream.readString(30, false);
      this.tryPlayTime = inputStream.read(this.tryPlayTime, 31, false);
      this.videoShowFlags = inputStream.read(this.videoShowFlags, 32, false);
   }

   @Override
   public void writeTo(JceOutputStream outputStream) {
      // Writes run in ascending tag order 0 to 32, the order the reader consumes them. vid and
      // poster are written without null checks as required tags. payStatus and every other
      // primitive are written even when zero or false.
      outputStream.write(this.vid, 0);
      outputStream.write(this.payStatus, 1);
      outputStream.write(this.poster, 2);
      outputStream.write(this.skipStart, 3);
      outputStream.write(this.skipEnd, 4);
      outputStream.write(this.isTrailor, 5);
      if(this.action != null) {
         outputStream.write(this.action, 6);
      }

      if(this.keyPointList != null) {
         outputStream.write(this.keyPointList, 7);
      }

      if(this.title != null) {
         outputStream.write(this.title, 8);
      }

      if(this.titleMarkLabelList != null) {
         outputStream.write(this.titleMarkLabelList, 9);
      }

      // playCopyRight and downloadCopyRight sit between optional strings but, being ints, have no
      // null check and always appear.
      outputStream.write(this.playCopyRight, 10);
      if(this.webPlayUrl != null) {
         outputStream.write(this.webPlayUrl, 11);
      }

      outputStream.write(this.downloadCopyRight, 12);
      outputStream.write(this.isIpLimit, 13);
      if(this.DMContentKey != null) {
         outputStream.write(this.DMContentKey, 14);
      }

      outputStream.write(this.isHaveDM, 15);
      outputStream.write(this.DMIsOpen, 16);
      if(this.horizontalPosterImgUrl != null) {
         outputStream.write(this.horizontalPosterImgUrl, 17);
      }

      if(this.shareUrl != null) {
         outputStream.write(this.shareUrl, 18);
      }

      if(this.shareTitle != null) {
         outputStream.write(this.shareTitle, 19);
      }

      if(this.shareSubtitle != null) {
         outputStream.write(this.shareSubtitle, 20);
      }

      if(this.shareImgUrl != null) {
         outputStream.write(this.shareImgUrl, 21);
      }

      outputStream.write(this.isHaveInteract, 22);
      if(this.circleShareKey != null) {
         outputStream.write(this.circleShareKey, 23);
      }

      outputStream.write(this.isNoStroeWatchedHistory, 24);
      // Unlike the poster at tag 2, watchRecordPoster is optional, so a null value just omits tag
      // 25.
      if(this.watchRecordPoster != null) {
         outputStream.write(this.watchRecordPoster, 25);
      }

      if(this.cid != null) {
         outputStream.write(this.cid, 26);
      }

      outputStream.write(this.isVideoOverview, 27);
      outputStream.write(this.videoType, 28);
      if(this.shareItem != null) {
         outputStream.write(this.shareItem, 29);
      }

      if(this.parentId != null) {
         outputStream.write(this.parentId, 30);
      }

      // These are the last two tags. Any added field would need the same new tag number in both
      // readFrom and writeTo.
      outputStream.write(this.tryPlayTime, 31);
      outputStream.write(this.videoShowFlags, 32);
   }
}
