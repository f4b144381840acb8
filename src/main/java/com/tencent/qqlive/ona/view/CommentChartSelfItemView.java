/*
 * Renders the current user's own comment in a chat-style row, with the avatar and name on the
 * right side. It overrides the layout hooks of CommentRichItemView to bind widgets from its own
 * layout, and updateLayout to fill them for each item. updateLayout resets media views, picks a
 * background, shows the HTML content, name and location, then delegates portrait and vote
 * rendering to the overridden updateContent and updateVote before installing a click listener.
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
 * 自己的评论
 */
public class CommentChartSelfItemView extends CommentRichItemView {

    /**
     * Right-side avatar and name that belong only to this layout; the methods below fill these
     * instead of the inherited left-side widgets.
     */
    protected TXImageView userPortraitRight;
    protected TextView userRight; // 右侧用户名

    public CommentChartSelfItemView(Context context) {
        this(context, null);
    }

    public CommentChartSelfItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context, AttributeSet attrs) {
        // Inflates into this view and binds the children right away, so the widget fields are set
        // as soon as this returns.
        View view = LayoutInflater.from(context).inflate(R.layout.ona_item_comment_chart_self_item, this);
        findViews(view);
    }

    @Override
    protected void findViews(View view) {
        // Adds bottom spacing from the spacedp_10 attribute. With clipping turned off, children
        // may draw into the padding and beyond the bounds.
        setPadding(0, 0, 0, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_10}, 20));
        itemLayout = (RelativeLayout) view.findViewById(R.id.relative_layout_item);
        userLayout = view.findViewById(R.id.user_layout);
        userPortraitRight = (TXImageView) view.findViewById(R.id.user_portrait_right);
        userRight = (TextView) view.findViewById(R.id.user_right);
        hotImg = (ImageView) view.findViewById(R.id.user_hot_img);
        leftText = (TextView) view.findViewById(R.id.text_left);
        rightText = (TextView) view.findViewById(R.id.text_right);
        rootView = view.findViewById(R.id.erro_tips);
        mainComment = view.findViewById(R.id.maint_comment);
        contentText = (EmoticonTextView) view.findViewById(R.id.comment_content);
        imageComment = (TXImageView) view.findViewById(R.id.comment_image);
        playButton = (TextView) view.findViewById(R.id.item_play);
        setClipChildren(false);
        setClipToPadding(false);
    }


    @Override
    public void SetData(Object data) {
        // Hands the data to the inherited bind with a fixed argument of 2.
        bind(data, 2);
    }

    @Override
    protected void updateLayout(CommentItem item, ActorInfo userInfo, boolean isNormal) {
        // Image and play views are always hidden in this layout, including when the row is reused
        // for another comment.
        imageComment.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        // Without a theme, the background is highlighted only when the item has a request key.
        // With a theme, the content turns white and the name takes the theme's fontColor; that
        // value must be a parseable color string, because Color.parseColor throws on an
        // unparseable one.
        if (themeStyle == null) {
            if (commentData.hasRequestKey()) {
                setBackgroundColor(context.getResources().getColor(R.color.self_comment_item));
            } else {
                setBackgroundDrawable(null);
            }
        } else {
            setBackgroundDrawable(null);
            contentText.setTextColor(Color.WHITE);
            userRight.setTextColor(Color.parseColor(themeStyle.fontColor));
        }
        if (!TextUtils.isEmpty(item.content)) {
            contentText.setVisibility(View.VISIBLE);
            // The content is parsed as HTML, so tags become styled spans instead of literal text.
            Spanned spanned = Html.fromHtml(item.content);
            contentText.setText(spanned);
        } else {
            contentText.setVisibility(View.GONE);
        }
        userLayout.setVisibility(View.VISIBLE);
        if (userInfo != null) {
            updateUserInfo(item, userInfo);
        }
        // The location name goes in the right-hand text, mirroring the other-user layout, which
        // puts it on the left.
        if (item.lbsInfo != null && !TextUtils.isEmpty(item.lbsInfo.poiName)) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(item.lbsInfo.poiName);
        } else {
            rightText.setVisibility(View.GONE);
        }
        updateContent(commentData, item, userInfo);
        updateVote(commentData, item);

        // A new listener is created on every bind so that it carries the current isNormal value.
        itemLayout.setOnClickListener(new CommentSelfClickListener(this, isNormal));
    }

    @Override
    protected void updateUserInfo(CommentItem item, ActorInfo userInfo) {
        // The name is rendered from HTML; an empty name hides the view instead of showing a blank
        // line.
        if (!TextUtils.isEmpty(userInfo.actorName)) {
            Spanned spannedUserName = Html.fromHtml(userInfo.actorName);
            userRight.setText(spannedUserName);
            userRight.setVisibility(View.VISIBLE);
        } else {
            userRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateContent(CommentDataItem itemData, CommentItem item, ActorInfo userInfo) {
        // Only level-1 items load the right-side avatar and clear the left text; items at other
        // levels leave both unchanged.
        if (itemData.getLevel() == 1) {
            if (userInfo != null) {
                userPortraitRight.setImageUrl(userInfo.faceImageUrl,
                        ScalingUtils.ScaleType.CENTER_CROP, R.drawable.avatar_circle);
            }
            leftText.setText("");
            leftText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateVote(CommentDataItem itemData, CommentItem item) {
        // The inherited vote UI is drawn only when richType has neither flag 8 nor flag 4; for
        // example, richType 4 skips it entirely.
        if (!RichTypeUtils.hasFlag(item.richType, 8) && !RichTypeUtils.hasFlag(item.richType, 4)) {
            super.updateVote(itemData, item);
        }
    }
}
