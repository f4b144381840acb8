/*
 * Turns server template lines into typed row data and creates the matching row views.
 * builderItemHolder derives a JceStruct class from the type number, decodes the bytes into it and
 * keeps the result only if dataValidityCheck accepts it. processResponse runs this over a list of
 * lines, skipping group ids already recorded in the caller's map, and getUIData later picks out
 * the data for one type. getONAView takes a view from the shared cache or builds one through
 * createONAView, and getONAViewType maps a view back to its number, so the two switch tables must
 * stay in step.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.cache.detail.ViewCacheManager;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.EONAViewType;
import com.tencent.qqlive.ona.protocol.jce.ONAGalleryPoster;
import com.tencent.qqlive.ona.protocol.jce.ONAGameDownloadItem;
import com.tencent.qqlive.ona.protocol.jce.ONAGrid;
import com.tencent.qqlive.ona.protocol.jce.ONALiveVIPRights;
import com.tencent.qqlive.ona.protocol.jce.ONAMultPoster;
import com.tencent.qqlive.ona.protocol.jce.ONAPictureWall;
import com.tencent.qqlive.ona.protocol.jce.ONAPosterList;
import com.tencent.qqlive.ona.protocol.jce.ONAStarList;
import com.tencent.qqlive.ona.protocol.jce.ONAVRSSGroup;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ONAViewTools {

   /**
    * A single shared cache is used by every call of getONAView in the process.
    */
   private static final ViewCacheManager SONAViewCacheGetter = ViewCacheManager.getInstance();
   /**
    * One above the highest type number handled here (69), so getUIData accepts types 0 to 69.
    */
   public static final int MAX_VIEW_TYPE_COUNT = 70;

   /**
    * view构造数据结构，包含两个元素viewType(view类型)和data(view的数据)
    */
   public static class ItemHolder {
      /**
       * The type number passed to builderItemHolder; getUIData filters on it.
       */
      public int viewType;
      /**
       * The decoded and validated JceStruct for that type.
       */
      public Object data;
   }

   /**
    * 根据ONAViewType生成Object类型的数据
    * 
    * @param ONAViewType
    * @param dataArr
    */
   public static ItemHolder builderItemHolder(int ONAViewType, byte[] dataArr) {
      // Null bytes yield no holder, as does an unknown type, a failed decode or a rejected struct.
      if (dataArr == null) {
         return null;
      }

      JceStruct struct = null;
      EONAViewType eONAViewType = EONAViewType.convert(ONAViewType);

      if (eONAViewType != null) {
         try {
            // The class name comes from the type's toString() with its first four characters (the
            // length of "Enum") dropped, in the package of EONAViewType; for example, if
            // toString() gave "EnumONAGrid", the class loaded would be that package plus
            // ".ONAGrid".
            String className = eONAViewType.toString().substring("Enum".length());
            String packageName = EONAViewType.class.getPackage().getName();
            className = packageName + "." + className;
            // The class needs a public no-argument constructor and must be a JceStruct; a missing
            // class, a failed constructor or a bad cast all land in the catch below.
            struct = (JceStruct) Class.forName(className).newInstance();
            JceInputStream jce = new JceInputStream(dataArr);
            // Strings in the byte stream are decoded as UTF-8.
            jce.setServerEncoding("UTF-8");
            struct.readFrom(jce);
            // The check can also fill in empty fields of the struct (type 40), so the stored data
            // may differ from the decoded bytes.
            if (dataValidityCheck(struct , ONAViewType)) {
               ItemHolder itemHolder = new ItemHolder();
               itemHolder.viewType = ONAViewType;
               itemHolder.data = struct;
               return itemHolder;
            }
         } catch (Exception e) {
            // Any failure is logged and the method falls through to return null.
            AppLog.error("ONAViewTools", e.getMessage());
         }
      }
      return null;
   }

   /**
    * Returns false for a null struct. For the listed types it requires their key list to be
    * non-empty; any type not listed passes unchecked. The struct must be the class that matches
    * viewType, or the cast throws ClassCastException, which only builderItemHolder catches.
    */
   public static boolean dataValidityCheck(JceStruct struct, int viewType) {
      if (struct != null) {
         switch (viewType) {
         case 0:
            if (CollectionUtils.isEmpty(((ONAMultPoster) struct).posterList)) {
               return false;
            }
            break;
         case 1:
            if (CollectionUtils.isEmpty(((ONAGalleryPoster) struct).posterList)) {
               return false;
            }
            break;
         case 7:
            if (CollectionUtils.isEmpty(((ONAGrid) struct).itemList)) {
               return false;
            }
            break;
         case 4:
            // Type 4 is rejected only when both the star list and dataKey are empty; either one
            // alone is enough to accept it.
            if (CollectionUtils.isEmpty(((ONAStarList) struct).starList)) {
               if (TextUtils.isEmpty(((ONAStarList) struct).dataKey)) {
                  return false;
               }
            }
            break;
         case 40:
        	   ONAGameDownloadItem item = (ONAGameDownloadItem)struct;
        	 // Type 40 needs gameItem, its apkInfo and its poster to be present. A missing apk
        	 // name or icon is then filled from the poster's first line and image URL.
        	 if (item.gameItem == null || item.gameItem.apkInfo == null || item.gameItem.poster == null) {
        		 return false;
        	 }else {
        		 if (TextUtils.isEmpty(item.gameItem.apkInfo.name)) {
        			 item.gameItem.apkInfo.name = item.gameItem.poster.firstLine;
        		 }
        		 if (TextUtils.isEmpty(item.gameItem.apkInfo.iconUrl)) {
        			 item.gameItem.apkInfo.iconUrl = item.gameItem.poster.imageUrl;
        		 }
        	 }
        	 break;
         case 43:
             if (CollectionUtils.isEmpty(((ONAPosterList) struct).posterList)) {
                return false;
             }
             break;
         case 24:
             if (CollectionUtils.isEmpty(((ONAPictureWall) struct).images)) {
                return false;
             }
             break;    
         case 29:
        	 if (CollectionUtils.isEmpty(((ONALiveVIPRights) struct).rightList)) {
                 return false;
              }
        	 break;
         // Type 8 is always rejected, so builderItemHolder never produces data for it.
         case 8:
             return false;
         case 53:
           if (CollectionUtils.isEmpty(((ONAVRSSGroup) struct).rssFeeds)) {
              return false;
           }
           break;
         }
         // Any type with no case here, or one whose case falls through to break, is accepted.
         return true;
      }
      return false;
   }

   /**
    * 获取需要的view
    * 
    * @param viewType
    * @return
    */
   public static IONAView getONAView(int viewType, Context context) {
      // A cached view for this type is reused; a new one is built only when the cache gives null.
      IONAView viewItem = SONAViewCacheGetter.obtainView(viewType);
      if (viewItem == null) { // 缓存中没有需要的viewType，需要重新新建
         viewItem = createONAView(viewType, context);
      }

      return viewItem;
   }

   /**
    * 创建viewItem
    * 
    * @param viewType
    * @return
    */
   public static IONAView createONAView(int viewType, Context context) {

      // With a null context the switch is skipped and the placeholder ONAView is returned.
      // Unlisted numbers such as 68 take the default branch and get the placeholder too, so the
      // result is never null.
      IONAView view = null;
      if (context != null) {
         try {
            switch (viewType) {
            case 0:
               view = new ONAMultPosterView(context);
               break;
            case 1:
               view = new ONAGalleryPosterView(context);
               break;
            case 2:
               view = new ONAPosterTitleView(context);
               break;
            case 3:
               view = new ONASplitLineView(context);
               break;
            case 4:
               view = new ONAStarListView(context);
               break;
            case 5:
               view = new ONANewsItemView(context);
               break;
            case 6:
               view = new ONAMatchScheduleView(context);
               break;
            case 7:
               view = new ONAGridView(context);
               break;
            case 8:
               view = new ONADetailsVideoCircleShareView(context);
               break;
            case 9:
               view = new ONADetailsToolbarView(context);
               break;
            case 10:
               view = new ONADetailsVideoListView(context);
               break;
            case 11:
               view = new ONADetailsPosterListView(context);
               break;
            case 12:
               view = new ONADetailsIntroductionView(context);
               break;
            case 13:
               view = new ONACommentWriteView(context);
               break;
            case 14:
               view = new ONAHeadPosterView(context);
               break;
            case 15:
               view = new ONASearchPosterView(context);
               break;
            case 16:
               view = new ONANoSearchHitView(context);
               break;
            case 17:
               view = new ONABulletinBoardView(context);
               break;
            case 18:
               view = new ONAAppInfoView(context);
               break;
            case 19:
               view = new ONAStarIntroductionView(context);
               break;
            case 20:
               view = new ONAStarNewsView(context);
               break;
            case 21:
               view = new ONAQuoteCommentView(context);
               break;
            case 22:
               view = new ONASummaryView(context);
               break;
            case 23:
               view = new ONAActorListView(context);
               break;
            case 24:
                view = new ONAPictureWallView(context);
                break;    
            case 25:
               view = new ONAPursuitView(context);
               break;
            case 26:
               view = new ONALiveTrailerCountdownView(context);
               break;
            case 27:
               view = new ONALiveAttentView(context);
               break;
            case 28:
               view = new ONALiveAttentNumberView(context);
               break;
            case 29:
               view = new ONALiveVIPRightsView(context);
               break;
            case 30:
               view = new ONALiveIntroductionView(context);
               break;
            // Case 33 is out of numeric order; the mapping is unaffected.
            case 33:
               view = new ONACompeteScheduleView(context);
               break;
            case 31:
               view = new ONAVoteRankView(context);
               break;
            case 32:
               view = new ONAActorRankView(context);
               break;
            case 34:
               view = new ONALiveCompeteScheduleView(context);
               break;
            case 35:
               view = new ONALiveNewsItemView(context);
               break;
            case 36:
               view = new ONALiveActorNewsView(context);
               break;
            case 37:
               view = new ONAProgramItemView(context);
               break;
            case 38:
               view = new ONAEnterTipView(context);
               break;
            case 39:
               view = new ONAIntroductionView(context);
               break;
            case 40:
               view = new ONAGameDownloadItemView(context);
               break;
            case 41:
            	view = new ONAGameGiftPackItemView(context);
            	break;
            case 42:
            	view = new ONAGameGiftPackNewsView(context);
            	break;
            case 43:
             view = new ONAPosterListView(context);
             break;
            case 44:
                view = new ONASplitSpaceView(context);
                break;
            case 45:
            	view = new ONAGalleryAdPosterView(context);
            	break;
            case 46:
            	view = new ONADynamicPanelView(context);
            	break;
            case 47: 
            	view = new ONAFanNewsView(context);
            	break;
            case 48:
               view = new ONABusinessVoteListView(context);
               break;
            case 49:
               view = new ONAChinaVoiceListView(context);
               break;
            case 50:
               view = new ONAVRSSFeedView(context);
               break;
            case 51:
               view = new ONAPromoteEntryView(context);
               break;
            case 52:
               view = new ONADiscoveryEntryView(context);
               break;
            case 53:
               view = new ONAVRSSGroupView(context);
               break;
            case 54:
            	view = new ONAVideoCardView(context);
            	break;
            case 55:
               view = new ONAVideoCinemaView(context);
               break;
            case 56:
               view = new ONAVideoIntroductionView(context);
               break;
            case 57:
               view = new ONAVRSSHeadPosterView(context);
               break;   
            case 58:
               view = new ONAPlaceHolderView(context);
               break;   
            case 59:
               view = new ONACoverIntroductionView(context);
               break;
            case 60:
               view = new ONAAppListView(context);
               break;
            case 61:
               view = new ONAMultAPPPosterView(context);
               break;
            case 62:
            	view = new ONACommunityEntranceView(context);
            	break;
            case 63:
            	view = new ONAUserPosterTitleView(context);
            	break;
            case 64:
                view = new ONATomLiveBoardView(context);
                break;
            case 65:
                view = new ONAFanNewsWithImgListView(context);
                break;
            case 66:
                view = new ONAVideoListPlayerView(context);
                break;
            case 67:
                view = new ONAVipActionTipsView(context);
                break;
            case 69:
            	view = new ONAAttentPosterListView(context);
            	break;
            default:
               break;
            }
         } catch (Throwable t) {
            // Any Throwable from a view constructor, including errors, is reported as a
            // "debug_log" user event with the full stack trace and logged, and the placeholder is
            // used instead.
            MTAReport.reportUserEvent("debug_log", "stack_trace", Log.getStackTraceString(t));
            AppLog.verbose("ONAViewTools", t.getMessage());
         }
      }

      if (view == null) {
         // The placeholder gets the requested type number, so the failing type can be seen on
         // screen or in the log.
         view = new ONAView(context, viewType);
      }

      return view;
   }

   /**
    * 获取View实际类型
    * 
    * @param view
    * @return
    */
   public static int getONAViewType(IONAView view) {
      // Returns -1 for null and for any view not listed, including the ONAView placeholder. The
      // first matching instanceof wins, so the order decides the result if a view is an instance
      // of more than one listed class; the check for 69 sits before 43.
      int viewType = -1;
      if (view != null) {
         if (view instanceof ONAMultPosterView) {
            viewType = 0;
         } else if (view instanceof ONAGalleryPosterView) {
            viewType = 1;
         } else if (view instanceof ONAPosterTitleView) {
            viewType = 2;
         } else if (view instanceof ONASplitLineView) {
            viewType = 3;
         } else if (view instanceof ONAStarListView) {
            viewType = 4;
         } else if (view instanceof ONANewsItemView) {
            viewType = 5;
         } else if (view instanceof ONAMatchScheduleView) {
            viewType = 6;
         } else if (view instanceof ONAGridView) {
            viewType = 7;
         } else if (view instanceof ONADetailsVideoCircleShareView) {
            viewType = 8;
         } else if (view instanceof ONADetailsToolbarView) {
            viewType = 9;
         } else if (view instanceof ONADetailsVideoListView) {
            viewType = 10;
         } else if (view instanceof ONADetailsPosterListView) {
            viewType = 11;
         } else if (view instanceof ONADetailsIntroductionView) {
            viewType = 12;
         } else if (view instanceof ONACommentWriteView) {
            viewType = 13;
         } else if (view instanceof ONAHeadPosterView) {
            viewType = 14;
         } else if (view instanceof ONASearchPosterView) {
            viewType = 15;
         } else if (view instanceof ONANoSearchHitView) {
            viewType = 16;
         } else if (view instanceof ONABulletinBoardView) {
            viewType = 17;
         } else if (view instanceof ONAAppInfoView) {
            viewType = 18;
         } else if (view instanceof ONAStarIntroductionView) {
            viewType = 19;
         } else if (view instanceof ONAStarNewsView) {
            viewType = 20;
         } else if (view instanceof ONAQuoteCommentView) {
            viewType = 21;
         } else if (view instanceof ONASummaryView) {
            viewType = 22;
         } else if (view instanceof ONAActorListView) {
            viewType = 23;
         } else if (view instanceof ONAPictureWallView) {
            viewType = 24;
         } else if (view instanceof ONAPursuitView) {
            viewType = 25;
         } else if (view instanceof ONALiveTrailerCountdownView) {
            viewType = 26;
         } else if (view instanceof ONALiveAttentView) {
            viewType = 27;
         } else if (view instanceof ONALiveAttentNumberView) {
            viewType = 28;
         } else if (view instanceof ONALiveVIPRightsView) {
            viewType = 29;
         } else if (view instanceof ONALiveIntroductionView) {
            viewType = 30;
         } else if (view instanceof ONACompeteScheduleView) {
            viewType = 33;
         } else if (view instanceof ONAVoteRankView) {
            viewType = 31;
         } else if (view instanceof ONAActorRankView) {
            viewType = 32;
         } else if (view instanceof ONALiveCompeteScheduleView) {
            viewType = 34;
         } else if (view instanceof ONALiveNewsItemView) {
            viewType = 35;
         } else if (view instanceof ONALiveActorNewsView) {
            viewType = 36;
         } else if (view instanceof ONAProgramItemView) {
            viewType = 37;
         } else if (view instanceof ONAEnterTipView) {
            viewType = 38;
         } else if (view instanceof ONAIntroductionView) {
            viewType = 39;
         } else if (view instanceof ONAGameDownloadItemView) {
            viewType = 40;
         } else if (view instanceof ONAGameGiftPackItemView) {
        	 viewType = 41;
         } else if (view instanceof ONAGameGiftPackNewsView) {
        	 viewType = 42;
         } else if (view instanceof ONAAttentPosterListView) {
            viewType = 69;
         } else if (view instanceof ONAPosterListView) {
        	 viewType = 43;
         } else if (view instanceof ONASplitSpaceView) {
        	 viewType = 44;
         } else if (view instanceof ONAGalleryAdPosterView) {
        	 viewType = 45;
         } else if (view instanceof ONADynamicPanelView) {
        	 viewType = 46;
         } else if (view instanceof ONAFanNewsView) {
        	 viewType = 47;
         } else if (view instanceof ONABusinessVoteListView) {
        	 viewType = 48;
         } else if (view instanceof ONAChinaVoiceListView) {
        	 viewType = 49;
         } else if (view instanceof ONAVRSSFeedView) {
             viewType = 50;
         } else if (view instanceof ONAPromoteEntryView) {
            viewType = 51;
         } else if (view instanceof ONADiscoveryEntryView) {
            viewType = 52;
         } else if (view instanceof ONAVRSSGroupView) {
            viewType = 53;
         } else if (view instanceof ONAVideoCardView) {
        	viewType = 54;
         } else if (view instanceof ONAVideoCinemaView) {
            viewType = 55;
         } else if (view instanceof ONAVideoIntroductionView) {
            viewType = 56;
         } else if (view instanceof ONAVRSSHeadPosterView) {
            viewType = 57;
         } else if (view instanceof ONAPlaceHolderView) {
            viewType = 58;
         } else if (view instanceof ONACoverIntroductionView) {
            viewType = 59;
         } else if (view instanceof ONAAppListView) {
            viewType = 60;
         } else if (view instanceof ONAMultAPPPosterView) {
            viewType = 61;
         } else if (view instanceof ONATomLiveBoardView) {
            viewType = 64;
         } else if (view instanceof ONAFanNewsWithImgListView) {
            viewType = 65;
         } else if (view instanceof ONAVideoListPlayerView) {
            viewType = 66;
         } else if (view instanceof ONAVipActionTipsView) {
            viewType = 67;
         } else if (view instanceof ONACommunityEntranceView) {
        	viewType = 62;
         } else if (view instanceof ONAUserPosterTitleView) {
         	viewType = 63;
          }
      }
      return viewType;
   }

   /**
    * 处理数据
    * 
    * @param TempletLineList
    * @param groupIdList
    * @param isClear
    * @return
    */
   public static ArrayList<ItemHolder> processResponse(ArrayList<TempletLine> TempletLineList,
      HashMap<String, String> groupIdList, boolean isClear) {

      // groupIdList acts as a set of group ids already shown. Each line is kept only if it has a
      // groupId, an item and data, its group is not in the map yet, and builderItemHolder accepts
      // it.
      ArrayList<ItemHolder> items = new ArrayList<ONAViewTools.ItemHolder>();
      ArrayList<String> tagList = new ArrayList<String>();
      if (TempletLineList != null) {
         // When isClear is false the map is emptied first, so only this response's groups count.
         // When it is true, groups from earlier calls stay, and lines with those groups are
         // skipped.
         if (!isClear) {
            // groupIdList must be non-null whenever the line list is non-null.
            groupIdList.clear();
         }

         for (TempletLine templetLine : TempletLineList) {
            if (templetLine.groupId != null && templetLine.item != null && templetLine.item.data != null
               && !groupIdList.containsKey(templetLine.groupId)) {
               ItemHolder itemHolder = builderItemHolder(templetLine.item.itemType, templetLine.item.data);

               if (itemHolder != null) {
                  items.add(itemHolder);
                  // Only lines that produced a holder get their group recorded.
                  tagList.add(templetLine.groupId);
               }
            }
         }

         // The map is updated after the loop, so repeated groups within one response are all kept;
         // for example, lines in groups A, A, B with an empty map give three holders (if valid),
         // and the map ends as {A, B}.
         for (String tag : tagList) {
            groupIdList.put(tag, tag);
         }
      }

      // A null line list gives an empty result and leaves the map untouched.
      return items;
   }

   /**
    * 从itemList中取出指定viewType的数据
    * 
    * @return
    */
   public static ArrayList<Object> getUIData(ArrayList<ItemHolder> itemList, int viewType) {
      // Returns null for a null or empty list or a type outside 0 to 69 (so 70 gives null).
      // Otherwise it returns a list, empty if nothing matches, with data in the order of itemList
      // and null holders skipped.
      ArrayList<Object> ret = null;
      if (!CollectionUtils.isEmpty(itemList) && viewType >= 0 && viewType < MAX_VIEW_TYPE_COUNT) {
         ret = new ArrayList<Object>();
         for (ItemHolder itemHolder : itemList) {
            if (itemHolder != null) {
               if (itemHolder.viewType == viewType) {
                  ret.add(itemHolder.data);
               }
            }
         }
      }
      return ret;
   }
}
