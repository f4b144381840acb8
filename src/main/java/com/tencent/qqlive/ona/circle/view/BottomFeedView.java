/*
 * Renders the footer of one circle feed item: like, reply and more buttons, a "more comments"
 * link, and an error line that replaces the buttons when the feed holder carries a non-zero error
 * code. bindFeed stores the holder and its primary feed, then refreshView recomputes padding,
 * visibility and texts from them. The click handlers later read that same stored state and pass
 * the work to the CircleFeedActions handler given through setActionHandler. Like, reply and more
 * first start the login screen when no user is logged in and the context is an Activity. A tap on
 * the footer itself or on the more-replies link opens the feed detail page through ActionManager.
 */
package com.tencent.qqlive.ona.circle.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.circle.index.CircleFeedBinding;
import com.tencent.qqlive.ona.circle.util.CircleFeedActions;
import com.tencent.qqlive.ona.circle.util.CircleUserUtils;
import com.tencent.qqlive.ona.circle.util.MoreMenuListener;
import com.tencent.qqlive.ona.error.ErrorManager;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.CirclePrimaryFeed;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.tvoem.R;

import java.net.URLEncoder;

public class BottomFeedView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, MoreMenuListener, FeedItemView {
    /**
     * Page type set by the list; value 3 hides the operator row and stops the detail page from
     * opening, and value 4 makes the more menu treat the author as the current user.
     */
    private int feedPageType = 0;
    private ImageView moreButton;
    private Button likeButton;
    private Button replyButton;
    private TextView moreReplyView;
    private TextView errorMsgView;
    private View bottomOperatorContainer;
    private PrimaryFeedHolder feedData;
    private CirclePrimaryFeed feed;
    private CircleFeedActions actionHandler;
    private Context context;
    /**
     * Default side inset of 15dp, converted with the application context when the view is built;
     * setHorizontalPadding can replace it before the next refreshView.
     */
    private int horizontalPadding = AppUtils.dip2px(QQLiveApplication.getAppContext(), 15);
    /**
     * Adapter position, passed to postCommentPosition when the reply button is used.
     */
    private int position;

