/*
 * Renders another user's comment in a chat-style row, with the avatar and name on the left. It
 * overrides the layout hooks of CommentRichItemView to bind a larger widget set, including no-user
 * and H5 blocks. updateLayout hides the optional blocks, picks a background and text colors, shows
 * the HTML content, name and location, then runs updateContent and updateVote and installs a click
 * listener.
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
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

/**
 * 其他人的评论
 */
public class CommentChartUserItemView extends CommentRichItemView {
    public CommentChartUserItemView(Context context) {
        this(context, null);
    }

    public CommentChartUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.ona_item_comment_chart_user_item, this);
        findViews(view);
    }

    @Override
    protected void findViews(View view) {
        // Bottom spacing from the spacedp_10 attribute; clipping is disabled further down so
        // children may draw outside the padding.
        setPadding(0, 0, 0, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_10}, 20));
        itemLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_item);
        portrait = (TXImageView) view.findViewById(R.id.user_portrait_left);
        userLayout = view.findViewById(R.id.user_layout);
        hotImg = (ImageView) view.findViewById(R.id.user_hot_img);
        userName = (TextView) view.findViewById(R.id.user_left);
        rightText = (TextView) view.findViewById(R.id.text_right);
        rootView = view.findViewById(R.id.erro_tips);
        contentText = (EmoticonTextView) view.findViewById(R.id.comment_content);
        leftText = (TextView) view.findViewById(R.id.text_left);
        userTag = (TextView) view.findViewById(R.id.user_right_tag);
        mainComment = view.findViewById(R.id.maint_comment);
        imageComment = (TXImageView) view.findViewById(R.id.comment_image);
        playButton = (TextView) view.findViewById(R.id.item_play);
        // The no-user and H5 widgets are bound here but are only ever hidden in this class's
        // updateLayout.
        noUserItem = view.findViewById(R.id.no_user_item);
        noUserBg = view.findViewById(R.id.no_user_bg);
        noUserContent = (TextView) view.findViewById(R.id.no_user_content);
        noUserIcon = (TXImageView) view.findViewById(R.id.no_user_icon);
        h5Item = view.findViewById(R.id.h5_item);
        h5Icon = (TXImageView) view.findViewById(R.id.h5_icon);
        h5Title = (TextView) view.findViewById(R.id.h5_title);
        h5SubTitle = (TextView) view.findViewById(R.id.h5_subTitle);
        itemMarkLabel = (MarkLabelView) view.findViewById(R.id.item_markbel);
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    public void SetData(Object data) {
        // Delegates to the inherited bind with a fixed argument of 2, the same as the self-comment
        // view.
        bind(data, 2);
    }

    @Override
    protected void updateLayout(CommentItem item, ActorInfo userInfo, boolean isNormal) {
        // The optional blocks are reset to GONE on every bind, so a reused row never shows media,
        // no-user or H5 content left over from an earlier item.
        imageComment.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        noUserItem.setVisibility(View.GONE);
        h5Item.setVisibility(View.GONE);
        // With a theme, the content and no-user text are forced to white and the name uses
        // fontColor, which must parse as a color or Color.parseColor throws. Without a theme, only
        // items that have a request key get the highlight color.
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
            noUserContent.setTextColor(Color.WHITE);
        }
        if (!TextUtils.isEmpty(item.content)) {
            contentText.setVisibility(View.VISIBLE);
            // The content is treated as HTML and displayed as styled spans.
            Spanned spanned = Html.fromHtml(item.content);
            contentText.setText(spanned);
        } else {
            contentText.setVisibility(View.GONE);
        }
        userLayout.setVisibility(View.VISIBLE);
        // A missing userInfo hides both the name and the tag, so a reused row cannot show another
        // person's name.
        if (userInfo != null) {
            updateUserInfo(item, userInfo);
        } else {
            userName.setVisibility(View.GONE);
            userTag.setVisibility(View.GONE);
        }
        // Here the location name goes in the left text; the self view places it on the right.
        if (item.lbsInfo != null && !TextUtils.isEmpty(item.lbsInfo.poiName)) {
            leftText.setVisibility(View.VISIBLE);
            leftText.setText(item.lbsInfo.poiName);
        } else {
            leftText.setVisibility(View.GONE);
        }
        updateContent(commentData, item, userInfo);
        updateVote(commentData, item);
        // A new listener is created on each bind to capture the current isNormal.
        itemLayout.setOnClickListener(new CommentUserClickListener(this, isNormal));

    }

    @Override
    protected void updateUserInfo(CommentItem item, ActorInfo userInfo) {
        // Adds nothing: name and tag rendering stay entirely with the superclass.
        super.updateUserInfo(item, userInfo);
    }

    @Override
    protected void updateContent(CommentDataItem itemData, CommentItem item, ActorInfo userInfo) {
        // For level-1 items, the left portrait shows only when userInfo exists and the right text
        // is cleared; other levels leave both untouched.
        if (itemData.getLevel() == 1) {
            if (userInfo != null) {
                portrait.setVisibility(View.VISIBLE);
                portrait.setImageUrl(userInfo.faceImageUrl,
                        ScalingUtils.ScaleType.CENTER_CROP, R.drawable.avatar_circle);
            } else {
                portrait.setVisibility(View.GONE);
            }
            rightText.setText("");
            rightText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateVote(CommentDataItem itemData, CommentItem item) {
        // The inherited vote UI is skipped whenever richType carries flag 8 or flag 4.
        if (!RichTypeUtils.hasFlag(item.richType, 8) && !RichTypeUtils.hasFlag(item.richType, 4)) {
            super.updateVote(itemData, item);
        }
    }
}
