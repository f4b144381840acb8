/*
 * Holds the introduction data for a video and converts it to and from the JCE tagged binary form.
 * readFrom decodes eleven fields under tags 0 to 10, and writeTo emits them under the same tags,
 * so the two methods must change together or round trips with other peers break. Only the poster
 * at tag 0 is read as required. Every other field is optional on read and left out on write when
 * it is null. The static cache_ fields are prototype objects shared by all instances and built on
 * the first read.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

public final class VideoIntroduction extends JceStruct {
   /**
    * Prototypes handed to the input stream so it knows which struct or element type to build for
    * each complex tag. They are created lazily in readFrom and never hold decoded data for an
    * instance.
    */
   static Action cache_action = null;
   static ArrayList<ActorList> cache_actorInfo = null;
   static ArrayList<KVItem> cache_detailInfo = null;
   static ArrayList<String> cache_lineLabel = null;
   static Poster cache_poster = null;
   static ArrayList<String> cache_relateDataKey = null;
   static ArrayList<KVItem> cache_subDetailInfo = null;
   static ArrayList<MarkLabel> cache_subMarkLabelList = null;
   public Action action = null;
   public ArrayList<ActorList> actorInfo = null;
   /**
    * String fields start as empty strings rather than null, so a default-constructed instance
    * still writes tags 1, 4 and 7.
    */
   public String datakey = "";
   public ArrayList<KVItem> detailInfo = null;
   public ArrayList<String> lineLabel = null;
   public Poster poster = null;
   public ArrayList<String> relateDataKey = null;
   public ArrayList<KVItem> subDetailInfo = null;
   public String subhead = "";
   public ArrayList<MarkLabel> subMarkLabelList = null;
   public String text = "";

   public VideoIntroduction() {
   }

   /**
    * Parameter order matches tag order 0 to 10. Each argument is stored by reference, with no copy
    * and no null check.
    */
   public VideoIntroduction(Poster poster, String text, ArrayList<ActorList> actorInfo, ArrayList<String> lineLabel, String datakey, ArrayList<String> relateDataKey, ArrayList<KVItem> detailInfo, String subhead, Action action, ArrayList<MarkLabel> subMarkLabelList, ArrayList<KVItem> subDetailInfo) {
      this.poster = poster;
      this.text = text;
      this.actorInfo = actorInfo;
      this.lineLabel = lineLabel;
      this.datakey = datakey;
      this.relateDataKey = relateDataKey;
      this.detailInfo = detailInfo;
      this.subhead = subhead;
      this.action = action;
      this.subMarkLabelList = subMarkLabelList;
      this.subDetailInfo = subDetailInfo;
   }

   @Override
   public void readFrom(JceInputStream inputStream) {
      // Tag 0 is the only tag read as required, so the poster must be present in the stream.
      if(cache_poster == null) {
         cache_poster = new Poster();
      }

      this.poster = (Poster)inputStream.read(cache_poster, 0, true);
      this.text = inputStream.readString(1, false);
      // Each list prototype holds one sample element, which gives the stream the element type to
      // decode. The sample's own content is not used as a default.
      if(cache_actorInfo == null) {
         cache_actorInfo = new ArrayList();
         ActorList actorList = new ActorList();
         cache_actorInfo.add(actorList);
      }

      // The cast is unchecked. The element type comes from the prototype, not from the generic
      // declaration.
      this.actorInfo = (ArrayList)inputStream.read((Object)cache_actorInfo, 2, false);
      if(cache_lineLabel == null) {
         cache_lineLabel = new ArrayList();
         String emptyLabel = "";
         cache_lineLabel.add(emptyLabel);
      }

      this.lineLabel = (ArrayList)inputStream.read((Object)cache_lineLabel, 3, false);
      this.datakey = inputStream.readString(4, false);
      if(cache_relateDataKey == null) {
         cache_relateDataKey = new ArrayList();
         String emptyKey = "";
         cache_relateDataKey.add(emptyKey);
      }

      this.relateDataKey = (ArrayList)inputStream.read((Object)cache_relateDataKey, 5, false);
      if(cache_detailInfo == null) {
         cache_detailInfo = new ArrayList();
         KVItem detailItem = new KVItem();
         cache_detailInfo.add(detailItem);
      }

      this.detailInfo = (ArrayList)inputStream.read((Object)cache_detailInfo, 6, false);
      this.subhead = inputStream.readString(7, false);
      if(cache_action == null) {
         cache_action = new Action();
      }

      // action uses its own Action prototype at tag 8 and, unlike poster, is optional.
      this.action = (Action)inputStream.read(cache_action, 8, false);
      if(cache_subMarkLabelList == null) {
         cache_subMarkLabelList = new ArrayList();
         MarkLabel markLabel = new MarkLabel();
         cache_subMarkLabelList.add(markLabel);
      }

      this.subMarkLabelList = (ArrayList)inputStream.read((Object)cache_subMarkLabelList, 9, false);
      if(cache_subDetailInfo == null) {
         cache_subDetailInfo = new ArrayList();
         KVItem subDetailItem = new KVItem();
         cache_subDetailInfo.add(subDetailItem);
      }

      this.subDetailInfo = (ArrayList)inputStream.read((Object)cache_subDetailInfo, 10, false);
   }

   @Override
   public void writeTo(JceOutputStream outputStream) {
      // The poster is written with no null check, matching its required read at tag 0. The
      // optional fields below are written only when non-null, so a null field simply has no tag in
      // the output.
      outputStream.write(this.poster, 0);
      if(this.text != null) {
         outputStream.write(this.text, 1);
      }

      if(this.actorInfo != null) {
         outputStream.write(this.actorInfo, 2);
      }

      if(this.lineLabel != null) {
         outputStream.write(this.lineLabel, 3);
      }

      if(this.datakey != null) {
         outputStream.write(this.datakey, 4);
      }

      if(this.relateDataKey != null) {
         outputStream.write(this.relateDataKey, 5);
      }

      if(this.detailInfo != null) {
         outputStream.write(this.detailInfo, 6);
      }

      if(this.subhead != null) {
         outputStream.write(this.subhead, 7);
      }

      if(this.action != null) {
         outputStream.write(this.action, 8);
      }

      if(this.subMarkLabelList != null) {
         outputStream.write(this.subMarkLabelList, 9);
      }

      if(this.subDetailInfo != null) {
         outputStream.write(this.subDetailInfo, 10);
      }

   }
}
