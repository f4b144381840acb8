/*
 * Drives writing and acting on comments for one target id through the shared CommentPostModel:
 * opening the input board, posting comments and replies, liking, reporting, voting and retrying.
 * Writes that need an account check LoginManager first. When the user is signed out, they register
 * a login listener and open the login screen. Tapping a comment stores it in pendingComment and
 * shows a CommentUpTipsPopup whose buttons come back through CommentActionClickListener.
 * setTargetId must be called before posting, since posts, replies, likes and reports all carry the
 * stored target id. release removes the controller's own login listener, clears the pending
 * comment and closes the popup.
 */
package com.tencent.qqlive.ona.videodetail;

import android.app.Activity;
import android.view.View;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.CommentPostModel;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.protocol.jce.LBSInfo;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ItemActionListener;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.CommentUpTipsPopup;
import com.tencent.tvoem.R;

public class CommentWriteController implements LoginListener, ItemActionListener {
   private CommentPostModel commentManager;
   /**
    * Passed to the input presenter at construction; 0 when the one-argument constructor is used.
    */
   private int viewStyle = 0;
   /**
    * When false, comment taps show no popup, and opening the board shows a forbidden-comment toast
    * instead.
    */
   private boolean commentEnabled = true;
   private CommentInputPresenter inputBoard;
   /**
    * Comment last tapped. The popup's button handler reads it, and so does onLoginFinish to resume
    * a reply.
    */
   CommentDataItem pendingComment = null;
   /**
    * Told only after a new top-level comment is posted, not after replies.
    */
   CommentActionListener postListener;
   /**
    * Input listener handed to the board on every open; its callback does nothing.
    */
   private EmoticonInputListener actionListener = new NoopCommentListener(this);
   /**
    * Created lazily on the first comment tap and reused afterwards.
    */
   CommentUpTipsPopup actionPopup;
   Activity activity;
   /**
    * Null until setTargetId is called.
    */
   private String targetId;
   /**
    * Written only when onToggleAction starts a sign-in, and replaced on each such sign-in.
    */
   private LoginListener loginCallback; // LoginManager holds its listeners weakly

   public CommentWriteController(Activity activity) {
      this(activity, 0);
   }

   public CommentWriteController(Activity activity, int viewStyle) {
      this.viewStyle = viewStyle;
      this.activity = activity;
      this.commentManager = CommentPostModel.getInstance();
      this.inputBoard = new CommentInputPresenter(this.activity, this.viewStyle);
   }

   public void setCommentEnabled(boolean enabled) {
      this.commentEnabled = enabled;
   }

   public void setPostListener(CommentActionListener listener) {
      this.postListener = listener;
   }

   public void setStyle(UIStyle style) {
      this.inputBoard.setStyle(style);
   }

   @Override
   public void onToggleAction(boolean isReply, CommentDataItem item) {
      // Entry point for opening the input board, either for a new comment or for a reply to item.
      // The click is reported on every call. A signed-out user is sent to log in with a
      // CommentLoginCallback that repeats this request after a successful sign-in.
      LoginManager loginManager = LoginManager.getInstance();
      MTAReport.reportUserEvent("video_jce_comment_write_click", new String[]{"state", "inputboard"});
      if(!loginManager.isLoggedIn()) {
         loginManager.addLoginListener(this.loginCallback = new CommentLoginCallback(this, isReply, item));
         MTAReport.reportUserEvent("video_jce_account_comment_login");
         loginManager.startLoginActivity(ActivityStack.getCurrentActivity(), LoginSource.COMMENT);
      } else {
         this.openInputBoard(isReply, item);
      }
   }

   /**
    * Called directly when the user is signed in, or from CommentLoginCallback after sign-in.
    * Closes the action popup, then reconfigures the single shared board for this target and mode.
    * A new CommentSubmitCallback is set each time, so a submit goes to reply or new-comment
    * posting according to isReply.
    */
   void openInputBoard(boolean isReply, CommentDataItem item) {
      if(this.commentEnabled) {
         if(this.actionPopup != null) {
            this.actionPopup.dismiss();
         }

         this.inputBoard.setCommentTarget(item);
         this.inputBoard.setReply(isReply);
         this.inputBoard.setSubmitListener(new CommentSubmitCallback(this, isReply));
         this.inputBoard.setInputListener(this.actionListener);
         this.inputBoard.show();
      } else {
         ToastUtils.show(R.string.forbidden_comment, 0);
      }

   }

   /**
    * Reached from the popup's reply button; the view argument is not used. When signed out, the
    * controller itself listens for login, so onLoginFinish can reply to pendingComment afterwards.
    */
   final void replyToComment(CommentDataItem item, View view) {
      if(LoginManager.getInstance().isLoggedIn()) {
         this.onToggleAction(true, item);
      } else {
         LoginManager.getInstance().addLoginListener(this);
         LoginManager.getInstance().startLoginActivity(this.activity, LoginSource.COMMENT);
      }

   }

