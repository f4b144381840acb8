/*
 * Shows one reply of a feed as a single styled text line: the commenter's name, an optional
 * "reply" label with the parent commenter, a colon, the content, and an error icon when the reply
 * has a non-zero error code. bindFeed picks the reply at the parser's comment index, and
 * bindComment builds the spannable text with clickable name spans. A tap on a name reaches
 * onActorClick through SpanTouchMovementMethod; it opens that user's timeline and sets
 * suppressClick so that the view's next onClick is swallowed. CommentTouchListener clears that
 * flag on every touch event. Taps elsewhere reply, delete or block through the CircleFeedActions
 * handler.
 */
package com.tencent.qqlive.ona.circle.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.emoticon.EmoticonTextView;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.circle.CommentHolder;
import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.circle.activity.UserTimelineActivity;
import com.tencent.qqlive.ona.circle.index.CircleFeedBinding;
import com.tencent.qqlive.ona.circle.util.CircleFeedActions;
import com.tencent.qqlive.ona.circle.util.CircleUserUtils;
import com.tencent.qqlive.ona.error.ErrorManager;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CircleCommentFeed;
import com.tencent.qqlive.ona.protocol.jce.CirclePrimaryFeed;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.tvoem.R;

public class CircleCommentView extends EmoticonTextView implements View.OnClickListener, View.OnLongClickListener, FeedItemView, ActorClickListener {
    protected PrimaryFeedHolder feedData;
    protected CirclePrimaryFeed feed;
    private CircleFeedActions actionHandler;
    private int position;
    private int feedPageType = 0;
    private Context context3;
    private Drawable errorIcon;
    private CommentHolder commentItem;
    /**
     * Package-private so CommentTouchListener can reset it; set by onActorClick and cleared by the
     * next onClick.
     */
    boolean suppressClick;

    /**
     * One listener per view, installed at the end of bindComment.
     */
    private OnTouchListener touchListener = new CommentTouchListener(this);

    public CircleCommentView(Context context) {
        super(context);
        initView(context);

    }


    /**
     * The error icon is loaded once here and reused; its bounds are set again on each bind.
     */
    private void initView(Context context) {
        this.setBackgroundResource(R.drawable.circle_feed_content_bg_selector);
        this.setTextColor(Color.BLACK);
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        this.context3 = context;
        errorIcon = this.context3.getResources().getDrawable(R.drawable.icon_circle_error);
    }

    @Override
    public void setFeedPageType(int type) {
        feedPageType = type;
    }

