/*
 * Shows one comment, reply or forwarded comment from a CommentDataItem, with an optional vote
 * subject attached. bind first decides whether the view needs refreshing. updateLayout then sets
 * every optional control to GONE and calls updateContent, updateHotIcon, updateReplyAndUp and
 * updateVote in that order, and last picks the item click listener. The displayMode given to bind
 * (always 1 through SetData) and the item's level choose the header, the text size, which
 * up/comment bar is shown and the margins. Theme, action and comment-event listeners are stored
 * here and passed on to the embedded LiveVoteSubjectView. themeStyle is read only inside
 * updateLayout, so it must be set before bind for its colours to apply.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.emoticon.EmoticonTextView;
import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.comment.RichTypeUtils;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteSubject;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.ItemActionListener;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class CommentVoteItemView extends RelativeLayout implements IONAView {
    protected RelativeLayout itemLayout;
    protected LinearLayout bigOptLayout;
    protected RelativeLayout bigUpLayout;
    protected View bigShareLayout;
    protected View splitUpComment;
    protected ImageView bigUpImg;
    protected TextView bigUpCount;
    protected TextView bigShareCount;
    protected TXImageView portrait;
    protected ImageView hotImg;
    protected View userLayout;
    protected TextView userName;
    protected TextView rightText;
    protected EmoticonTextView contentText;
    protected TextView userTag;
    protected TextView leftText;
    protected View mainComment;
    protected CommentDataItem commentData;
    protected TextView moreCommentsText;
    protected LiveVoteSubjectView voteView;
    protected RelativeLayout upLayout;
    protected ImageView upImg;
    protected TextView upCount;
    protected View shareCount;
    /**
     * Mode 3 gives the expanded form: unlimited content lines, headers on level 2 and -2 items,
     * the large up/comment bar and the spacedp_15 split-line indent. Any other value uses the
     * compact form.
     */
    protected int displayMode = 1;
    protected ActionAnimView voiceAnim;
    protected ActionAnimView bigVoiceAnim;
    protected ImageView resultIcon;
    protected UIStyle themeStyle;
    /**
     * Font colour written into the HTML name prefixes that updateContent builds. It is replaced by
     * the theme colour only in the themed branch of updateLayout and is never set back to white
     * after that.
     */
    protected String textColor = "#ffffff";
    protected View rootView;
    protected Context context;
    protected FeatureGate itemListener;
    protected ActionClickListener onActionListener;
    protected ItemActionListener commentEventListener;
    protected View splitLineUp;
    protected String adTag;

    public CommentVoteItemView(Context context) {
        this(context, null);
    }

    public CommentVoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context, attrs);
    }

    protected void initViews(Context context, AttributeSet attrs) {
        // Inflates with this view as root, so the layout's children become children of this
        // RelativeLayout, then caches the subviews.
        findViews(LayoutInflater.from(context).inflate(R.layout.ona_item_comment_vote_item, this));
    }

    protected void findViews(View view) {
        splitLineUp = view.findViewById(R.id.split_line_up);
        itemLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_item);
        portrait = (TXImageView) view.findViewById(R.id.user_portrait_left);
        hotImg = (ImageView) view.findViewById(R.id.user_hot_img);
        userLayout = view.findViewById(R.id.user_layout);
        userName = (TextView) view.findViewById(R.id.user_left);
        rightText = (TextView) view.findViewById(R.id.text_right);

        // The compact controls sit under comment_opt_base and the large ones under
        // comment_opt_big. Both groups use the ids img_up, up_count and voice_animation, so each
        // is looked up inside its own container to get the right instance.
        View commentOptBase = view.findViewById(R.id.comment_opt_base);
        moreCommentsText = (TextView) commentOptBase.findViewById(R.id.item_more_comments);
        upLayout = (RelativeLayout) commentOptBase.findViewById(R.id.img_up_layout);
        upImg = (ImageView) upLayout.findViewById(R.id.img_up);
        upCount = (TextView) upLayout.findViewById(R.id.up_count);
        shareCount = commentOptBase.findViewById(R.id.share_count);
        voiceAnim = (ActionAnimView) commentOptBase.findViewById(R.id.voice_animation);
        splitUpComment = commentOptBase.findViewById(R.id.split_up_comment);

        bigOptLayout = (LinearLayout) view.findViewById(R.id.comment_opt_big);
        bigUpLayout = (RelativeLayout) bigOptLayout.findViewById(R.id.img_up_layout_big);
        bigUpImg = (ImageView) bigUpLayout.findViewById(R.id.img_up);
        bigUpCount = (TextView) bigUpLayout.findViewById(R.id.up_count);
        bigShareLayout = bigOptLayout.findViewById(R.id.share_count_layout_big);
        bigShareCount = (TextView) bigOptLayout.findViewById(R.id.share_count_big);
        bigVoiceAnim = (ActionAnimView) bigUpLayout.findViewById(R.id.voice_animation);

        contentText = (EmoticonTextView) view.findViewById(R.id.comment_content);
        leftText = (TextView) view.findViewById(R.id.text_left);
        userTag = (TextView) view.findViewById(R.id.user_right_tag);

        mainComment = view.findViewById(R.id.maint_comment);
        voteView = (LiveVoteSubjectView) view.findViewById(R.id.comment_vote);
        resultIcon = (ImageView) view.findViewById(R.id.result_icon_main);

        // Turns off clipping so children may draw outside this view's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void SetData(Object data) {
        // Interface entry point; it always binds in mode 1.
        bind(data, 1);
    }

    public void bind(Object data, int displayMode) {
        // Anything that is not a CommentDataItem carrying a CommentItem is ignored, and the
        // previous content stays on screen.
        if (data == null || !(data instanceof CommentDataItem) || ((CommentDataItem) data).getCommentItem() == null) {
            return;
        }
        // displayMode is stored before the rebind check, so it changes even when the refresh below
        // is skipped.
        this.displayMode = displayMode;

        CommentItem commentItem = ((CommentDataItem) data).getCommentItem();
        // True when the view must be refreshed. A different object always refreshes, and this
        // short-circuits before commentData is dereferenced, so a null commentData on the first
        // bind is fine. When the same object comes again, it refreshes if it carries rich-type
        // flag 4 or 8, has a reply count of 0 or more, or is not up-voted.
        boolean isMainComment = (commentData != data) || RichTypeUtils.hasFlag(commentItem.richType, 4)
                || RichTypeUtils.hasFlag(commentItem.richType, 8) || commentItem.oriReplyCount >= 0
                || commentItem.upCount != commentData.getCommentItem().upCount || !commentData.isUp();

        if (!isMainComment) {
            return;
        }
        // Must be stored before updateLayout, because the helpers read the commentData field
        // (hasRequestKey, isUp, getSubIndex) as well as their parameters.
        commentData = (CommentDataItem) data;
        ActorInfo actorInfo = commentItem.userInfo;

        // Provisional text only; updateContent later replaces it with the HTML version that
        // includes any name prefix.
        if (!TextUtils.isEmpty(commentItem.content)) {
            contentText.setVisibility(VISIBLE);
            contentText.setText(commentItem.content);
        } else {
            contentText.setVisibility(GONE);
        }

        // Mode 3 shows the whole text; every other mode caps it at five lines.
        if (this.displayMode == 3) {
            contentText.setMaxLines(Integer.MAX_VALUE);
        } else {
            contentText.setMaxLines(5);
        }

        updateHotIcon(commentItem);

        // Only sub-index 0 counts as the main comment. That enables up-vote clicks and decides
        // which item click listener is attached.
        updateLayout(commentItem, actorInfo, commentData.getSubIndex() == 0);
    }

    protected void updateHotIcon(CommentItem commentItem) {
        // Type 1 gets the hot badge, type 2 the good badge, and any other type hides the badge.
        switch (commentItem.type) {
            case 1:
                hotImg.setVisibility(VISIBLE);
                hotImg.setImageResource(R.drawable.icon_comment_hot);
                break;
            case 2:
                hotImg.setVisibility(VISIBLE);
                hotImg.setImageResource(R.drawable.icon_comment_good);
                break;
            default:
                hotImg.setVisibility(GONE);
                break;
        }
    }

    protected void updateLayout(CommentItem commentItem, ActorInfo actorInfo, boolean isMainComment) {

        // Hides every optional control first, and the update steps below turn the needed ones back
        // on. This way nothing shown for the previous item survives a rebind.
        upLayout.setVisibility(GONE);
        voiceAnim.setVisibility(GONE);
        bigVoiceAnim.setVisibility(GONE);
        shareCount.setVisibility(GONE);
        splitUpComment.setVisibility(GONE);
        hotImg.setVisibility(GONE);
        bigVoiceAnim.setVisibility(GONE);
        voteView.setVisibility(GONE);
        resultIcon.setVisibility(GONE);

        this.bigOptLayout.setVisibility(GONE);
        bigShareCount.setVisibility(GONE);
        // Removes the rounded background that the level -2 branch of updateContent may have set,
        // together with the padding it brought.
        mainComment.setBackgroundDrawable(null);
        mainComment.setPadding(0, 0, 0, 0);

        // Without a theme, items that have a request key get the self-comment colour. With a
        // theme, the name colour and textColor come from themeStyle.fontColor, which must be a
        // string Color.parseColor accepts, or it throws IllegalArgumentException.
        if (themeStyle == null) {
            if (commentData.hasRequestKey()) {
                setBackgroundColor(context.getResources().getColor(R.color.self_comment_item));
            } else {
                setBackgroundDrawable(null);
            }
        } else {
            setBackgroundDrawable(null);
            contentText.setTextColor(Color.WHITE);
            userName.setTextColor(Color.parseColor(themeStyle.fontColor));
            textColor = themeStyle.fontColor;
        }

        // The location line appears only when the item has lbsInfo with a non-empty poiName.
        if (commentItem.lbsInfo != null && !TextUtils.isEmpty(commentItem.lbsInfo.poiName)) {
            leftText.setVisibility(VISIBLE);
            leftText.setText(commentItem.lbsInfo.poiName);
        } else {
            leftText.setVisibility(GONE);
        }

        updateContent(commentData, commentItem, actorInfo);

        // Runs after hotImg was hidden above, so the badge is set again for this item's type.
        updateHotIcon(commentItem);

        updateReplyAndUp(commentData, commentItem, isMainComment);

        updateVote(commentData, commentItem);

        // The main comment in mode 3 gets the up-vote click on the whole row; every other case
        // gets the top click listener, which is told whether this is the main comment.
        if (isMainComment && displayMode == 3) {
            itemLayout.setOnClickListener(new CommentVoteUpClickListener(this));
        } else {
            itemLayout.setOnClickListener(new CommentVoteTopClickListener(this, isMainComment));
        }
    }

    protected void setSplitLineVisible(boolean visible) {
        if (splitLineUp != null) {
            splitLineUp.setVisibility(visible ? VISIBLE : GONE);
            // The nested LayoutParams type is RelativeLayout's, so splitLineUp's parent must be a
            // RelativeLayout or this cast throws.
            LayoutParams layoutParams = (LayoutParams) splitLineUp.getLayoutParams();
            if (visible && layoutParams != null) {
                // Mode 3 indents the line by spacedp_15 (with 30 passed in); other modes use
                // spacedp_55 (with 110).
                if (displayMode == 3) {
                    layoutParams.leftMargin = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15}, 30);
                } else {
                    layoutParams.leftMargin = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_55}, 110);
                }
            }
        }
    }

    // 更新文字
    protected void updateContent(CommentDataItem commentItemData, CommentItem commentItem, ActorInfo actorInfo) {

        // Example: showSplitLine true always shows the line; with showSplitLine false, mode 3 at
        // level 1 still shows it, while mode 1 hides it.
        if (!commentItemData.showSplitLine && (displayMode != 3 || commentItemData.getLevel() != 1)) {
            setSplitLineVisible(false);
        } else {
            setSplitLineVisible(true);
        }

        // Local HTML buffer that shadows the contentText field; the text view itself is reached
        // through this.contentText.
        StringBuffer contentText = new StringBuffer();
        // A level 1 item gets the full header: name, tag, portrait and right text, with the larger
        // fontSize_15 content.
        if (commentItemData.getLevel() == 1) {
            userLayout.setVisibility(VISIBLE);
            if (actorInfo != null) {
                updateUserInfo(commentItem, actorInfo);
            } else {
                userName.setVisibility(GONE);
                userTag.setVisibility(GONE);
            }
            // The right text shows the radio_related string when radioRelated is set, otherwise
            // the comment time formatted as a relative time.
            if (commentItemData.radioRelated) {
                rightText.setText(context.getString(R.string.radio_related));
                rightText.setVisibility(VISIBLE);
            } else {
                String time = FormatUtils.formatRelativeTime(commentItem.time);
                rightText.setText(time);
                rightText.setVisibility(VISIBLE);
            }
            if (actorInfo != null) {
                portrait.setVisibility(VISIBLE);
                portrait.setImageUrl(actorInfo.faceImageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.avatar_circle);
            } else {
                portrait.setVisibility(GONE);
            }
            this.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fontSize_15}, 30));
        } else {
            // Items below level 1 use the smaller fontSize_13 and never show the right text.
            this.contentText
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.fontSize_13}, 26));
            rightText.setVisibility(GONE);

            // In mode 3 with a known author, level 2 and -2 items show the same header as level 1.
            // Otherwise the header is hidden and the author name goes into the text instead.
            if (commentItemData.getLevel() == 2 || commentItemData.getLevel() == -2) {
                if (displayMode == 3 && actorInfo != null) {
                    userLayout.setVisibility(VISIBLE);
                    updateUserInfo(commentItem, actorInfo);
                    portrait.setVisibility(VISIBLE);
                    portrait.setImageUrl(actorInfo.faceImageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.avatar_circle);
                } else {
                    userLayout.setVisibility(GONE);
                    portrait.setVisibility(GONE);
                    if (actorInfo != null && !TextUtils.isEmpty(actorInfo.actorName)) {
                        // Here actorInfo is non-null, so mode 3 cannot be reached and the inner
                        // mode check always holds. Level -2 gets '转自' in white, the name, a colon
                        // and a line break, plus the rounded background; level 2 gets just
                        // 'name：'.
                        if (displayMode != 3 && commentItemData.getLevel() == -2) {
                            contentText.append("<font color=\"" + "#ffffff" + "\">" + "转自" + "</font>" + "<font color=\""
                                    + textColor + "\">" + actorInfo.actorName + "：</font>" + "<br>");
                            mainComment.setBackgroundResource(R.drawable.bg_vote_round);
                        } else {
                            contentText.append("<font color=\"" + textColor + "\">" + actorInfo.actorName + "：</font>");
                        }
                    }
                }

            } else {
                // All other levels are replies: the author name, then '回复' in grey and the
                // replied-to name from commentItemData. Example: author A and target B give
                // 'A回复B：text'; A alone gives 'A：text'; B alone gives '回复B：text'.
                userLayout.setVisibility(GONE);
                portrait.setVisibility(GONE);

                ActorInfo originalActorInfo = commentItemData.getActorInfo();
                // originalEmpty refers to this item's author, and replyEmpty to the replied-to
                // user.
                boolean originalEmpty = (actorInfo == null) || TextUtils.isEmpty(actorInfo.actorName);
                boolean replyEmpty = (originalActorInfo == null) || TextUtils.isEmpty(originalActorInfo.actorName);

                if (!originalEmpty && replyEmpty) {
                    contentText.append("<font color=\"" + textColor + "\">" + actorInfo.actorName + "：</font>");
                } else if (!originalEmpty) {
                    contentText.append("<font color=\"" + textColor + "\">" + actorInfo.actorName + "</font>");
                }
                if (!replyEmpty) {
                    contentText.append("<font color=\"#999999\">回复</font>"
                            + "<font color=\"" + textColor + "\">" + originalActorInfo.actorName + "：</font>");
                }
            }
        }
        // The content goes after any prefix, and the whole buffer is parsed as HTML. The font
        // colours and the line break take effect, and any markup inside names or content is read
        // as markup too.
        if (!TextUtils.isEmpty(commentItem.content)) {
            contentText.append(commentItem.content);
        }
        if (!TextUtils.isEmpty(contentText)) {
            this.contentText.setVisibility(VISIBLE);
            this.contentText.setText(Html.fromHtml(contentText.toString()));
        } else {
            this.contentText.setVisibility(GONE);
        }
        // Keeps the debug text view hidden on every bind.
        findViewById(R.id.debug_tv).setVisibility(GONE);
    }

    protected void updateUserInfo(CommentItem commentItem, ActorInfo actorInfo) {
        // The name is parsed as HTML before display.
        if (!TextUtils.isEmpty(actorInfo.actorName)) {
            userName.setText(Html.fromHtml(actorInfo.actorName));
            userName.setVisibility(VISIBLE);
        } else {
            userName.setVisibility(GONE);
        }

        // 显示评论userTag
        if (!TextUtils.isEmpty(actorInfo.actorName) && actorInfo.nameMarkLable != null
                && actorInfo.nameMarkLable.position == 6
                && !TextUtils.isEmpty(
                actorInfo.nameMarkLable.primeText)) {
            // Reached only with a non-empty name, a label at position 6 and a non-empty primeText;
            // any other label position hides the tag.
            userTag.setVisibility(VISIBLE);
            userTag.setText( actorInfo.nameMarkLable.primeText);
        } else {
            userTag.setVisibility(GONE);
        }
    }

    // 更新回复数和点赞数
    protected void updateReplyAndUp(CommentDataItem commentItemData, CommentItem commentItem, boolean isMainComment) {

        // Example: oriReplyCount 12 shows '12' on the big bar at level 1, or '共12条评论' at other
        // levels. A count of 0 or less hides both.
        if (commentItem.oriReplyCount > 0) {
            if (commentItemData.getLevel() == 1) {
                bigShareCount.setVisibility(VISIBLE);
                bigShareCount.setText(commentItem.oriReplyCount + "");
                moreCommentsText.setVisibility(GONE);
            } else {
                bigShareCount.setVisibility(GONE);
                moreCommentsText.setVisibility(VISIBLE);
                moreCommentsText.setText("共" + commentItem.oriReplyCount +
                        "条评论");
            }
        } else {
            bigShareCount.setVisibility(GONE);
            moreCommentsText.setVisibility(GONE);
        }

        // Level 1 or -2 in mode 3 get the large bar. Level -2 in other modes gets the compact up
        // button, share view and divider. Every other case keeps the up controls hidden from the
        // reset in updateLayout.
        if ((commentItemData.getLevel() == 1 || commentItemData.getLevel() == -2)
                && displayMode == 3 && bigOptLayout != null) {
            bigOptLayout.setVisibility(VISIBLE);
            // 点赞数
            updateUpButton(commentItem, commentItem.upCount, bigUpCount, isMainComment, bigUpImg, bigUpLayout, bigShareLayout);

        } else if (commentItemData.getLevel() == -2) {
            upLayout.setVisibility(VISIBLE);
            shareCount.setVisibility(VISIBLE);
            splitUpComment.setVisibility(VISIBLE);

            // 点赞数
            updateUpButton(commentItem, commentItem.upCount, upCount, isMainComment, upImg, upLayout, shareCount);
        }
    }

    protected void updateUpButton(CommentItem commentItem, int up, TextView upCount, boolean isMainComment, ImageView upImg, View upLayout,
                                  View commentLayout) {
        // A count of zero or less shows an empty label instead of 0.
        if (up > 0) {
            upCount.setText(FormatUtils.formatCount(up));
        } else {
            upCount.setText("");
        }

        // The up-voted state comes from the bound commentData, not from the commentItem argument:
        // white when up-voted, dimmed grey otherwise.
        if (commentData.isUp()) {
            upCount.setTextColor(context.getResources().getColor(R.color.white));
            upImg.setBackgroundResource(R.drawable.icon_comment_up_white);
        } else {
            upCount.setTextColor(context.getResources().getColor(R.color.white_20));
            upImg.setBackgroundResource(R.drawable.icon_comment_up_grey);
        }

        // 点赞
        if (isMainComment) {
            // Only the main comment (sub-index 0) accepts up-vote clicks. Other items have the
            // listener cleared, so a listener from an earlier binding does not remain.
            upLayout.setOnClickListener(new CommentVoteLikeClickListener(this, isMainComment, commentItem, upLayout));
        } else {
            upLayout.setOnClickListener(null);
        }
 
        // 回复
        commentLayout.setOnClickListener(new CommentVoteCommentClickListener(this, isMainComment));
    }

    // 更新vote
    protected void updateVote(CommentDataItem commentItemData, CommentItem commentItem) {
        // A vote is shown only with rich-type flag 8 or 4 and a non-empty subject list, and only
        // the first subject is used.
        if ((RichTypeUtils.hasFlag(commentItem.richType, 8) || RichTypeUtils.hasFlag(commentItem.richType, 4))
                && commentItem.voteInfo != null
                && !CommonUtils.isEmpty(commentItem.voteInfo.subjectList)) {

            LiveVoteSubject liveVoteSubject = commentItem.voteInfo.subjectList.get(0);
            // A null first subject, or one with no options, returns with voteView still GONE from
            // the reset.
            if (liveVoteSubject == null || CommonUtils.isEmpty(liveVoteSubject.options)) {
                return;
            }

            if (this.displayMode == 3) {
                // In mode 3 the comment block loses its side margins and the text is indented by
                // spacedp_55 (110 passed in). Nothing here restores these margins for a later bind
                // in another mode.
                LayoutParams layoutParams = (LayoutParams) mainComment.getLayoutParams();
                LayoutParams textLLayoutParams = (LayoutParams) contentText.getLayoutParams();

                if (layoutParams != null) {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                }
                if (textLLayoutParams != null) {
                    textLLayoutParams.leftMargin = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_55}, 110);
                }
            }
            voteView.setVisibility(View.VISIBLE);
            // The last argument is true unless the item is level -2 outside mode 3.
            voteView.SetData(commentItemData, this.displayMode, resultIcon, this.displayMode == 3 || commentItemData.getLevel() != -2);
        }
    }

    /**
     * Passed on to voteView at once, so it can be called before or after bind.
     */
    public void setCommentEventListener(ItemActionListener commentEventListener) {
        this.commentEventListener = commentEventListener;
        if (voteView != null) {
            voteView.setCommentEventListener(this.commentEventListener);
        }
    }

    public void setItemListener(FeatureGate itemActionListener) {
        this.itemListener = itemActionListener;
    }

    @Override
    public ArrayList<Action> getActionList() {
        // These IONAView members have no behaviour here: no actions, no exposure report, config
        // ignored, no player launch and zero player area and size.
        return null;
    }

    @Override
    public void setThemeStyle(UIStyle themeStyle) {
        // Only stored and forwarded; the colours here change on the next bind that reaches
        // updateLayout.
        this.themeStyle = themeStyle;
        if (voteView != null) {
            voteView.setThemeStyle(this.themeStyle);
        }
    }

    @Override
    public void setOnActionListener(ActionClickListener onActionListener) {
        this.onActionListener = onActionListener;

        if (voteView != null) {
            voteView.setOnActionListener(this.onActionListener);
        }
    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        return null;
    }

    @Override
    public void setConfig(Map<String, String> map) {

    }

    @Override
    public boolean launchVideoPlayer(int x, int y, int posterViewType) {
        return false;
    }

    @Override
    public int getPlayerViewExposureArea(int visibleWidth, int visibleHeight, int posterViewType) {
        return 0;
    }

    @Override
    public int getPlayerViewDimension(int visibleWidth) {
        return 0;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }
}