   @Override
   public void onItemClick(CommentDataItem item, View view) {
      this.commentManager.retryComment(item);
   }

   @Override
   public void onItemLongClick(CommentDataItem item, View view) {
   }

   @Override
   public void onItemViewClick(CommentDataItem item, View anchorView, View upView) {
      // Stored before the toggle check, so even a tap that only closes the popup changes
      // pendingComment.
      this.pendingComment = item;
      // A second tap while the popup shows only closes it. With comments disabled or a null item
      // nothing is shown.
      if(this.actionPopup != null && this.actionPopup.isShowing()) {
         this.actionPopup.dismiss();
      } else if(this.commentEnabled && item != null) {
         if(this.actionPopup == null) {
            this.actionPopup = new CommentUpTipsPopup(this.activity);
         }

         this.actionPopup.setAnchorView(anchorView);
         // A new listener per show binds this comment's row and like view; the popup is told
         // whether the item is already liked and reported.
         this.actionPopup.setItemClickListener(new CommentActionClickListener(this, anchorView, upView));
         this.actionPopup.show(item.isUp(), Boolean.valueOf(item.isReported()));
      }

   }

   @Override
   public void onTextAction(String commentId) {
      // Called by the popup's like button with the tapped comment's id.
      this.commentManager.likeComment(this.targetId, commentId);
   }

   @Override
   public void onTextItemAction(String text, CommentDataItem item) {
      if(item != null && item.getCommentItem() != null) {
         CommentItem commentItem = item.getCommentItem();
         // A vote is sent only when the item has vote info with a non-empty subject list; the text
         // is passed on as given.
         if(commentItem.voteInfo != null && !CommonUtils.isEmpty(commentItem.voteInfo.subjectList)) {
            this.commentManager.vote(text, commentItem.voteInfo.subjectList);
         }
      }

   }

   public void postComment(String content) {
      this.commentManager.postComment(this.targetId, content);
   }

   /**
    * Same as postComment, but also forwards extra and lbsInfo through postCommentWithImage;
    * postReplyWithLocation does the same for replies.
    */
   public void postCommentWithLocation(String content, String extra, LBSInfo lbsInfo) {
      this.commentManager.postCommentWithImage(this.targetId, content, extra, lbsInfo);
   }

   public void postReply(String commentId, String content) {
      this.commentManager.replyComment(this.targetId, commentId, content);
   }

   public void postReplyWithLocation(String commentId, String content, String extra, LBSInfo lbsInfo) {
      this.commentManager.replyCommentWithImage(this.targetId, commentId, content, extra, lbsInfo);
   }

   /**
    * Sends the report and returns true only when the user is signed in. Otherwise it opens the
    * login screen with a CommentLoginDismissListener and returns false without queuing the report,
    * so the caller keeps the item unreported.
    */
   public boolean sendIfLoggedIn(String commentId, String reason) {
      LoginManager loginManager = LoginManager.getInstance();
      boolean sent;
      if(loginManager.isLoggedIn()) {
         this.commentManager.reportComment(this.targetId, commentId, reason);
         sent = true;
      } else {
         loginManager.addLoginListener(new CommentLoginDismissListener(this));
         loginManager.startLoginActivity(ActivityStack.getCurrentActivity(), LoginSource.COMMENT);
         sent = false;
      }

      return sent;
   }

   /**
    * Removes the listener that replyToComment adds; the other sign-in paths use listeners that
    * unregister themselves. Clearing pendingComment makes later login results do nothing.
    */
   public void release() {
      LoginManager.getInstance().removeLoginListener(this);
      this.pendingComment = null;
      if(this.actionPopup != null && this.actionPopup.isShowing()) {
         this.actionPopup.dismiss();
      }

   }

   public void setTargetId(String targetId) {
      this.targetId = targetId;
   }

   @Override
   public void onLoginCancel(boolean isMain, int type) {
      LoginManager.getInstance().removeLoginListener(this);
   }

   /**
    * After a successful sign-in begun by replyToComment, opens the reply board for the stored
    * comment. The controller stays registered until cancel, release or onItemAction removes it.
    */
   @Override
   public void onLoginFinish(boolean success, int type, int errCode, String errMsg) {
      if(success && this.pendingComment != null) {
         this.onToggleAction(true, this.pendingComment);
      }

   }

   @Override
   public void onLogoutFinish(boolean success, int type, int errCode) {
   }

   /**
    * Any item action unregisters the controller from login results; action and data are ignored.
    */
   @Override
   public void onItemAction(int action, Object data) {
      LoginManager.getInstance().removeLoginListener(this);
   }
}