    public BottomFeedView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates the layout into this LinearLayout and wires every child that reacts to clicks, plus
     * a long press on the error line.
     */
    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.ona_bottom_feed_view, this);
        replyButton = (Button) this.findViewById(R.id.reply);
        replyButton.setOnClickListener(this);
        likeButton = (Button) this.findViewById(R.id.like);
        likeButton.setOnClickListener(this);
        moreButton = (ImageView) this.findViewById(R.id.more);
        moreButton.setOnClickListener(this);
        moreReplyView = (TextView) this.findViewById(R.id.more_reply);
        moreReplyView.setOnClickListener(this);


        errorMsgView = (TextView) this.findViewById(R.id.tv_error_msg);
        errorMsgView.setOnClickListener(this);
        errorMsgView.setOnLongClickListener(this);
        bottomOperatorContainer = this.findViewById(R.id.bottom_operator_container);

        // The root gets a fixed id so the switch in onClick can tell a tap on the whole footer
        // apart from taps on its children.
        this.setId(R.id.circle_bottom_view);
        this.setOnClickListener(this);

    }

    /**
     * Takes effect only at the next refreshView, which applies it to this view, the error text and
     * the more button.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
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
        feed = feedData.getPrimaryFeed();

        refreshView();
    }

    /**
     * Needs feedData and feed to be non-null, which bindFeed guarantees before calling it.
     */
    private void refreshView() {
        // Top padding is 4dp when no replies follow the footer and 10dp when they do; the bottom
        // is always 18dp.
        if (CommonUtils.isEmpty(feedData.getReplies())) {
            this.setPadding(horizontalPadding, AppUtils.dip2px(context, 4), 0, AppUtils.dip2px(context, 18));
        } else {
            this.setPadding(horizontalPadding, AppUtils.dip2px(context, 10), 0, AppUtils.dip2px(context, 18));
        }
        errorMsgView.setPadding(0, 0, horizontalPadding, 0);
        moreButton.setPadding(AppUtils.dip2px(context, 13), 0, horizontalPadding, 0);

        // An error code of 0 means normal display; any other code hides the operator row and shows
        // the error line instead.
        if (feedData.getErrorCode() == 0) {
            errorMsgView.setVisibility(View.GONE);
            errorMsgView.setEnabled(false);
            // A feed status of 3 or page type 3 removes the operator row entirely, even without an
            // error.
            if (feed.status != 3 && feedPageType != 3) {
                bottomOperatorContainer.setVisibility(VISIBLE);
                // isHasMore picks the liked or unliked background; onLikeClick reads the same flag
                // to choose the action value it sends.
                if (feedData.isHasMore()) {
                    likeButton.setBackgroundResource(R.drawable.btn_zan_bg_selected);
                } else {
                    likeButton.setBackgroundResource(R.drawable.btn_zan_bg);
                }

                // The link appears only when comments exist and the feed says there are more.
                // Otherwise it is INVISIBLE, so it keeps its space. For example, commentCount 12
                // fills the all-comments string with 12, and 0 falls back to the generic more
                // text.
                if (!CommonUtils.isEmpty(feed.comments) && feed.hasMoreComments) {
                    moreReplyView.setVisibility(VISIBLE);
                    if (feed.commentCount > 0) {
                        moreReplyView.setText(String.format(context.getString(R.string.circle_all_comments, feed.commentCount)));
                    } else {
                        moreReplyView.setText(context.getString(R.string.circle_more_comments));
                    }
                } else {
                    moreReplyView.setVisibility(INVISIBLE);
                }
            } else {
                bottomOperatorContainer.setVisibility(GONE);
            }

        } else {
            bottomOperatorContainer.setVisibility(GONE);
            errorMsgView.setVisibility(View.VISIBLE);
            errorMsgView.setEnabled(true);
            // The tag holds the current code on the view itself.
            errorMsgView.setTag(feedData.getErrorCode());
            // With file logging on, the raw code is shown; otherwise ErrorManager supplies a
            // readable detail for key 431.
            if (AppLog.isFileLogEnabled()) {
                errorMsgView.setText(String.valueOf(feedData.getErrorCode()));
            } else {
                errorMsgView.setText(ErrorManager.getDetail(431, feedData.getErrorCode()));
            }
        }
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_bottom_view:
                openCommentDetail(false);
                break;
            case R.id.more_reply:
                openCommentDetail(true);
                break;
            case R.id.like:
                onLikeClick();
                break;
            case R.id.reply:
                if (actionHandler != null) {
                    // Reads feed.hotFeedType for the report, so a feed must already be bound.
                    MTAReport.reportUserEvent("video_jce_reply_btn", "feedPageType", String.valueOf(feedPageType), "hotFeedType", String.valueOf(feed.hotFeedType));
                    onReplyClick();
                }
                break;
            case R.id.more:
                if (actionHandler != null && feed != null) {
                    if (!LoginManager.getInstance().isLoggedIn() && context instanceof Activity) {
                        LoginManager.getInstance().startLoginActivity((Activity) context, LoginSource.CIRCLE);
                    } else {
                        // Page type 4, or an author who matches the logged-in user, gets the owner
                        // version of the more dialog.
                        boolean isCurrentUser = (feedPageType == 4) || CircleUserUtils.isCurrentUser(feed.user);
                        actionHandler.showMoreDialog(feed, this, isCurrentUser);
                    }

                }

                break;
            case R.id.tv_error_msg:
                //点击Errir，要求block用户
                if (actionHandler != null) {
                    if (feedData != null && feedData.getErrorCode() != 0) {
                        if (feedData.getPrimaryFeed() != null && feedData.getPrimaryFeed().seq != null) {
                            actionHandler.blockUser(feedData.getPrimaryFeed().seq);
                        }
                    }
                }
                break;
        }
    }

    /**
     * click is true only for the more-replies link, which also reports an event. Nothing opens
     * without a feed, with an empty feed id, or on page type 3. Both the id and the dataKey are
     * URL-encoded before they go into the query string.
     */
    private void openCommentDetail(boolean click) {
        if (feed == null || TextUtils.isEmpty(feed.feedId) || feedPageType == 3) {
            return;
        }
        String feedId = URLEncoder.encode(feed.feedId);
        String dataKey = URLEncoder.encode(feed.dataKey);
        Action action = new Action();
        action.url = "tvoem://v.qq.com/PrimaryFeedDetailTimelineActivity?feedId=" + feedId + "&dataKey=" + dataKey;
        ActionManager.doAction(action, context);
        if (click) {
            MTAReport.reportUserEvent("more_comment_click");
        }
    }

    /**
     * Outside an Activity context the login check is skipped and the handler is called directly.
     * The handler gets 2 when isHasMore is true and 1 otherwise, matching the background chosen in
     * refreshView.
     */
    public void onLikeClick() {
        if (!LoginManager.getInstance().isLoggedIn() && context instanceof Activity) {
            LoginManager.getInstance().startLoginActivity((Activity) context, LoginSource.CIRCLE);
        } else {
            if (actionHandler != null) {
                if (feedData.isHasMore()) {
                    actionHandler.likeFeed(feedData, 2, feedPageType);
                } else {
                    actionHandler.likeFeed(feedData, 1, feedPageType);
                }
            }
        }
    }


    /**
     * After asking for a reply, it gives the handler this item's position and the footer's current
     * height.
     */
    public void onReplyClick() {
        if (!LoginManager.getInstance().isLoggedIn() && context instanceof Activity) {
            LoginManager.getInstance().startLoginActivity((Activity) context, LoginSource.CIRCLE);
        } else {
            if (actionHandler != null) {
                actionHandler.replyFeed(feedData, feedPageType);
                actionHandler.postCommentPosition(position, this.getHeight());
            }
        }
    }

    @Override
    public void onReport() {
        if (actionHandler != null) {
            actionHandler.reportFeed(feedData);
        }
    }

    @Override
    public void onDelete() {
        if (actionHandler != null) {
            // Sends a null comment and type 1, the same call used for a long press on the error
            // line; CircleCommentView uses type 2 with a comment.
            actionHandler.showDeleteDialog(null, feedData, 1);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        boolean processed = true;
        switch (v.getId()) {
            case R.id.tv_error_msg:
                if (feedData.getErrorCode() != 0) {
                    if (actionHandler != null) {
                        actionHandler.showDeleteDialog(null, feedData, 1);
                    }
                    break;
                }
            default:
                processed=false;
                break;
        }
        return processed;
    }
}
