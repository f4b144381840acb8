/*
 * Turns user actions on circle feeds and comments into FeedOperatorData requests for a
 * CircleCommandModel, and shows the dialogs those actions need. The actions are reply, comment,
 * like, report, delete, follow, shield and copy. Each dialog, and the emoticon input, is created
 * on first use and then reused; reset drops them so they are rebuilt with a new context. Requests
 * travel through view tags: the send button carries a CommentTag that is read back in
 * onEmoticonTextClick, and the delete button carries a DeleteRequest that is read back in onClick.
 * Small helper listener classes in this package read the package-visible fields directly.
 */
package com.tencent.qqlive.ona.circle.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.qqlive.emoticon.EmoticonActionListener;
import com.tencent.qqlive.emoticon.EmoticonEditText;
import com.tencent.qqlive.emoticon.EmoticonInputDialog;
import com.tencent.qqlive.emoticon.EmoticonInputView;
import com.tencent.qqlive.emoticon.EmoticonPanel;
import com.tencent.qqlive.ona.circle.CommentHolder;
import com.tencent.qqlive.ona.circle.FeedActionListener;
import com.tencent.qqlive.ona.circle.FeedOperatorData;
import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.circle.model.CircleCommandModel;
import com.tencent.qqlive.ona.circle.view.FeedActionPopup;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CircleCommentFeed;
import com.tencent.qqlive.ona.protocol.jce.CirclePrimaryFeed;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

public class CircleFeedActions implements View.OnClickListener, EmoticonActionListener{

    /**
     * Package-visible so that the helper listeners log under the same tag.
     */
    static final String TAG = CircleFeedActions.class.getSimpleName();

    /**
     * reset replaces this and clears every cached dialog, so dialogs built afterwards use the new
     * context.
     */
    Context context;

    private CircleCommandModel feedOperator;
    /**
     * Created lazily in showEmoticonInput; CommentPositionRunnable reads its panel height.
     */
    EmoticonPanel emoticonInput;
    /**
     * Set by setListViewHeight; CommentPositionRunnable subtracts the panel height and the item
     * height from it.
     */
    int listViewHeight;
    /**
     * Stays -1 until CommentPositionRunnable first measures the panel.
     */
    int inputViewHeight = -1;
    /**
     * Bounds a comment in two places: as the input view's emoticon limit and as the trimmed-length
     * check in onEmoticonTextClick.
     */
    private static int maxCommentLength = 999;
    // 弹出对话框
    private Dialog moreDialog;
    Dialog privacyDialog, longClickDialog;
    private Dialog deleteDialog;
    private FeedActionPopup circleFeedView;
    private FeedActionPopup commentView;
    /**
     * Replaced on each successful showMoreDialog call; onClick forwards report and delete taps to
     * whichever callback was set last.
     */
    public MoreMenuListener moreCallback;
    FeedActionListener circleListener;
    /**
     * Bound to the main looper, so the delayed position task runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    public CircleFeedActions(Context context) {
        this.context = context;
        feedOperator = new CircleCommandModel();
    }

    /**
     * Keeps feedOperator, the listeners and the stored heights; only the context, the input dialog
     * and the cached dialogs and popups change.
     */
    public void reset(Context context){
        this.context = context;
        emoticonInput = null;
        moreDialog = null;
        privacyDialog = null;
        longClickDialog = null;
        deleteDialog = null;

        circleFeedView = null;
        commentView = null;
    }

    public void setCircleListener(FeedActionListener circleListener){
        this.circleListener = circleListener;
    }

    public Context getContext() {
        return context;
    }