    @Override
    public void setActionHandler(CircleFeedActions actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public void bindFeed(PrimaryFeedHolder feedData, CircleFeedBinding parser, int position, boolean isFirst, BaseAdapter adapter) {
        if (feedData == null || feedData.getPrimaryFeed() == null) {
            return;
        }
        // skip feeds without user info
        if (feedData.getPrimaryFeed().user == null) {
            return;
        }
        this.feedData = feedData;
        this.feed = feedData.getPrimaryFeed();
        if (CommonUtils.isEmpty(this.feedData.getReplies())) {
            return;
        }
        if (parser.getCommentIndex() >= this.feedData.getReplies().size() || parser.getCommentIndex() < 0) {
            return;
        }
        // The cast assumes the holder's reply list stores CommentHolder objects.
        bindComment((CommentHolder) this.feedData.getReplies().get(parser.getCommentIndex()));

    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    private void bindComment(CommentHolder item) {
        if (item == null || item.getFeed() == null) {
            return;
        }
        commentItem = item;
        String parentFeedId = feed.feedId;
        CircleCommentFeed feedLocal = item.getFeed();

        // The movement method is set before the userInfo check, so it is installed even when no
        // text gets built.
        this.setMovementMethod(new SpanTouchMovementMethod(true));
        if (feedLocal.userInfo == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Tracks where the next span starts; it is 0 here because the builder is empty.
        int position = builder.length();

        if (!TextUtils.isEmpty(feedLocal.userInfo.actorName)) {
            ActorClickSpan sp = new ActorClickSpan(feedLocal.userInfo, this);
            // append returns the builder, so setSpan covers exactly the characters of the name
            // just added.
            builder.append(feedLocal.userInfo.actorName).setSpan(sp, position, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The reply label is skipped when the reply's parentCommentId equals the primary feed's
        // id.
        if (parentFeedId != null && parentFeedId.equals(feedLocal.parentCommentId)) {
            //回复当前回复，不显示回复标签和actor
        } else {
            if (feedLocal.parentUserInfo != null) {
                if (feedLocal.parentUserInfo.actorName != null) {
                    builder.append(context3.getString(R.string.reply));
                    position = builder.length();
                    ActorClickSpan sp = new ActorClickSpan(feedLocal.parentUserInfo, this);
                    builder.append(feedLocal.parentUserInfo.actorName).setSpan(sp, position, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        builder.append(": ");
        String content = feedLocal.content;
        if (TextUtils.isEmpty(content)) {
            // A null or empty content becomes "", so the length taken below is always safe.
            content = "";
        }
        builder.append(content);

        int errorCode = item.getErrorCode();
        if (errorCode != 0) {

            int length = content.length();
            // Pads short content: when the length is 6 or less, the loop adds 7 minus the length
            // in spaces, and one more follows. For example, "hi" (length 2) gets 5 spaces plus 1,
            // which is 6.
            for (int i = length; i <= 6; i++) {
                builder.append(" ");
            }
            builder.append(" ");
            position = builder.length();
            // Placeholder characters that the image span covers, so the icon takes their place.
            String tag = "/error";
            builder.append(tag);


            // A square icon sized to the text's line height.
            errorIcon.setBounds(0, 0, this.getLineHeight(), this.getLineHeight());
            String msg;
            if (AppLog.isFileLogEnabled()) {
                msg = String.valueOf(item.getErrorCode());
            } else {
                msg = ErrorManager.getDetail(432, item.getErrorCode());
            }
            // The span keeps msg, which SpanTouchMovementMethod shows through onUrlClick when the
            // icon is tapped.
            builder.setSpan(new UrlImageSpan(getContext(), errorIcon, msg), position, builder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        this.setText(builder);
        // Listeners are installed only after a full bind; the early returns above leave the
        // earlier ones in place.
        setOnTouchListener(touchListener);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);


    }

    @Override
    public void onActorClick(ActorInfo user) {
        if (feedPageType == 4 && CircleUserUtils.isCurrentUser(user)) {
            return;
        }
        MTAReport.reportUserEvent("circle_click_msg_username");
        suppressClick = true;
        Intent intent = new Intent(getContext(), UserTimelineActivity.class);
        intent.putExtra("circle_user_info", user);
        getContext().startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        if (suppressClick) {
            suppressClick = false;
            return;
        }
        if (actionHandler != null && commentItem != null) {
            if (!LoginManager.getInstance().isLoggedIn()) {
                LoginManager.getInstance().startLoginActivity((Activity) actionHandler.getContext(), LoginSource.CIRCLE);
            } else {
                if (commentItem.getErrorCode() == 0 && feed.status != 3) {
                    if (CircleUserUtils.isCurrentUser(commentItem.getFeed().userInfo)) {
                        actionHandler.showDeleteDialog(commentItem, feedData, 2);
                    } else {
                        actionHandler.replyComment(feedData, commentItem, feedPageType);
                        actionHandler.postCommentPosition(position, AppUtils.dip2px(QQLiveApplication.getAppContext(),47));

                        AppLog.info("jdoe", String.format("CircleCommentView,mPostion = %d", position));
                    }
                } else if (commentItem.getErrorCode() != 0) {
                    if ((commentItem.getErrorCode() == 15) || (commentItem.getErrorCode() == 8)) {
                        actionHandler.showDeleteDialog(commentItem, feedData, 2);
                    } else {
                       //点击Error，要求block用户
                       if (actionHandler != null) {
                            if (commentItem != null && commentItem.getFeed() != null) {
                                if (commentItem.getFeed().seq != null) {
                                    actionHandler.blockUser(commentItem.getFeed().seq);
                                }
                            }
                        }

                    }
                }
            }
        }
    }


    @Override
    public boolean onLongClick(View v) {
        boolean processed = true;
        if (commentItem.getErrorCode() != 0) {
            actionHandler.showDeleteDialog(commentItem, feedData, 2);
        } else {
            processed = false;
        }
        return processed;
    }

}
