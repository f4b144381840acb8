/*
 * Presenter for the comment area of the video detail page. It loads, through a CoralTimelineModel,
 * the comment timeline of the circle set by setCircleId for the current video. From each load it
 * keeps the feed items, the actor list and comment count from the summary, and whether more pages
 * exist. A posted RefreshCommentRunnable then pushes actors and count into whichever toolbar and
 * comment-write views are bound. Taps on the comment-write header start sign-in when the user is
 * signed out; otherwise they build a WriteCircleMsgInfo from the page info and open a share or
 * screenshot screen. unbind drops bound views and loaded data; release also clears the header's
 * click listeners and views.
 */
package com.tencent.qqlive.ona.videodetail;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.component.login.account.AccountInfo;
import com.tencent.qqlive.ona.circle.index.CircleFeedBinding;
import com.tencent.qqlive.ona.circle.model.CoralTimelineModel;
import com.tencent.qqlive.ona.event.BusEvent;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.VideoUtils;
import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.onaview.ONACommentWriteView;
import com.tencent.qqlive.ona.onaview.ONADetailsToolbarView;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CoralSummaryInfo;
import com.tencent.qqlive.ona.protocol.jce.ONACommentWrite;
import com.tencent.qqlive.ona.protocol.jce.ONADetailsToolbar;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.RefreshableListener;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class DetailCommentController extends DetailBasePresenter implements LoadFinishListener, RefreshableListener {
   /**
    * Bound toolbar view; RefreshCommentRunnable reads it on the main thread.
    */
   ONADetailsToolbarView detailsToolbarView;
   ONACommentWriteView commentWriteView;
   private View commentContainer;
   private TXImageView portraitView;
   private TextView commentEditView;
   /**
    * Source of the signed-in hint (commentTip); bindHolder may replace it.
    */
   private ONACommentWrite commentWriteData;
   /**
    * Feed items of the last successful load, cleared and refilled on each one; getCircleList
    * returns this same list.
    */
   private ArrayList<CircleFeedBinding> commentCircleList;
   /**
    * Circle whose timeline is loaded; while it is empty no request is made.
    */
   private String circleId;
   ArrayList<ActorInfo> actors;
   /**
    * Copied from the summary only when the summary has actors, so a load with an empty actor list
    * keeps the previous actors and count.
    */
   long commentCount;
   /**
    * Set from hasNextPage on success and reset to false on any error.
    */
   private boolean hasMore;
   private CoralTimelineModel circleLoader;
   /**
    * View refreshes are posted to the main looper, so they run on the UI thread whatever thread
    * calls refreshCommentViews.
    */
   private Handler mainHandler;

   public DetailCommentController(Context context, VideoDetailInfo detailInfo) {
      super(context, detailInfo);
      this.commentWriteData = null;
      this.commentCircleList = new ArrayList();
      this.circleId = null;
      this.actors = null;
      this.commentCount = 0L;
      this.hasMore = false;
      this.mainHandler = new Handler(Looper.getMainLooper());
   }

   public void setCircleId(String circleId) {
      this.circleId = circleId;
   }

   /**
    * Binds the header that holds the avatar and edit field; a null container leaves the previous
    * view fields in place. The hint and avatar are set at once from the login state (0 signed in,
    * 1 signed out). Taps on both the container and its edit field go to onRefresh.
    */
   public void bindCommentWrite(ONACommentWrite commentWrite, View container) {
      this.commentWriteData = commentWrite;
      this.commentContainer = container;
      if(this.commentContainer != null) {
         this.portraitView = (TXImageView)this.commentContainer.findViewById(R.id.user_portrait_left);
         this.commentEditView = (TextView)this.commentContainer.findViewById(R.id.edit_comment);
         byte loginState;
         if(LoginManager.getInstance().isLoggedIn()) {
            loginState = 0;
         } else {
            loginState = 1;
         }

         this.onStateChanged(loginState);
         this.commentContainer.setOnClickListener(new CommentWriteClickListener(this));
         this.commentEditView.setOnClickListener(new CommentEditClickListener(this));
      }

   }

   /**
    * Undoes bindCommentWrite, then unbind clears the rest. The loader is unregistered but kept.
    */
   @Override
   public void release() {
      if(this.commentContainer != null) {
         this.commentContainer.setOnClickListener((View.OnClickListener)null);
      }

      if(this.commentEditView != null) {
         this.commentEditView.setOnClickListener((View.OnClickListener)null);
      }

      this.circleId = null;
      this.commentContainer = null;
      this.portraitView = null;
      this.commentEditView = null;
      this.unbind();
   }

   @Override
   public void unbind() {
      this.commentWriteData = null;
      this.hasMore = false;
      this.commentCircleList.clear();
      this.actors = null;
      this.commentCount = 0L;
      this.detailsToolbarView = null;
      this.commentWriteView = null;
      this.detailsToolbarView = null;
      // The loader stops reporting here; requestComments registers this listener again on the next
      // refresh.
      if(this.circleLoader != null) {
         this.circleLoader.removeListener(this);
      }

   }

   /**
    * Drops any old loader and builds a new one, so paging starts over. With an empty vid or no
    * circle the old loader is still dropped and nothing loads.
    */
   public void reloadComments(String vid) {
      if(this.circleLoader != null) {
         this.circleLoader.removeListener(this);
         this.circleLoader = null;
      }

      if(!TextUtils.isEmpty(vid) && !TextUtils.isEmpty(this.circleId)) {
         this.circleLoader = new CoralTimelineModel(this.circleId);
         this.circleLoader.addListener(this);
         this.circleLoader.refreshByVid(vid);
      }

   }

   /**
    * Unlike reloadComments, this reuses an existing loader and only registers and refreshes it
    * again.
    */
   private void requestComments(String vid) {
      if(!TextUtils.isEmpty(vid) && !TextUtils.isEmpty(this.circleId)) {
         if(this.circleLoader == null) {
            this.circleLoader = new CoralTimelineModel(this.circleId);
         }

         this.circleLoader.addListener(this);
         this.circleLoader.refreshByVid(vid);
      }

   }

   /**
    * The end of the list: loads the next page of comments, which comes below those shown.
    */
   public void cancelLoad() {
      // Does nothing until a loader exists.
      if(this.circleLoader != null) {
         this.circleLoader.loadNextPage();
      }

   }

   @Override
   public void refresh() {
      // Uses the page's current video id; does nothing until pageInfo and its videoItem are set.
      if(this.pageInfo != null && this.pageInfo.videoItem != null) {
         this.requestComments(this.pageInfo.videoItem.vid);
      }

   }

   @Override
   public void bindView(Object data, View view) {
      // Only records the view for later refreshes; unlike bindHolder it sets no data and no
      // listener.
      if(data != null && view != null) {
         if(data instanceof ONACommentWrite) {
            if(view instanceof ONACommentWriteView) {
               this.commentWriteView = (ONACommentWriteView)view;
            }
         } else if(data instanceof ONADetailsToolbar && view instanceof ONADetailsToolbarView) {
            this.detailsToolbarView = (ONADetailsToolbarView)view;
         }
      }

   }

   public View getCommentWriteView() {
      return this.commentWriteView;
   }

   @Override
   boolean bindHolder(ItemHolder holder, View view) {
      // Returns true only for a comment-write holder (view type 13) after wiring it. A toolbar
      // holder (view type 9) is refreshed with the current actors and count but still returns
      // false, as do other types and mismatched data or view classes.
      boolean bound = false;
      if(holder != null && holder.data != null && view != null) {
         switch(holder.viewType) {
         case 9:
            if(holder.data instanceof ONADetailsToolbar && view instanceof ONADetailsToolbarView) {
               this.detailsToolbarView = (ONADetailsToolbarView)view;
               ((ONADetailsToolbarView)view).refreshCommentView(this.actors, this.commentCount);
            }
            break;
         case 10:
         case 11:
         case 12:
         default:
            return bound;
         case 13:
            if(holder.data instanceof ONACommentWrite && view instanceof ONACommentWriteView) {
               this.commentWriteData = (ONACommentWrite)holder.data;
               this.commentWriteView = (ONACommentWriteView)view;
               this.commentWriteView.setCommentWriteListener(this);
               ((IONAView)view).SetData(holder.data);
               this.commentWriteView.refreshCommentView(this.commentCount);
               bound = true;
            }
         }
      }

      return bound;
   }

   public void refreshCommentViews() {
      // The runnable reads actors and count when it runs, not when it is posted.
      this.mainHandler.post(new RefreshCommentRunnable(this));
   }

   @Override
   public boolean handle(BusEvent event) {
      if(event != null) {
         super.handle(event);
         // After the base handling, event type 200 triggers a comment refresh; false is returned
         // for every event.
         switch(event.getType()) {
         case 200:
            this.refresh();
            break;
         default:
            break;
         }
      }

      return false;
   }

   @Override
   public int getPriority() {
      return 2;
   }

   @Override
   public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isFirstPage, boolean hasNextPage) {
      // On success, stores the paging flag and summary, posts a view refresh, then replaces the
      // cached items.
      this.hasMore = false;
      if(errCode == 0) {
         this.hasMore = hasNextPage;
         if(this.circleLoader != null) {
            CoralSummaryInfo summaryInfo = this.circleLoader.getSummaryInfo();
            if(summaryInfo != null && !CommonUtils.isEmpty(summaryInfo.actorList)) {
               this.actors = summaryInfo.actorList;
               this.commentCount = summaryInfo.commentCount;
            }

            this.refreshCommentViews();
            this.commentCircleList.clear();
            if(!CommonUtils.isEmpty(this.circleLoader.getDataList())) {
               this.commentCircleList.addAll(this.circleLoader.getItems());
            }
         }
      }

      // The data provider is told of every load, failed or not, always with isFirstPage false.
      if(this.dataProvider != null) {
         this.dataProvider.onLoadFinish(model, errCode, false, hasNextPage);
      }

   }

   @Override
   public void onRefresh() {
      // Signed out, the event is reported and the login screen opened, with context cast to
      // Activity. Signed in, a non-empty video id is required before anything else happens.
      if(LoginManager.getInstance().isLoggedIn()) {
         MTAReport.reportUserEvent("video_jce_comment_write_click", new String[]{"state", "commonshare", "from_view", "video_detail_page"});
         if(this.pageInfo != null && this.pageInfo.videoItem != null && !TextUtils.isEmpty(this.pageInfo.videoItem.vid)) {
            // The share key is the first non-empty one among the page share item, the video's
            // share item and the video itself.
            String shareKey = null;
            if(this.pageInfo.shareItem != null) {
               shareKey = this.pageInfo.shareItem.circleShareKey;
            }

            if(TextUtils.isEmpty(shareKey)) {
               if(this.pageInfo.videoItem.shareItem != null) {
                  shareKey = this.pageInfo.videoItem.shareItem.circleShareKey;
               } else {
                  shareKey = null;
               }
            }

            if(TextUtils.isEmpty(shareKey)) {
               shareKey = this.pageInfo.videoItem.circleShareKey;
            }

            // With no key anywhere the user only gets a toast and an error is logged.
            if(TextUtils.isEmpty(shareKey)) {
               ToastUtils.showToast("参数不足 无法评论", 0);
               AppLog.error("DetailCommentController", new StringBuilder().append(this.pageInfo.dataKey).append("  video item 没有shareCirclekey").toString());
            } else {
               // Title order: shareSingleTitle; else shareTitle and shareSubtitle joined by a
               // space when the subtitle is non-null, or the subtitle alone when shareTitle is
               // empty; else the poster's first line. E.g. "Ep 3" and "Finale" give "Ep 3 Finale".
               // With no page share item the title stays empty.
               String title = "";
               if(this.pageInfo.shareItem != null) {
                  if(!TextUtils.isEmpty(this.pageInfo.shareItem.shareSingleTitle)) {
                     title = this.pageInfo.shareItem.shareSingleTitle;
                  } else {
                     if(!TextUtils.isEmpty(this.pageInfo.shareItem.shareTitle)) {
                        title = this.pageInfo.shareItem.shareTitle;
                     }

                     if(TextUtils.isEmpty(title)) {
                        title = this.pageInfo.shareItem.shareSubtitle;
                     } else if(this.pageInfo.shareItem.shareSubtitle != null) {
                        title = new StringBuilder().append(title).append(" ").append(this.pageInfo.shareItem.shareSubtitle).toString();
                     }
                  }

                  if(TextUtils.isEmpty(title)) {
                     title = this.pageInfo.videoItem.poster != null?this.pageInfo.videoItem.poster.firstLine:"";
                  }
               }

               WriteCircleMsgInfo msgInfo = new WriteCircleMsgInfo();
               msgInfo.uiType = UIType.Vod;
               msgInfo.vid = this.pageInfo.videoItem.vid;
               msgInfo.isOuter = !VideoInfo.isPlayableType(this.pageInfo.videoItem.playCopyRight);
               msgInfo.posterUrl = this.pageInfo.videoItem.horizontalPosterImgUrl;
               // cid comes from the video, else from the cover item; if neither has one, the field
               // keeps WriteCircleMsgInfo's default.
               if(!TextUtils.isEmpty(this.pageInfo.videoItem.cid)) {
                  msgInfo.cid = this.pageInfo.videoItem.cid;
               } else if(this.pageInfo.coverItem != null && !TextUtils.isEmpty(this.pageInfo.coverItem.cid)) {
                  msgInfo.cid = this.pageInfo.coverItem.cid;
               }

               msgInfo.payStatus = this.pageInfo.videoItem.payStatus;
               msgInfo.timeLineTitle = title;
               msgInfo.dataKey = shareKey;
               msgInfo.shareItem = this.pageInfo.shareItem;
               // Which screen opens depends on VideoUtils.defaultValue; any value other than 0 or
               // 1 opens nothing.
               if(VideoUtils.defaultValue == 0) {
                  ActionManager.startFriendsScreenShot(this.context, msgInfo, 9, false, 0, 0);
               } else if(VideoUtils.defaultValue == 1) {
                  ActionManager.startCommonShare(this.context, msgInfo, null, 1);
               }
            }
         }
      } else {
         MTAReport.reportUserEvent("video_jce_account_comment_login", new String[]{"from_view", "video_detail_page"});
         LoginManager.getInstance().startLoginActivity((Activity)this.context, LoginSource.COMMENT);
      }

   }

   @Override
   public void onActionClick(Action action, View view, Object data) {
      ActionManager.doAction(action, this.context);
   }

   @Override
   public void onStateChanged(int state) {
      // Needs both views from bindCommentWrite. State 0 shows the account's avatar, or hides it
      // when there is no account info, and sets the server tip or the default hint. State 1 hides
      // the avatar and sets the signed-out hint. Other values change nothing.
      if(this.portraitView != null && this.commentEditView != null) {
         if(state == 0) {
            AccountInfo accountInfo = LoginManager.getInstance().getLoginInfo();
            if(accountInfo != null) {
               this.portraitView.setVisibility(View.VISIBLE);
               this.portraitView.setImageUrl(accountInfo.getHeadImgUrl(), ScalingUtils.ScaleType.CENTER_CROP, R.drawable.avatar_circle);
            } else {
               this.portraitView.setVisibility(View.GONE);
            }

            if(this.commentWriteData != null && !TextUtils.isEmpty(this.commentWriteData.commentTip)) {
               this.commentEditView.setHint(this.commentWriteData.commentTip);
            } else {
               this.commentEditView.setHint(R.string.comment_hint);
            }
         } else if(state == 1) {
            this.portraitView.setVisibility(View.GONE);
            this.commentEditView.setHint(R.string.comment_hint_un_login);
         }
      }

   }

   /**
    * Returns the internal list itself, which the next successful load clears and refills.
    */
   public ArrayList<CircleFeedBinding> getCircleList() {
      return this.commentCircleList;
   }

   public boolean isHasMore() {
      return this.hasMore;
   }

}