    // 回复
    public void replyFeed(PrimaryFeedHolder primaryFeed, int feedPageType) {
        if(null == primaryFeed || null == primaryFeed.getPrimaryFeed()){
            AppLog.info(TAG, "primaryFeed is null");
            return;
        }

        // The new comment is stamped with the current time, authored by the current user and
        // parented to the primary feed.
        CircleCommentFeed commentFeed = new CircleCommentFeed();
        commentFeed.time = System.currentTimeMillis();
        commentFeed.parentCommentId = primaryFeed.getPrimaryFeed().feedId;
        commentFeed.userInfo = CircleUserUtils.getCurrentActorInfo();

        FeedOperatorData operatorData = new FeedOperatorData();
        operatorData.feed = commentFeed;
        operatorData.imageUrl = primaryFeed.getPrimaryFeed().feedId;
        operatorData.thumbUrl = primaryFeed.getPrimaryFeed().feedId;
        // When the feed id is empty, the feed's seq is sent instead, carried in text and videoUrl.
        if(TextUtils.isEmpty(operatorData.thumbUrl))
            operatorData.text = primaryFeed.getPrimaryFeed().seq;
        if(TextUtils.isEmpty(operatorData.imageUrl))
            operatorData.videoUrl = primaryFeed.getPrimaryFeed().seq;
        // 1 marks a reply to the primary feed; onEmoticonTextClick reads it to choose the
        // analytics event.
        operatorData.position = 1;

        CommentTag tag = new CommentTag(this);
        tag.data = operatorData;
        tag.dataKey = primaryFeed.getPrimaryFeed().dataKey;
        tag.hotFeedType = primaryFeed.getPrimaryFeed().hotFeedType;
        tag.feedPageType = feedPageType;
        // An empty hint leaves the input without a reply-to prefix.
        showEmoticonInput(tag, "", primaryFeed);
    }

    // 评论
    public void replyComment(PrimaryFeedHolder primaryFeed, CommentHolder commentFeed, int feedPageType) {
        if(null == primaryFeed || null == primaryFeed.getPrimaryFeed() ||  null == commentFeed || null == commentFeed.getFeed()){
            AppLog.info(TAG, "commentFeed is null");
            return;
        }

        String hint = "";
        // userInfo is dereferenced without a check, so the replied comment must carry one.
        ActorInfo userInfo = commentFeed.getFeed().userInfo;
        if(!TextUtils.isEmpty(userInfo.actorName))
            hint = userInfo.actorName;

        CircleCommentFeed feed = new CircleCommentFeed();
        feed.time = System.currentTimeMillis();
        feed.parentCommentId = commentFeed.getFeed().feedId;
        feed.userInfo = CircleUserUtils.getCurrentActorInfo();
        // parentUserInfo records whose comment is being answered.
        feed.parentUserInfo = commentFeed.getFeed().userInfo;

        FeedOperatorData operatorData = new FeedOperatorData();
        operatorData.feed = feed;
        operatorData.imageUrl = primaryFeed.getPrimaryFeed().feedId;
        // Unlike a feed reply, thumbUrl names the comment while imageUrl names the primary feed;
        // dataKey below also comes from the comment.
        operatorData.thumbUrl = commentFeed.getFeed().feedId;
        if(TextUtils.isEmpty(operatorData.thumbUrl))
            operatorData.text = commentFeed.getFeed().seq;
        if(TextUtils.isEmpty(operatorData.imageUrl))
            operatorData.videoUrl = primaryFeed.getPrimaryFeed().seq;
        // 2 marks a reply to a comment.
        operatorData.position = 2;

        CommentTag tag = new CommentTag(this);
        tag.data = operatorData;
        tag.dataKey = commentFeed.getFeed().dataKey;
        tag.feedPageType = feedPageType;
        tag.hotFeedType = primaryFeed.getPrimaryFeed().hotFeedType;
        showEmoticonInput(tag, hint, primaryFeed);
    }

    /**
     * The dialog is built once and then reused. Every call refreshes the hint and the send
     * button's tag, so a send acts on the most recent target.
     */
    private void showEmoticonInput(final CommentTag commentTag, String hint,  final PrimaryFeedHolder primaryFeed){
        if(emoticonInput == null){
            emoticonInput = new EmoticonInputDialog(context, this);
            emoticonInput.getInputView().setEmoticonLimit(maxCommentLength);
            EmoticonInputView inputView = emoticonInput.getInputView();
            if(inputView != null){
                inputView.setCheckedListener(new EmoticonCheckListener(this, primaryFeed));
            }
        }

        EmoticonEditText etComment = emoticonInput.getEditText();
        if(!TextUtils.isEmpty(hint)){
            hint = context.getString(R.string.reply) + hint + ":";
            etComment.setHint(hint);
        }else {
            // Clears the hint left by an earlier reply to a comment.
            etComment.setHint("");
        }

        Button sendButton = emoticonInput.getSendButton();
        sendButton.setTag(commentTag);

        emoticonInput.show();
    }

