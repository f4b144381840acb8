/*
 * A comment row view that can be placed in IONAView lists. SetData checks the input, skips
 * redundant rebinds, shows error tips for items whose sub-index is non-zero, fills the content,
 * name and hot badge, then calls bindComment. bindComment hides the optional parts, applies the
 * theme or default background, and calls bindAvatar to lay out the portrait or reply line by
 * comment level, then bindUpLayout for the like counter. Subclasses change the layout by
 * overriding initLayout and findViews.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.ItemActionListener;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class CommentItemView extends RelativeLayout implements IONAView {
    /**
     * Kept for resource lookups of colors during binding.
     */
    protected Context context;

    /**
     * Theme stored by setThemeStyle; null selects the default background logic in bindComment.
     */
    protected UIStyle style;
    /**
     * The most recently bound item; SetData compares it by identity to skip repeated binds.
     */
    protected CommentDataItem itemData;

    protected View splitLineUp;
    protected TXImageView userPortrait;
    protected ImageView hotImage, replyImage;
    protected ImageView upImage;
    protected TextView upCountText, replyUser;
    protected ActionAnimView voiceAnimation;
    protected TextView userName, textRight;
    protected TextView blankText;
    protected View userLayout;
    protected View upLayout;
    protected View itemLayout;
    protected View errorTips;
    protected EmoticonTextView commentContent;
    protected ItemActionListener ownerHelper;

    protected ActionClickListener actionListener;

    public CommentItemView(Context context) {
        this(context, null);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Assigned before initLayout runs, so overrides of the layout methods can already read it.
        this.context = context;
        initLayout(context, attrs);
    }

    protected void initLayout(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.ona_item_comment_item, this);
        findViews(view);
    }

    protected void findViews(View view) {
        setPadding(0, 0, 0, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_10}, 20));
        splitLineUp = view.findViewById(R.id.split_line_up);
        itemLayout = view.findViewById(R.id.relative_layout_item);
        userPortrait = (TXImageView) view.findViewById(R.id.user_portrait_left);
        blankText = (TextView) view.findViewById(R.id.textview_blank);
        hotImage = (ImageView) view.findViewById(R.id.user_hot_img);
        userLayout = view.findViewById(R.id.user_layout);
        userName = (TextView) view.findViewById(R.id.user_left);

        replyUser = (TextView) view.findViewById(R.id.reply_user);
        replyImage = (ImageView) view.findViewById(R.id.reply_img);

        textRight = (TextView) view.findViewById(R.id.text_right);

        upLayout = view.findViewById(R.id.img_up_layout);
        upImage = (ImageView) view.findViewById(R.id.img_up);
        upCountText = (TextView) view.findViewById(R.id.up_count);

        // Looked up on this view rather than on the inflated view; both work because the layout
        // was inflated into this view.
        voiceAnimation = (ActionAnimView) findViewById(R.id.voice_animation);
        errorTips = view.findViewById(R.id.erro_tips);

        commentContent = (EmoticonTextView) view.findViewById(R.id.comment_content);

        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void SetData(Object data) {
        // Returns without changing anything for null input, for data that is not a
        // CommentDataItem, or for an item with no CommentItem.
        if (data == null || !(data instanceof CommentDataItem)
                || ((CommentDataItem) data).getCommentItem() == null) {
            return;
        }
        CommentItem commentItem = ((CommentDataItem) data).getCommentItem();
        // Skips rebinding when the same object comes back with a negative oriReplyCount, an
        // unchanged upCount, and isUp set; any other difference causes a full rebind.
        if (itemData == data && commentItem.oriReplyCount < 0
                && commentItem.upCount == itemData.getCommentItem().upCount
                && itemData.isUp()) {
            return;
        }
        itemData = (CommentDataItem) data;
        ActorInfo userInfo = commentItem.userInfo;
        // A sub-index of 0 marks a normal item. Any other value shows the error tips and, in
        // bindUpLayout, leaves the like area without a click listener.
        boolean isNormal = itemData.getSubIndex() == 0 ? true : false;
        if (isNormal) {
            errorTips.setVisibility(View.GONE);
        } else {
            errorTips.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(commentItem.content)) {
            commentContent.setVisibility(View.VISIBLE);
            // The content is set as plain text here, while names are parsed as HTML.
            commentContent.setText(commentItem.content);
        } else {
            commentContent.setVisibility(View.GONE);
        }
        if (userLayout != null) {
            userLayout.setVisibility(View.VISIBLE);
        }
        // When userInfo is missing, the name view keeps whatever state the previous item left.
        if (userInfo != null) {
            bindActor(commentItem, userInfo);
        }
        updateHotIcon(commentItem);
        bindComment(commentItem, userInfo, isNormal);
    }

    protected void bindComment(CommentItem commentItem, ActorInfo userInfo, boolean isNormal) {
        // Optional parts are hidden first, and the later steps re-show only the ones that apply to
        // this item.
        upLayout.setVisibility(View.GONE);
        voiceAnimation.setVisibility(View.GONE);
        replyImage.setVisibility(View.GONE);
        replyUser.setVisibility(View.GONE);
        blankText.setVisibility(View.GONE);

        if (style == null) {
            if (itemData.hasRequestKey()) {
                setBackgroundColor(context.getResources().getColor(R.color.self_comment_item));
            } else {
                setBackgroundDrawable(null);
            }
        } else {
            setBackgroundDrawable(null);
            commentContent.setTextColor(Color.WHITE);
            // The name color is applied only when fontColor is non-empty, which avoids passing an
            // empty string to Color.parseColor.
            if (!TextUtils.isEmpty(style.fontColor)) {
                userName.setTextColor(Color.parseColor(style.fontColor));
            }
        }
        bindAvatar(itemData, commentItem, userInfo);
        bindUpLayout(itemData, commentItem, isNormal);
        itemLayout.setOnClickListener(new CommentItemViewClickListener(this, isNormal));
    }

    protected void bindActor(CommentItem commentItem, ActorInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.actorName)) {
            Spanned spannedUserName = Html.fromHtml(userInfo.actorName);
            userName.setText(spannedUserName);
            userName.setVisibility(View.VISIBLE);
        } else {
            userName.setVisibility(View.GONE);
        }
    }

    /**
     * The layout depends on the level. Level 1 shows the split line, the relative time and the
     * portrait. Level 2 with a user shows the portrait and no reply line. Any other case makes the
     * portrait INVISIBLE, so its space is kept, and shows "reply to" the name from
     * itemData.getActorInfo when that name is non-empty.
     */
    protected void bindAvatar(CommentDataItem itemData, CommentItem commentItem, ActorInfo userInfo) {
        if (itemData.getLevel() == 1) {
            setSplitLineVisible(true);
            String timeText = FormatUtils.formatRelativeTime(commentItem.time);
            if (userInfo != null) {
                userPortrait.setVisibility(View.VISIBLE);
                userPortrait.setImageUrl(userInfo.faceImageUrl,
                        ScalingUtils.ScaleType.CENTER_CROP, R.drawable.avatar_circle);
            }
            textRight.setText(timeText);
            textRight.setVisibility(View.VISIBLE);
        } else {
            setSplitLineVisible(false);
            textRight.setVisibility(View.GONE);
            blankText.setVisibility(View.VISIBLE);
            if (itemData.getLevel() == 2 && userInfo != null) {
                userPortrait.setVisibility(View.VISIBLE);
                userPortrait.setImageUrl(userInfo.faceImageUrl,
                        ScalingUtils.ScaleType.CENTER_CROP, R.drawable.avatar_circle);
                replyImage.setVisibility(View.GONE);
                replyUser.setVisibility(View.GONE);
                replyUser.setText("");
            } else {
                userPortrait.setVisibility(View.INVISIBLE);
                ActorInfo replyUserInfo = itemData.getActorInfo();
                if (replyUserInfo != null
                        && !TextUtils.isEmpty(replyUserInfo.actorName)) {
                    replyImage.setVisibility(View.VISIBLE);
                    replyUser.setVisibility(View.VISIBLE);
                    replyUser.setText(replyUserInfo.actorName);
                } else {
                    replyImage.setVisibility(View.GONE);
                    replyUser.setVisibility(View.GONE);
                    replyUser.setText("");
                }
            }
        }
    }

    protected void updateHotIcon(CommentItem commentItem) {
        // Type 1 shows the hot badge, type 2 shows the good badge, and any other type hides the
        // badge.
        switch (commentItem.type) {
            case 1: // hot comment
                hotImage.setVisibility(View.VISIBLE);
                hotImage.setImageResource(R.drawable.icon_comment_hot);
                break;
            case 2: // good comment
                hotImage.setVisibility(View.VISIBLE);
                hotImage.setImageResource(R.drawable.icon_comment_good);
                break;
            default:
                hotImage.setVisibility(View.GONE);
                break;
        }
    }

    protected void bindUpLayout(CommentDataItem itemData, CommentItem commentItem, boolean isNormal) {
        int upCount = commentItem.upCount;
        // The like area stays hidden, as set in bindComment, when richType has flag 4 or flag 8 or
        // when upCount is 0 or negative; for example, upCount 0 returns here.
        if (RichTypeUtils.hasFlag(commentItem.richType, 4)
                || RichTypeUtils.hasFlag(commentItem.richType, 8)
                || upCount <= 0) {
            return;
        }
        upLayout.setVisibility(View.VISIBLE);
        upCountText.setText(FormatUtils.formatCount(upCount));
        // Items already liked use the orange color and the "has up" icon; other items use the
        // subtitle color and the plain icon.
        if (itemData.isUp()) {
            upCountText.setTextColor(context.getResources().getColor(R.color.orange));
            upImage.setBackgroundResource(R.drawable.icon_comment_has_up);
        } else {
            upCountText.setTextColor(context.getResources().getColor(R.color.color_subtitle));
            upImage.setBackgroundResource(R.drawable.icon_comment_up);
        }
        // Only normal items can be tapped. Setting the listener to null removes one left over from
        // an earlier binding of this row.
        if (isNormal) {
            upLayout.setOnClickListener(new CommentUpClickListener(this, isNormal, itemData, commentItem));
        } else {
            upLayout.setOnClickListener(null);
        }
    }


    public void setSplitLineVisible(boolean visible) {
        splitLineUp.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOwnerHelper(ItemActionListener ownerHelper) {
        this.ownerHelper = ownerHelper;
    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    @Override
    public void setThemeStyle(UIStyle uiStyle) {
        // Only stores the style; it takes effect at the next SetData and does not redraw the
        // current item.
        style = uiStyle;
    }

    @Override
    public void setOnActionListener(ActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        return null;
    }

    @Override
    public void setConfig(Map<String, String> staticConfig) {

    }

    @Override
    public boolean launchVideoPlayer(int videoStayTime, int duration, int helpView) {
        return false;
    }

    @Override
    public int getPlayerViewExposureArea(int videoStayTime, int duration, int helpView) {
        return 0;
    }

    @Override
    public int getPlayerViewDimension(int buttonInfo) {
        return 0;
    }
}
