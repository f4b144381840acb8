/*
 * Renders the top part of a circle feed item: the poster's avatar, name, time and labels, the text
 * with a fold/unfold toggle, a recommended video block with an attention button and follow count,
 * and the line of users who liked it. bindViews must run once after inflation, because every bind
 * and click path uses the views it looks up and the listeners it attaches. Each bindFeed call
 * stores the holder and its feed. It then fills the user area, text, media hook, video block and
 * likes in that order. Later clicks, long clicks and toggle changes read the same stored feed,
 * holder, page type and action handler. The fold state lives in the holder, so a recycled view
 * shows the right state when it is bound again.
 */
package com.tencent.qqlive.ona.circle.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.dlna.DlnaUtils;
import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.circle.activity.UserTimelineActivity;
import com.tencent.qqlive.ona.circle.index.CircleFeedBinding;
import com.tencent.qqlive.ona.circle.util.CirclePreferences;
import com.tencent.qqlive.ona.circle.util.CircleUserUtils;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CircleLikeInfo;
import com.tencent.qqlive.ona.protocol.jce.CircleMsgImageUrl;
import com.tencent.qqlive.ona.protocol.jce.CirclePrimaryFeed;
import com.tencent.qqlive.ona.protocol.jce.CircleShortVideoUrl;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseCircleTopView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener, FeedItemView, ActorClickListener {
    private static final String TAG = BaseCircleTopView.class.getSimpleName();
    /**
     * Set by buildLikeText when any liker is the current user; bindLikes clears it first so it
     * reflects only the feed just bound.
     */
    protected boolean likedByMe;
    private TXImageView badgeLabelImg;
    private TextView badgeLabelText;
    private TextView content;
    private ToggleButton contentToggleButton;
    protected Context context;
    protected ViewGroup videoContainer;
    protected com.tencent.qqlive.ona.circle.PrimaryFeedHolder circleController;
    protected View feedEntity;
    protected CirclePrimaryFeed feed;
    /**
     * Page mode from setFeedPageType: 2 and 4 hide the user area, 5 hides the post time, 3 stops
     * opening the feed detail, and 4 keeps a tap on the current user's like name from opening
     * their own timeline.
     */
    int feedPageType = 0;
    protected com.tencent.qqlive.ona.circle.util.CircleFeedActions listener;
    private View.OnTouchListener touchListener = new CircleTopTouchListener(this);
    private TextView groupTitle;
    private TXImageView headImg;
    private int listPosition;
    private TextView nickName;
    private TextView time;
    private TextView likeUsers;
    private ImageView btnAttend;
    private LinearLayout llLike;
    private TXImageView posterImg;
    protected View userAreaContainer;
    ImageView vipLabel;
    protected long timestamp;
    private TextView videoFollowNum;
    private TextView videoName;
    private View divider;
    private TextView roughlyTime;
    private View groupArea;
    /**
     * Cached by initScreenWidth; the available widths for the content text and the video title are
     * both derived from it.
     */
    private int screenWidth;
    private View userInfo;
    private ImageView tagLabel;
    protected View.OnClickListener clickListener = new PhotoClickListener(this);

    void openLikeList(int position, ArrayList<String> urls, ArrayList<String> titles) {
        com.tencent.qqlive.ona.manager.ActionManager.showPhotoPreview(context, position, urls, titles);
    }
    /**
     * Kept out of the video title's line width, so titles wrap at screenWidth minus 148dp.
     */
    private int titleReservedWidth = AppUtils.dip2px(getContext(), 148.0f);
    /**
     * Horizontal space subtracted from screenWidth when bindContent measures whether the text
     * needs folding.
     */
    private int textPadding = com.tencent.qqlive.ona.utils.CompatUtils.getCurrentDimensionPixelSize(new int[]{R.attr.spacedp_30}, 30);
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One callback per label view; bindUserArea points each one at its ImageView before every
     * load, so a reused view loads into the right label.
     */
    private ImageRequestCallback vipImageCallback = new ImageRequestCallback();
    private ImageRequestCallback tagImageCallback = new ImageRequestCallback();

    public BaseCircleTopView(Context context) {
        super(context);
        initScreenWidth();
        this.context = context;
    }

    public BaseCircleTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenWidth();
        this.context = context;
    }

    public BaseCircleTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScreenWidth();
        this.context = context;
    }

    /**
     * Measured once per constructor call; a later change in screen width is not seen until this
     * runs again.
     */
    protected void initScreenWidth() {
        this.screenWidth = AppUtils.getScreenWidth(getContext());
    }

    /**
     * Must run before bindFeed: it caches every child view by id and wires click, long-click and
     * toggle listeners back to this view. The content's long-click listener is added later, in
     * bindContent, and only when there is text.
     */
    protected void bindViews() {
        this.feedEntity = findViewById(R.id.feed_entity);
        this.groupArea = findViewById(R.id.group_area);
        this.groupTitle = (TextView) findViewById(R.id.group_title);
        this.divider = findViewById(R.id.divider);
        this.roughlyTime = (TextView) findViewById(R.id.roughly_time);
        this.userAreaContainer = findViewById(R.id.user_area_container);
        this.headImg = (TXImageView) findViewById(R.id.head_img);
        this.headImg.setOnClickListener(this);
        this.headImg.setOnLongClickListener(this);
        this.nickName = (TextView) findViewById(R.id.nick_name);
        this.content = (TextView) findViewById(R.id.content);
        this.content.setOnClickListener(this);
        this.contentToggleButton = (ToggleButton) findViewById(R.id.content_toggle_button);
        this.contentToggleButton.setOnCheckedChangeListener(this);
        this.videoContainer = (ViewGroup) findViewById(R.id.video_container);
        this.videoContainer.setOnClickListener(this);
        this.videoName = (TextView) findViewById(R.id.video_name);
        this.posterImg = (TXImageView) findViewById(R.id.poster_img);
        this.videoFollowNum = (TextView) findViewById(R.id.video_follow_num);
        this.btnAttend=(ImageView)findViewById(R.id.btn_attend);
        btnAttend.setOnClickListener(this);
        this.time = (TextView) findViewById(R.id.time);
        this.llLike=(LinearLayout)findViewById(R.id.ll_like);
        likeUsers=(TextView)findViewById(R.id.like_users);
        // Each liker's name is a separate span (see buildLikeText), so the like line gets its own
        // movement method for taps on those spans.
        likeUsers.setMovementMethod(new SpanTouchMovementMethod(false));

        this.tagLabel=(ImageView)findViewById(R.id.tag_label);
        this.badgeLabelImg=(TXImageView)findViewById(R.id.badge_label_img);
        this.badgeLabelText=(TextView)findViewById(R.id.badge_label_text);
        this.vipLabel=(ImageView)findViewById(R.id.vip_label);
        this.userInfo=findViewById(R.id.user_info);
        this.userInfo.setOnClickListener(new VipIconClickListener(this));

        setOnClickListener(new TopViewClickListener(this));
    }

    @Override
    public void setFeedPageType(int pageType) {
        this.feedPageType = pageType;
    }

    @Override
    public void setPosition(int position) {
        this.listPosition = position;
    }

    public void setDividerVisibility(int visibility) {
        this.divider.setVisibility(visibility);
    }

    /**
     * Null or empty text clears the label and hides it with GONE, so it takes no layout space.
     */
    public void setRoughlyTime(String timeText) {
        if (TextUtils.isEmpty(timeText)) {
            this.roughlyTime.setText("");
            this.roughlyTime.setVisibility(View.GONE);
            return;
        }
        this.roughlyTime.setText(timeText);
        this.roughlyTime.setVisibility(View.VISIBLE);
    }

    @Override
    public void setActionHandler(com.tencent.qqlive.ona.circle.util.CircleFeedActions actions) {
        this.listener = actions;
    }

    @Override
    public void bindFeed(PrimaryFeedHolder feedHolder, CircleFeedBinding feedBinding, int offset, boolean useBigPicFormat, BaseAdapter adapter) {
        // Nothing is bound unless the holder, its feed and the feed's user are all present;
        // otherwise the view keeps whatever it showed before.
        if (feedHolder != null && feedHolder.getPrimaryFeed() != null && feedHolder.getPrimaryFeed().user != null) {
            this.circleController = feedHolder;
            this.feed = feedHolder.getPrimaryFeed();
            // Integer.MAX_VALUE marks "no time yet". bindVideo turns the marker into 0, so its
            // time-tag branch runs only if bindMedia, called in between, stores a positive
            // timestamp.
            this.timestamp = Integer.MAX_VALUE;
            bindUserArea();
            bindContent();
            // offset, useBigPicFormat and adapter go only to bindMedia, which is empty in this
            // class.
            bindMedia(this.feed.photos, this.feed.videos, offset, useBigPicFormat, adapter);
            bindVideo();
            bindLikes(this.circleController);
        }
    }

    private void bindUserArea() {
        // Page types 2 and 4 hide the whole user area, so none of the labels below are touched.
        if (this.feedPageType == 2 || this.feedPageType == 4) {
            this.userAreaContainer.setVisibility(View.GONE);
            return;
        }
        this.userAreaContainer.setVisibility(View.VISIBLE);
        this.headImg.setImageUrl(this.feed.user.faceImageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.icon_user_avatar, true);
        this.nickName.setText(this.feed.user.actorName);
        // Past the early return the page type is never 2 or 4, so this branch is always taken and
        // the time is shown for every page type except 5.
        if ((this.feedPageType != 2 && this.feedPageType != 4) || !CircleUserUtils.isCurrentUser(this.feed.user)) {
            if (this.feedPageType != 5) {
                this.time.setVisibility(View.VISIBLE);
                this.time.setText(AppUtils.changeTimeToDesc(this.feed.time));
            }else {
                this.time.setVisibility(View.GONE);
            }
        } else {
            this.time.setVisibility(View.GONE);
        }
        // Each label is loaded through ImageCache with its reusable callback; an empty icon URL
        // hides the label instead.
        if(this.feed.user!=null&&this.feed.user.userBasicVipInfo!=null&&!TextUtils.isEmpty(this.feed.user.userBasicVipInfo.vipIcon)){
            this.vipLabel.setVisibility(View.VISIBLE);
            vipImageCallback.setImageView(vipLabel);
            loadImage(this.feed.user.userBasicVipInfo.vipIcon, vipImageCallback);
        }else{
            this.vipLabel.setVisibility(View.GONE);
        }
        if(this.feed.tagLabel!=null&&!TextUtils.isEmpty(this.feed.tagLabel.markImageUrl)){
            this.tagLabel.setVisibility(View.VISIBLE);
            tagImageCallback.setImageView(tagLabel);
            loadImage(this.feed.tagLabel.markImageUrl, tagImageCallback);
        }else{
            this.tagLabel.setVisibility(View.GONE);
        }

        // The badge image and badge text are shown or hidden independently of each other; without
        // a badge both are hidden.
        if(this.feed.badgeLabel!=null){
            if(!TextUtils.isEmpty(this.feed.badgeLabel.markImageUrl)){
                this.badgeLabelImg.setVisibility(View.VISIBLE);
                this.badgeLabelImg.setImageUrl(this.feed.badgeLabel.markImageUrl,ScalingUtils.ScaleType.CENTER_CROP, 0, false);
            }else{
                this.badgeLabelImg.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(this.feed.badgeLabel.minorText)){
                this.badgeLabelText.setVisibility(View.VISIBLE);
                this.badgeLabelText.setText(this.feed.badgeLabel.minorText);
            }else{
                this.badgeLabelText.setVisibility(View.GONE);
            }
        }else{
            this.badgeLabelImg.setVisibility(View.GONE);
            this.badgeLabelText.setVisibility(View.GONE);
        }
    }

    private void loadImage(String url, ImageRequestCallback callback) {
        com.tencent.qqlive.ona.image.ImageCache.getInstance().loadImage(url, callback);
    }

    private void bindContent() {
        String contentStr = this.feed.content;
        // Text that is empty after trimming hides both the text and its toggle.
        if (TextUtils.isEmpty(contentStr.trim())) {
            this.content.setVisibility(View.GONE);
            this.contentToggleButton.setVisibility(View.GONE);
            return;
        }
        this.content.setVisibility(View.VISIBLE);
        this.content.setOnLongClickListener(this);
        // The expanded state is kept in the holder, so a rebound item stays open: the toggle is
        // shown unchecked and there is no line limit.
        if (this.circleController.isExpanded()) {
            this.contentToggleButton.setVisibility(View.VISIBLE);
            this.contentToggleButton.setChecked(false);
            this.content.setMaxLines(Integer.MAX_VALUE);
        } else {
            // setChecked calls onCheckedChanged when the state changes, which writes the holder
            // and sets 5 lines; the setMaxLines calls below run after it and decide the final
            // limit.
            this.contentToggleButton.setChecked(true);
            // If fitsInLines finds 7 line breaks within screenWidth minus textPadding, the text is
            // cut to 5 lines with the toggle shown; otherwise it shows in full and the toggle is
            // hidden.
            if (fitsInLines(this.content.getPaint(), contentStr, this.screenWidth - this.textPadding, 7)) {
                this.contentToggleButton.setVisibility(View.VISIBLE);
                this.content.setMaxLines(5);
            } else {
                this.contentToggleButton.setVisibility(View.GONE);
                this.content.setMaxLines(Integer.MAX_VALUE);
            }
        }
        this.content.setText(contentStr);
        // The tag keeps the full text for onLongClick, which passes it to showLongClickDialog.
        this.content.setTag(contentStr);
    }

    /**
     * Empty hook for photos and short videos, called between bindContent and bindVideo with offset
     * and format passed straight from bindFeed.
     */
    protected void bindMedia(List<CircleMsgImageUrl> photos, List<CircleShortVideoUrl> videos, int index, boolean isBigNeed, BaseAdapter adapter) {
    }

    protected void bindVideo() {
        // 2147483647L equals Integer.MAX_VALUE, the marker set in bindFeed, so a timestamp not
        // replaced by bindMedia becomes 0 and no time tag is added.
        if (this.timestamp == 2147483647L) {
            this.timestamp = 0;
        }
        String title = this.feed.videoTitle;
        int followCount = this.feed.followCount;
        // The attention icon mirrors VideoAttentModel only when the feed has an attention key;
        // otherwise the icon keeps its last image.
        if(this.feed.videoAttentItem!=null&& !TextUtils.isEmpty(this.feed.videoAttentItem.attentKey)){
            if (VideoAttentModel.getInstance().isAttention(this.feed.videoAttentItem)) {
                this.btnAttend.setImageResource(R.drawable.circle_icon_kandan_selected);
                Log.d("BaseCircleTopView", String.format("initFollowArea,queryAttention = %s", "true"));
            } else {
                this.btnAttend.setImageResource(R.drawable.circle_icon_kandan_unselected);
                Log.d("BaseCircleTopView", String.format("initFollowArea,queryAttention = %s", "false"));
            }

        }
        // The title gets two lines, or one when the follow-count line is shown.
        int videoTitleMaxLines = 2;
        if (followCount > 0) {
            videoTitleMaxLines = 1;
            updateFollowCount(this.feed.followCount, false);
        } else {
            this.videoFollowNum.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            if (this.timestamp > 0) {
                // The tag (six spaces plus the time) is put in front while ellipsizing so the
                // fitted text leaves room for it; then the first timeTag.length() characters are
                // cut off and the tag is appended. Example: tag T and title X give the ellipsized
                // form of T+X, and if that is longer than T the result is the fitted X followed by
                // T.
                String timeTag = "      " + AppUtils.string2Time(this.timestamp);
                title =com.tencent.qqlive.ona.circle.util.CommonCircleHelper.ellipsizeToLines(this.videoName,videoTitleMaxLines,this.screenWidth-this.titleReservedWidth,timeTag+title);
                if (title.length() > timeTag.length()) {
                    title = title.substring(timeTag.length()) + timeTag;
                }
            }else{
                title = com.tencent.qqlive.ona.circle.util.CommonCircleHelper.ellipsizeToLines(this.videoName,videoTitleMaxLines,this.screenWidth-this.titleReservedWidth,title);
            }
            // A missing videoInfo passes an empty URL to the poster.
            String urlStr = (this.feed.videoInfo != null) ? this.feed.videoInfo.Url : "";
            this.posterImg.setImageUrl(urlStr,ScalingUtils.ScaleType.CENTER_CROP, R.drawable.circle_poster_default, true);
            this.videoName.setText(title);
            this.videoContainer.setVisibility(View.VISIBLE);
        } else {
            this.videoContainer.setVisibility(View.GONE);
        }
    }

    private void bindLikes(com.tencent.qqlive.ona.circle.PrimaryFeedHolder controller) {
        ArrayList<CircleLikeInfo> likes = controller.getPrimaryFeed().likes;
        // Cleared here and set again by buildLikeText while it walks the likes.
        this.likedByMe = false;
        controller.getReplies();
        // The like line is shown only to logged-in users, and only when the feed has likes.
        if (!LoginManager.getInstance().isLoggedIn() || CollectionUtils.isEmpty(likes)) {
            this.llLike.setVisibility(View.GONE);
            return;
        }
        llLike.setVisibility(View.VISIBLE);
        likeUsers.setText(buildLikeText(feed.hasMoreLikes, feed.likeCount, likes));
        this.llLike.setVisibility(View.VISIBLE);
    }

    /**
     * Joins liker names with "、", wrapping each in an ActorClickSpan that is given this view as
     * its ActorClickListener. Likes without user info are logged and skipped. If a name was added,
     * more likes exist and likeCount is positive, R.string.circle_likes formatted with likeCount
     * is appended. Example: likers A and B with hasMoreLikes and likeCount 12 give "A、B" plus that
     * string built with 12. It also sets likedByMe, so a call from elsewhere changes that field
     * too.
     */
    public SpannableStringBuilder buildLikeText(boolean hasMoreLikes,int likeCount, List<CircleLikeInfo> likes) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        for (CircleLikeInfo item : likes) {
            ActorInfo actor = item.userinfo;
            if (actor != null) {
                // The separator goes before every name but the first, so no trailing mark is left.
                if (spannable.length() != 0) {
                    spannable.append("、");
                }
                int start = spannable.length();
                // Once true it stays true, and later likers are not checked.
                if (!this.likedByMe) {
                    this.likedByMe = CircleUserUtils.isCurrentUser(actor);
                }
                spannable.append(actor.actorName);
                spannable.setSpan(new ActorClickSpan(actor, this), start, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                AppLog.error(TAG, "like creater is invalidate, primaryId:" + this.feed.feedId);
            }
        }
        if (spannable.length() > 0 && hasMoreLikes && likeCount > 0) {
            spannable.append(String.format(this.context.getString(R.string.circle_likes), new Object[]{Integer.valueOf(likeCount)}));
        }
        return spannable;
    }
    /**
     * Dispatches on the clicked child's id; head_img, content, video_container and btn_attend are
     * the four children wired to this listener in bindViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content:
                openFeedDetail();
                break;
            case R.id.head_img:
                // Opens the poster's timeline, passing the feed's user as a serializable extra
                // under circle_user_info.
                if (this.feed != null) {
                    MTAReport.reportUserEvent("circle_click_msg_avatar");
                    Intent intent = new Intent(getContext(), UserTimelineActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("circle_user_info", this.feed.user);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                    return;
                }
                return;
            case R.id.video_container:
                if (this.feed != null) {
                    // recordFeedView may follow the author before the video action runs.
                    recordFeedView();
                    if (this.feed.action != null && !TextUtils.isEmpty(this.feed.action.url)) {
                        MTAReport.reportUserEvent("video_jce_circle_jump_click", "feedid", this.circleController.getPrimaryFeed().feedId, "lid", this.circleController.getAttentLid(), "cid", this.circleController.getAttentCid(), "vid", this.circleController.getAttentVid(), "feedPageType", String.valueOf(feedPageType), "hotFeedType", String.valueOf(this.feed.hotFeedType));
                        // isAutoPlay=1 is added to the action URL, and the result is written back
                        // into the feed's action before it is run.
                        this.feed.action.url = DlnaUtils.addQueryParam(this.feed.action.url, "isAutoPlay", "1");
                        com.tencent.qqlive.ona.manager.ActionManager.doAction(this.feed.action, context);
                        return;
                    }
                    return;
                }
                return;
            case R.id.btn_attend:
                toggleAttention();
                break;


        }
    }

    final void openFeedDetail() {
        if (this.feed != null && !TextUtils.isEmpty(this.feed.feedId) && this.feedPageType != 3) {
            String encodeFeedId = URLEncoder.encode(this.feed.feedId);
            String encodeDataKey = URLEncoder.encode(this.feed.dataKey);
            Action action = new Action();
            action.url = "tvoem://v.qq.com/PrimaryFeedDetailTimelineActivity?feedId=" + encodeFeedId + "&dataKey=" + encodeDataKey;
            com.tencent.qqlive.ona.manager.ActionManager.doAction(action, this.context);
        }
    }

    final void openLoginForResult() {
        PageLauncher.openVipPageForService(this.context,2002,false,-1,4,53);
    }

    /**
     * True only when both ActorInfos exist and their actorId strings are equal; a null id or no
     * current user gives false.
     */
    private boolean isSelf(ActorInfo gameActor) {
        if (gameActor == null || gameActor.actorId == null) {
            return false;
        }
        ActorInfo self = CircleUserUtils.getCurrentActorInfo();
        if (self == null || !gameActor.actorId.equals(self.actorId)) {
            return false;
        }
        return true;
    }

    /**
     * Returning true for the text and the avatar keeps Android from also firing their click.
     */
    @Override
    public boolean onLongClick(View v) {
        boolean consumed = false;
        if (this.content == v) {
            v.setClickable(false);
            if (this.listener != null) {
                this.listener.showLongClickDialog((String) v.getTag());
            }
            v.setClickable(true);
            consumed = true;
        } else if (this.headImg == v) {
            ActorInfo user = this.feed.user;
            // The privacy dialog is offered only for other users' avatars, and only when the user
            // is logged in and a handler is set.
            if (!CircleUserUtils.isCurrentUser(user) && LoginManager.getInstance().isLoggedIn() && this.listener != null) {
                this.listener.showPrivacyDialog(user.actorId, false);
            }
            consumed = true;
        }
        return consumed;
    }

    /**
     * Checked means folded: the holder is marked collapsed, the text goes to 5 lines, and the
     * handler gets this item's list position and current top. Unchecked unfolds the text to
     * unlimited lines. Each change writes the holder, so bindContent restores the state later.
     * Each change also reports close_feed_text or expand_feed_text with the feed and attention
     * ids.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int offset;
        if (this.contentToggleButton.isChecked()) {
            this.circleController.setExpanded(false);
            offset = getTop();
            this.content.setMaxLines(5);
            if (this.listener != null) {
                this.listener.updateCommentPosition(this.listPosition, offset);
            }
            MTAReport.reportUserEvent("close_feed_text", "feedid", this.circleController.getPrimaryFeed().feedId, "lid", this.circleController.getAttentLid(), "cid", this.circleController.getAttentCid(), "vid", this.circleController.getAttentVid());
            return;
        }
        this.circleController.setExpanded(true);
        this.content.setMaxLines(Integer.MAX_VALUE);
        MTAReport.reportUserEvent("expand_feed_text", "feedid", this.circleController.getPrimaryFeed().feedId, "lid", this.circleController.getAttentLid(), "cid", this.circleController.getAttentCid(), "vid", this.circleController.getAttentVid());
    }

    /**
     * Follows the feed's author when the user is logged in, the author is someone else and the
     * holder reports follow status 0, then redraws the follow-count line from feed.followCount.
     * listener must be set when these conditions hold, since it is called directly.
     */
    private void recordFeedView() {
        if (this.circleController != null && this.feed != null && !CircleUserUtils.isCurrentUser(this.feed.user) && LoginManager.getInstance().isLoggedIn()) {
            int followed = this.circleController.getFollowStatus();
            if (followed == 0) {
                this.listener.followAuthor(this.circleController);
                updateFollowCount(this.feed.followCount,false);
            }
        }
    }

    /**
     * Flips attention for the feed's video based on VideoAttentModel's current state. Turning it
     * on also follows the author through recordFeedView and may show a toast. The feed's
     * videoTitle is copied into the attention item's poster firstLine, with a Poster created if
     * needed, before setAttention stores the new state.
     */
    private void toggleAttention() {
        // Nothing happens without an attention item that has a key.
        if (this.feed!=null && this.feed.videoAttentItem != null && !TextUtils.isEmpty(feed.videoAttentItem.attentKey)) {
            boolean attend ;
            if (VideoAttentModel.getInstance().isAttention(this.feed.videoAttentItem)) {
                attend = false;
                this.btnAttend.setImageResource(R.drawable.circle_icon_kandan_unselected);
            } else {
                attend = true;
                this.btnAttend.setImageResource(R.drawable.circle_icon_kandan_selected);
                recordFeedView();
                int followCount = CirclePreferences.getCircleFollowCount();
                // The success toast is shown only for the first 5 follows. The count is kept in
                // CirclePreferences across sessions.
                if (followCount < 5) {
                    ToastUtils.showShort(R.string.add_follow_succeed);
                    CirclePreferences.setCircleFollowCount(followCount + 1);
                }
            }
            MTAReport.reportUserEvent("circle_attend", "feedid", this.circleController.getPrimaryFeed().feedId, "lid", this.circleController.getAttentLid(), "cid", this.circleController.getAttentCid(), "vid", this.circleController.getAttentVid(), "isAttent", String.valueOf(attend), "feedPageType", String.valueOf(feedPageType), "hotFeedType", String.valueOf(this.feed.hotFeedType));
            Log.d("BaseCircleTopView", String.format("followCirclePrimaryFeedAndVideo,setAttention = %s", new Object[]{Boolean.valueOf(attend)}));
            if (this.feed.videoAttentItem != null) {
                if (this.feed.videoAttentItem.poster == null) {
                    this.feed.videoAttentItem.poster = new Poster();
                }
                this.feed.videoAttentItem.poster.firstLine = this.feed.videoTitle;
                VideoAttentModel.getInstance().setAttention(this.feed.videoAttentItem, attend);
            }
        }
    }
    /**
     * Writes the count followed by "个人看了此推荐" into videoFollowNum through Html.fromHtml. With
     * highlight, the raw count is wrapped in an orange font tag. Otherwise counts above 9999 are
     * shown in units of 万 with one decimal: 12345 / 10000 = 1.2345 becomes 1.2万, while 9999 stays
     * 9999. Both calls in this class pass false.
     */
    private void updateFollowCount(int followCount, boolean highlight) {
        this.videoFollowNum.setVisibility(View.VISIBLE);
        StringBuffer sb = new StringBuffer();
        if (highlight) {
            sb.append("<font color=#fd962a>");
            sb.append(followCount);
            sb.append("</font>");
        } else {
            if (followCount > 9999) {
                // Formatted with the default locale, so the decimal separator follows it.
                sb.append(String.format("%.1f万", new Object[]{Float.valueOf(((float) followCount) / 10000.0f)}));
            } else {
                sb.append(Integer.valueOf(followCount));
            }
        }
        sb.append("个人看了此推荐");
        this.videoFollowNum.setText(Html.fromHtml(sb.toString()));
    }

    // True when the text, wrapped at boundWidth, reaches maxlines lines.
    private boolean fitsInLines(Paint paint, String text, int boundWidth, int maxlines) {
        // Null or empty text never needs folding.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        Rect bounds = new Rect();
        int length = text.length();
        int startIndex = 0;
        int endIndex = 0;
        int lines = 0;
        // Grows the measured run [startIndex, endIndex) one character at a time. A newline at
        // endIndex counts a line, and the next run starts at it. A run wider than boundWidth
        // counts a line, and the next run starts at the character that overflowed. The last run is
        // never counted, so true needs maxlines breaks: with maxlines 2, "a, newline, b, newline,
        // c" gives true while "a, newline, b" gives false.
        do {
            // Reaching the end of the text before maxlines breaks means no folding, so the result
            // is false.
            if (startIndex >= length || endIndex >= length) {
                return false;
            }
            endIndex++;
            paint.getTextBounds(text, startIndex, endIndex, bounds);
            if (endIndex < length && text.charAt(endIndex) == 10) {
                lines++;
                startIndex = endIndex;
            } else if (bounds.width() > boundWidth) {
                lines++;
                endIndex--;
                startIndex = endIndex;
            }
        } while (lines < maxlines);
        return true;
    }
    /**
     * The ActorClickSpans built in buildLikeText are given this view as their listener. On page
     * type 4, a tap on the current user does nothing; any other tap opens that actor's
     * UserTimelineActivity with the ActorInfo under circle_user_info.
     */
    @Override
    public void onActorClick(ActorInfo info) {
        if (this.feedPageType != 4 || !isSelf(info)) {
            MTAReport.reportUserEvent("circle_click_msg_username");
            Intent intent_head = new Intent(getContext(),
                    UserTimelineActivity.class);
            intent_head.putExtra("circle_user_info", info);
            getContext().startActivity(intent_head);

        }
    }
}