    // 删除
    public void showDeleteDialog(CommentHolder commentFeed, PrimaryFeedHolder feed, int operateType) {
        // operateType 1 labels the button for deleting a feed and 2 for deleting a comment; any
        // other value keeps the label from the previous showing.
        if(null  == feed){
            return;
        }

        if (deleteDialog == null) {
            deleteDialog = new Dialog(context, R.style.CustomDialogStyleWithFadeInFadeOutFromBottom);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.circle_delete_dlg, null);
            deleteDialog.setContentView(view);

        }

        Button deleteOKBtn = (Button) deleteDialog.findViewById(R.id.delete_ok);
        if(operateType == 1)
            deleteOKBtn.setText(R.string.popup_window_delete_feed);
        else if(operateType == 2)
            deleteOKBtn.setText(R.string.popup_window_delete_comment);
        deleteOKBtn.setOnClickListener(this);
        // The delete request rides on the OK button's tag until onClick hands it to doDelete.
        DeleteRequest tag = new DeleteRequest(this);
        tag.commentFeed = commentFeed;
        tag.operateType = operateType;
        tag.feed = feed;
        deleteOKBtn.setTag(tag);
        Button deleteCancelBtn = (Button) deleteDialog.findViewById(R.id.delete_cancel);
        deleteCancelBtn.setOnClickListener(this);

