/*
 * Draws the bottom bar of a circle feed item, with like and reply buttons, and builds the share
 * content when a share icon is picked. bindFeed or bind stores the feed holder and its primary
 * feed, then sets the like icon from the holder's isHasMore() flag. A click goes to doLike or
 * doReply when the user is logged in; otherwise it opens the login screen. doLike and doReply
 * forward the holder, plus the page type, rank and anchor values set earlier, to the
 * CircleFeedActions handler. onShareIconClick turns the bound feed into ShareData and hands it to
 * ShareSessionManager. The Context is cast to Activity for login and sharing, so the view must be
 * created from an Activity.
 */
package com.tencent.qqlive.ona.circle.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.circle.index.CircleFeedBinding;
import com.tencent.qqlive.ona.circle.util.CircleFeedActions;
import com.tencent.qqlive.ona.protocol.jce.CircleMsgImageUrl;
import com.tencent.qqlive.ona.protocol.jce.CirclePrimaryFeed;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;
import com.tencent.qqlive.ona.share.ShareUIData;
import com.tencent.qqlive.ona.shareui.ShareIcon;
import com.tencent.qqlive.ona.shareui.ShareIconClickListener;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class CircleBottomOperatorView extends LinearLayout implements View.OnClickListener, FeedItemView, ShareIconClickListener {
    /**
     * Kept from construction and cast to Activity when starting login or a share session.
     */
    private Context context;
    private ImageView likeView;
    private View replyView;

    /**
     * Set only by a bind call whose feed has a user, and read by doLike, doReply and the like
     * icon; clicks before any bind reach a null holder.
     */
    private PrimaryFeedHolder feedItem;
    private CirclePrimaryFeed feed;
    private CircleFeedActions actionListener;
    /**
     * Added to the share URL as a rank parameter, but only when it is above zero.
     */
    private int rank;
    /**
     * Holds the page type from setFeedPageType, not an adapter index; it is passed unchanged to
     * likeFeed and replyFeed.
     */
    private int position = 0;
    /**
     * Vertical anchor from setPosition, forwarded to postCommentPosition when replying.
     */
    private int anchorY;

    public CircleBottomOperatorView(Context context) {
        super(context);
        init(context);
    }

    public CircleBottomOperatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleBottomOperatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the bar into this layout, then routes both buttons to this view's onClick.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ona_circle_bottom_operator_view, this);
        likeView = (ImageView) findViewById(R.id.like_view);
        replyView = findViewById(R.id.reply_view);
        likeView.setOnClickListener(this);
        replyView.setOnClickListener(this);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.bottom_bg);
    }

    @Override
    public void setFeedPageType(int pageType) {
        position = pageType;
    }

    @Override
    public void setActionHandler(CircleFeedActions actions) {
        actionListener = actions;
    }

    @Override
    public void bindFeed(PrimaryFeedHolder misc, CircleFeedBinding extra, int alpha, boolean flag, BaseAdapter adapter) {
        // A feed without a user is ignored and the previous binding stays, because the share text
        // reads feed.user.actorName.
        if (misc == null || misc.getPrimaryFeed() == null || misc.getPrimaryFeed().user == null) {
            return;
        }
        this.feedItem = misc;
        this.feed = misc.getPrimaryFeed();
        refreshLikeState();
    }

    /**
     * Same binding as bindFeed, for callers that have no alpha, flag or adapter to pass.
     */
    public void bind(PrimaryFeedHolder misc, CircleFeedBinding extra) {
        if (misc == null || misc.getPrimaryFeed() == null || misc.getPrimaryFeed().user == null) {
            return;
        }
        this.feedItem = misc;
        this.feed = misc.getPrimaryFeed();
        refreshLikeState();
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    private void refreshLikeState() {
        // The like state comes from isHasMore(): true shows the selected icon, false the plain
        // one.
        updateLikeIcon(feedItem.isHasMore());
    }

    private void updateLikeIcon(boolean isLike) {
        if (isLike)
            likeView.setImageResource(R.drawable.bottom_icon_zan_sel);
        else
            likeView.setImageResource(R.drawable.bottom_icon_zan);
    }

    @Override
    public void setPosition(int y) {
        this.anchorY = y;
    }

    @Override
    public void onClick(View v) {
        // Both buttons follow the same login gate, so a logged-out tap only opens login, with the
        // circle source, and never runs the action.
        switch (v.getId()) {
            case R.id.reply_view:
                if (LoginManager.getInstance().isLoggedIn())
                    doReply();
                else
                    LoginManager.getInstance().startLoginActivity((Activity) context, LoginSource.CIRCLE);
                break;
            case R.id.like_view:
                if (LoginManager.getInstance().isLoggedIn())
                    doLike();
                else
                    LoginManager.getInstance().startLoginActivity((Activity) context, LoginSource.CIRCLE);
                break;
        }
    }

    @Override
    public boolean onShareIconClick(int iconType, ShareIcon icon) {
        // Returns false when no feed is bound, so the icon click is not consumed.
        if (feed != null) {
            String title = feed.videoTitle;
            String desc = feed.content;
            String shareText = "";
            // A description that begins with a NUL character is treated as empty, the same as a
            // null one.
            if (desc != null && desc.length() > 0 && desc.charAt(0) == '\0') {
                desc = "";
            }
            if (desc == null) {
                desc = "";
            }
            String comment = "";
            // Each icon type fills different fields. 101 and 103 use a fallback title and put the
            // summary in comment. 102 uses the summary as the title. 104 appends the summary to
            // desc and uses that as the title. 105 and 106 use a fallback title and put desc plus
            // the summary in shareText. Any other type keeps the feed's title and desc.
            switch (iconType) {
                case 101:
                case 103:
                    if (TextUtils.isEmpty(title)) {
                        title = context.getString(R.string.share_video_circel, feed.user.actorName);
                    }
                    // The full template takes the video title and actor name; the simple one, used
                    // when there is no video title, takes only the actor name.
                    if (!TextUtils.isEmpty(feed.videoTitle)) {
                        comment = AppConfig.getConfigTips("share_summary_template", R.string.share_summary_template, feed.videoTitle, feed.user.actorName);
                    } else {
                        comment = AppConfig.getConfigTips("share_summary_template_simple", R.string.share_summary_template_simple, feed.user.actorName);
                    }
                    break;

                case 102:
                    if (!TextUtils.isEmpty(feed.videoTitle)) {
                        title = AppConfig.getConfigTips("share_summary_template", R.string.share_summary_template, feed.videoTitle, feed.user.actorName);
                    } else {
                        title = AppConfig.getConfigTips("share_summary_template_simple", R.string.share_summary_template_simple, feed.user.actorName);
                    }
                    break;

                case 104:
                    // Adds a separating space only when there is text before it. For example, desc
                    // "nice" becomes "nice " followed by the summary, while an empty desc gets
                    // just the summary.
                    if (!TextUtils.isEmpty(desc)) {
                        desc += " ";
                    }
                    if (!TextUtils.isEmpty(feed.videoTitle)) {
                        desc += AppConfig.getConfigTips("share_summary_template", R.string.share_summary_template, feed.videoTitle, feed.user.actorName);
                    } else {
                        desc += AppConfig.getConfigTips("share_summary_template_simple", R.string.share_summary_template_simple, feed.user.actorName);
                    }
                    title = desc;
                    break;

                case 105:
                case 106:
                    if (TextUtils.isEmpty(title)) {
                        title = context.getString(R.string.share_video_circel, feed.user.actorName);
                    }
                    if (!TextUtils.isEmpty(desc)) {
                        desc += " ";
                    }
                    if (!TextUtils.isEmpty(feed.videoTitle)) {
                        shareText = desc + AppConfig.getConfigTips("share_summary_template", R.string.share_summary_template, feed.videoTitle, feed.user.actorName);
                    } else {
                        shareText = desc + AppConfig.getConfigTips("share_summary_template_simple", R.string.share_summary_template_simple, feed.user.actorName);
                    }
                    break;
            }

            String url = feed.h5ShareUrl;
            // Example with rank 3: "page?id=1" becomes "page?id=1&rank=3", and "page" becomes
            // "page?rank=3". An empty URL or a rank of 0 or less leaves it unchanged.
            if (!TextUtils.isEmpty(url) && rank > 0) {
                if (url.contains("?")) {
                    url += "&rank=" + rank;
                } else {
                    url += "?rank=" + rank;
                }
            }

            ShareData shareData = new ShareData(title, shareText, "", desc, comment, null, url);

            ArrayList<ShareData.Picture> picList = new ArrayList<ShareData.Picture>();
            // Photos take priority: every photo with a non-empty URL is added with its thumbnail.
            // If there are no photos, the video info URL serves as both image and thumbnail. If
            // neither exists, a configured default logo is used. Photos whose URLs are all empty
            // give an empty list, not the fallback.
            if (!CollectionUtils.isEmpty(feed.photos)) {
                String picUrl;
                for (CircleMsgImageUrl e : feed.photos) {
                    picUrl = e.url;
                    if (!TextUtils.isEmpty(picUrl)) {
                        picList.add(new ShareData.Picture(picUrl, e.thumbUrl));
                    }
                }
            } else if (feed.videoInfo != null && !TextUtils.isEmpty(feed.videoInfo.Url)) {
                String picUrl = feed.videoInfo.Url;
                picList.add(new ShareData.Picture(picUrl, picUrl));
            } else {
                String picUrl = AppConfig.getConfig("ShareDefaultPicLogo", "http://img.example/images/default_share_logo.jpg");
                picList.add(new ShareData.Picture(picUrl, picUrl));
                shareData.setAltTitle("http://img.example/images/default_share_thumb.jpg");
            }
            shareData.setPictures(picList);
            shareData.setPendingShare(false);

            // Shares through a dialog, using the picked icon's id to choose the channel.
            ShareUIData shareUIData = new ShareUIData(ShareUIData.UIType.Dialog, false, false, false);
            ShareSessionManager.getInstance().share((Activity) context, icon.getId(), shareData, shareUIData);
            return true;
        }
        return false;
    }

    /**
     * Passes 2 when isHasMore() is true, the same flag that shows the selected like icon, and 1
     * otherwise.
     */
    public void doLike() {
        if (actionListener != null) {
            if (feedItem.isHasMore()) {
                actionListener.likeFeed(feedItem, 2, position);
            } else {
                actionListener.likeFeed(feedItem, 1, position);
            }
        }
    }

    public void doReply() {
        if (actionListener != null) {
            actionListener.replyFeed(feedItem, position);
            // The 47 dp offset is converted to pixels with the application context before it is
            // sent with the anchor.
            actionListener.postCommentPosition(anchorY, AppUtils.dip2px(QQLiveApplication.getAppContext(), 47.0F));
        }
    }
}