        // Layout is reapplied on every showing: full width, wrapped height, anchored to the
        // bottom.
        Window dialogWindow = deleteDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.show();
    }

    // 删除,举报
    public void showMoreDialog(CirclePrimaryFeed feed, MoreMenuListener callback, boolean isMyselfFeed) {

        // A null feed shows nothing and leaves moreCallback unchanged.
        if(null == feed){
            return;
        }

        moreCallback = callback;
        if (moreDialog == null) {
            moreDialog = new Dialog(context,
                    R.style.CustomDialogStyleWithFadeInFadeOutFromBottom);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.circle_more_dlg, null);
            moreDialog.setContentView(view);
        }

        Button deleteBtn = (Button) moreDialog.findViewById(R.id.delete);
        deleteBtn.setOnClickListener(this);
        View split0 = moreDialog.findViewById(R.id.delete_split);
        Button reportBtn = (Button) moreDialog.findViewById(R.id.report);
        reportBtn.setOnClickListener(this);
        View split = moreDialog.findViewById(R.id.report_split);

        Button cancelBtn = (Button) moreDialog.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(this);


        // An own feed offers only delete and another user's feed only report; each button's
        // divider follows it.
        if (isMyselfFeed){
            deleteBtn.setVisibility(View.VISIBLE);
            split0.setVisibility(View.VISIBLE);
            reportBtn.setVisibility(View.GONE);
            split.setVisibility(View.GONE);
        }else {
            deleteBtn.setVisibility(View.GONE);
            split0.setVisibility(View.GONE);
            reportBtn.setVisibility(View.VISIBLE);
            split.setVisibility(View.VISIBLE);
        }

        Window dialogWindow = moreDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        moreDialog.setCanceledOnTouchOutside(true);
        moreDialog.show();

    }

    /**
     * Builds the request from the primary feed's id and seq, with the operate type as position. It
     * then sends the request and logs the event that matches the type.
     */
    private void doDelete(DeleteRequest tag) {
        if(tag == null || tag.feed == null || tag.feed.getPrimaryFeed()==null){
            return ;
        }
        PrimaryFeedHolder feed = tag.feed;
        CommentHolder commentFeed = tag.commentFeed;
        FeedOperatorData operatorData = new FeedOperatorData();
        operatorData.imageUrl = feed.getPrimaryFeed().feedId;
        if(feed.getPrimaryFeed() != null){
            operatorData.videoUrl = feed.getPrimaryFeed().seq;
        }

        operatorData.position = tag.operateType;// 1删除说说 2删除评论
        feedOperator.deleteFeed(operatorData, feed, commentFeed);
        if(operatorData.position == 1)
            MTAReport.reportUserEvent("circle_click_msg_delete");
        else if(operatorData.position == 2)
            MTAReport.reportUserEvent("circle_click_msg_delte_comment");
    }

    // 长按弹出
    public void showLongClickDialog(String text) {

        // The dialog is built once; only the copy button's listener changes, so each long press
        // copies its own text.
        if (longClickDialog == null) {

            longClickDialog = new Dialog(context, R.style.CustomDialogStyle);
            longClickDialog.setCanceledOnTouchOutside(true);
            View view = View.inflate(context, R.layout.circle_feed_longclick_dlg, null);
            longClickDialog.getWindow().setContentView(view);
        }
        WindowManager.LayoutParams lp = longClickDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        longClickDialog.show();

        // 复制按钮
        Button btnCopy = (Button) longClickDialog.findViewById(R.id.btn_copy);
        btnCopy.setOnClickListener(new CopyClickListener(this, text));
    }

    // 点赞
    public void likeFeed(PrimaryFeedHolder feed, int flag, int feedPageType) {

        if(null == feed || null == feed.getPrimaryFeed()){
            return;
        }

        // The like event is logged before the request, with the flag, the page type and the hot
        // feed type.
        MTAReport.reportUserEvent(
                "circle_click_msg_like",
                "likeFlag", String.valueOf(flag),
                "feedPageType", String.valueOf(feedPageType),
                "hotFeedType", String.valueOf(feed.getPrimaryFeed().hotFeedType));

        FeedOperatorData operatorData = new FeedOperatorData();
        operatorData.thumbUrl = feed.getPrimaryFeed().feedId;
        // flag is narrowed to a byte, so values outside -128..127 wrap.
        operatorData.type = (byte)flag;
        // Same seq fallback as the replies when the feed id is empty.
        if(TextUtils.isEmpty(operatorData.thumbUrl))
            operatorData.text =  feed.getPrimaryFeed().seq;
        feedOperator.likeFeed(operatorData, feed);
    }

    // 举报
    public void reportFeed(PrimaryFeedHolder feed) {

        if(null == feed || null == feed.getPrimaryFeed()){
            return;
        }

        MTAReport.reportUserEvent("circle_report_click");
        FeedOperatorData operatorData = new FeedOperatorData();
        operatorData.thumbUrl = feed.getPrimaryFeed().feedId;
        if(TextUtils.isEmpty(operatorData.thumbUrl))
            operatorData.text =  feed.getPrimaryFeed().seq;
        feedOperator.reportFeed(operatorData, feed);
    }

    // 隐藏表情输入框
    public void hideEmoticonInput() {
        if(emoticonInput != null && emoticonInput.isShowing()){
            emoticonInput.hide();
        }
    }

    // 添加屏蔽
    public void showPrivacyDialog(String id, boolean isConfirm) {
        // isConfirm true offers to cancel an existing shield (type 6); false offers to add one
        // (type 5). The id travels on the button's tag to ShieldConfirmListener.
        if(privacyDialog == null){
            privacyDialog = new Dialog(context, R.style.CustomDialogStyleWithFadeInFadeOutFromBottom);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.circle_privacy_dlg, null);
            privacyDialog.setContentView(view);
        }

        String tip, str;
        int type;
        if (isConfirm) {
            str = context.getString(R.string.circle_cancel_shield_content);
            tip = context.getString(R.string.circle_cancel_shield);
            type = 6;
        }else{
            str = context.getString(R.string.circle_confirm_shield_content);
            tip = context.getString(R.string.circle_confirm_shield);
            type = 5;
        }

        TextView editText = (TextView)privacyDialog.findViewById(R.id.privacy_content);
        editText.setText(str);
        Button privacyBtn = (Button) privacyDialog.findViewById(R.id.privacy);
        privacyBtn.setTag(id);
        privacyBtn.setText(tip);
        // A new listener on each showing carries the current type.
        privacyBtn.setOnClickListener(new ShieldConfirmListener(this, type));

        Button cancelBtm = (Button) privacyDialog.findViewById(R.id.cancel);
        cancelBtm.setOnClickListener(new ShieldCancelListener(this));

        Window dialogWindow = privacyDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        privacyDialog.setCanceledOnTouchOutside(true);
        privacyDialog.show();
    }

    public void followAuthor(PrimaryFeedHolder primaryFeed) {
        // Only an unfollowed feed changes: the count and the flag update locally before the
        // request, so a second call sends nothing. primaryFeed and its feed must be non-null.
        if(primaryFeed.getPrimaryFeed().isFollowed == 0){
            primaryFeed.getPrimaryFeed().followCount ++;
            CirclePrimaryFeed f = primaryFeed.getPrimaryFeed();
            f.isFollowed = 1;
            feedOperator.followUser(primaryFeed);
        }
    }

    public void blockUser(String id) {
        feedOperator.cancelRequest(id);
    }

    @Override
    public void onClick(View v) {
        // Handles taps from both the delete dialog and the more menu, told apart by view id.
        switch (v.getId()) {
            case R.id.delete_ok:
                DeleteRequest textTag = (DeleteRequest) v.getTag();
                if (textTag != null) {
                    doDelete(textTag);
                }
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                break;
            case R.id.delete_cancel:
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                break;
            case R.id.report:
                if (moreCallback != null) {
                    moreCallback.onReport();
                }
                break;
            case R.id.delete:
                if (moreCallback != null) {
                    moreCallback.onDelete();
                }
                break;
        }
        // Runs after every tap handled here, including taps in the delete dialog, so the more menu
        // is closed as well.
        if (moreDialog != null) {
            moreDialog.dismiss();
        }
    }

    /**
     * Receives the input text when send is pressed. A trimmed length of 0, or one above 999, shows
     * a toast and returns false, which keeps the input open; for 1005 characters the toast reports
     * the limit 999 and the excess 6. Otherwise the untrimmed text becomes the comment content and
     * is posted.
     */
    @Override
    public boolean onEmoticonTextClick(View view, String text) {
        // view is the send button, whose tag showEmoticonInput set.
        CommentTag tag = (CommentTag) view.getTag();
        if(text != null){
            int len = text.trim().length();
            if (len == 0) {
                String tip = context.getString(R.string.input_comment);
                ToastUtils.showShort(tip);
                return false;
            }
            else if(len > maxCommentLength){
                String some = context.getString(R.string.input_comment_limit, maxCommentLength, Math.abs(maxCommentLength-len));
                ToastUtils.showShort(some);
                return false;
            }
            // A missing tag skips the post, but the input is still hidden and cleared.
            if(tag != null && tag.data != null && tag.data.feed != null){
                tag.data.feed.content = text;
                feedOperator.postComment(tag.data, tag.dataKey);
                if(tag.data.position == 1)
                    MTAReport.reportUserEvent(
                            "circle_click_msg_reply",
                            "feedPageType", String.valueOf(tag.feedPageType),
                            "hotFeedType", String.valueOf(tag.hotFeedType)
                    );
                else if(tag.data.position == 2)
                    MTAReport.reportUserEvent(
                            "circle_click_msg_comment",
                            "feedPageType", String.valueOf(tag.feedPageType),
                            "hotFeedType", String.valueOf(tag.hotFeedType)
                    );
            }
            if(emoticonInput != null && emoticonInput.isShowing()){
                emoticonInput.hide();
                emoticonInput.clearInput();
            }
        }
        // A null text posts nothing and still returns true.
        return true;
    }

    /**
     * Panel and delete clicks need no extra handling here; both handlers return true.
     */
    @Override
    public boolean onEmoticonPanelClick(View view) {
        return true;
    }

    @Override
    public boolean onDeleteClick(View view) {
        return true;
    }

    /**
     * Schedules CommentPositionRunnable 500 ms later on the main thread, and only when both the
     * input and the listener exist, since the runnable dereferences both.
     */
    public void postCommentPosition(final int position,final int itemHeight) {
        // 获取弹框高度并且存储到全局变量中
        if (emoticonInput != null && circleListener != null) {
            mainHandler.postDelayed(new CommentPositionRunnable(this, itemHeight, position), 500);
        }
    }

    /**
     * Forwards to the listener's onRangeChanged; with no listener nothing happens.
     */
    public void updateCommentPosition(int position, int range) {
        if (circleListener != null)
            circleListener.onRangeChanged(position, range);
    }

    /**
     * Stored for the top offset that CommentPositionRunnable computes.
     */
    public void setListViewHeight(int listViewHeight){
        AppLog.info(TAG, "setListViewHeight ==> " + listViewHeight);
        this.listViewHeight = listViewHeight;
    }

}
