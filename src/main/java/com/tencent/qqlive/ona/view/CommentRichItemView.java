/*
 * Renders one comment row whose extra sections depend on the comment item's richType flags, its
 * level and the display mode. After the layout is inflated and findViews has cached every child,
 * callers bind data through SetData or bind. bind stores displayMode and commentData, then
 * updateLayout hides every optional section and calls the content, hot-icon, reply/up and vote
 * updates in turn. Each step turns back on only what the item needs. Those steps share the
 * displayMode, commentData and themeStyle fields. The H5 block is reused both for H5 rich info and
 * for fandom interaction info.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.emoticon.EmoticonTextView;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.comment.RichTypeUtils;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.protocol.jce.InteractionInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveH5RichInfo;
import com.tencent.qqlive.ona.protocol.jce.VideoImage;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

/**
 * Adds image/video, no-user, H5 and support sections to the vote item view. These fields are
 * filled by findViews and are used by the update methods without null checks, except where noted.
 */
public class CommentRichItemView extends CommentVoteItemView {
    /**
     * Overlay on imageComment, shown only when the first image has videoFlag 1 or 2.
     */
    protected TextView playButton;
    /**
     * Shared container: the flag-64 H5 info and the "fans" interaction both fill h5Icon, h5Title
     * and h5SubTitle inside it.
     */
    protected View h5Item;
    protected TXImageView h5Icon;
    protected MarkLabelView itemMarkLabel;
    protected TextView h5Title;
    protected TextView h5SubTitle;
    protected TXImageView imageComment;
    /**
     * Replaces itemLayout entirely for flag-128 items.
     */
    protected View noUserItem;
    protected View noUserBg;
    protected TextView noUserContent;
    protected TXImageView noUserIcon;
    /**
     * Filled only by the "name" interaction in showLiveFeedProp.
     */
    protected View supportItem;
    protected TXImageView supportIcon;
    protected TextView supportTitle;
    protected Button supportButton;

    /**
     * Delegates with null attributes, so only defaults from the layout apply.
     */
    public CommentRichItemView(Context context) {
        this(context, null);
    }

    public CommentRichItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context, AttributeSet attrs) {
        // With a non-null parent, inflate attaches the layout to this view and returns this view,
        // so findViews searches the whole row.
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.ona_item_comment_rich_item, this);

        findViews(root);
    }

    @Override
    protected void findViews(View root) {
        // Each cast assumes the layout's widget type, and a mismatch throws ClassCastException.
        // Lookups on optBase, upLayout, bigOptLayout and bigUpLayout return null if the id is not
        // under that parent, and the following lookups then throw.
        splitLineUp = root.findViewById(R.id.split_line_up);
        itemLayout = (RelativeLayout) root.findViewById(R.id.relative_layout_item);
        portrait = (TXImageView) root.findViewById(R.id.user_portrait_left);
        hotImg = (ImageView) root.findViewById(R.id.user_hot_img);
        userLayout = root.findViewById(R.id.user_layout);
        userName = (TextView) root.findViewById(R.id.user_left);
        rightText = (TextView) root.findViewById(R.id.text_right);

        RelativeLayout optBase = (RelativeLayout) root.findViewById(R.id.comment_opt_base);
        moreCommentsText = (TextView) optBase.findViewById(R.id.item_more_comments);

        // The small and big up controls reuse the ids img_up, up_count and voice_animation, so
        // they are looked up inside their own parent layouts to get distinct views.
        upLayout = (RelativeLayout) optBase.findViewById(R.id.img_up_layout);
        upImg = (ImageView) upLayout.findViewById(R.id.img_up);
        upCount = (TextView) upLayout.findViewById(R.id.up_count);
        shareCount = optBase.findViewById(R.id.share_count);
        voiceAnim = (ActionAnimView) optBase.findViewById(R.id.voice_animation);
        splitUpComment = optBase.findViewById(R.id.split_up_comment);

        bigOptLayout = (LinearLayout) root.findViewById(R.id.comment_opt_big);
        bigUpLayout = (RelativeLayout) bigOptLayout.findViewById(R.id.img_up_layout_big);
        bigUpImg = (ImageView) bigUpLayout.findViewById(R.id.img_up);
        bigUpCount = (TextView) bigUpLayout.findViewById(R.id.up_count);
        bigShareLayout = bigOptLayout.findViewById(R.id.share_count_layout_big);
        bigShareCount = (TextView) bigOptLayout.findViewById(R.id.share_count_big);
        bigVoiceAnim = (ActionAnimView) bigUpLayout.findViewById(R.id.voice_animation);

        // rootView points at the erro_tips view; bind hides it for main comments and for flag-4/8
        // items.
        rootView = root.findViewById(R.id.erro_tips);
        contentText = (EmoticonTextView) root.findViewById(R.id.comment_content);
        leftText = (TextView) root.findViewById(R.id.text_left);
        userTag = (TextView) root.findViewById(R.id.user_right_tag);
        mainComment = root.findViewById(R.id.maint_comment);
        imageComment = (TXImageView) root.findViewById(R.id.comment_image);
        playButton = (TextView) root.findViewById(R.id.item_play);
        noUserItem = root.findViewById(R.id.no_user_item);
        noUserBg = root.findViewById(R.id.no_user_bg);
        noUserContent = (TextView) root.findViewById(R.id.no_user_content);
        noUserIcon = (TXImageView) root.findViewById(R.id.no_user_icon);

        h5Item = root.findViewById(R.id.h5_item);
        h5Icon = (TXImageView) root.findViewById(R.id.h5_icon);
        h5Title = (TextView) root.findViewById(R.id.h5_title);
        h5SubTitle = (TextView) root.findViewById(R.id.h5_subTitle);
        itemMarkLabel = (MarkLabelView) root.findViewById(R.id.item_markbel);
        supportItem = root.findViewById(R.id.support_item);
        supportIcon = (TXImageView) root.findViewById(R.id.support_icon);
        supportTitle = (TextView) root.findViewById(R.id.support_title);
        supportButton = (Button) root.findViewById(R.id.support_btn);
        resultIcon = (ImageView) root.findViewById(R.id.result_icon_main);


        // Turning clipping off on every nested container and on this view lets children draw
        // beyond their own bounds. Clipping must be off at each level, because any clipping
        // ancestor would still cut them off.
        if (CompatUtils.isApi16()) {
            bigOptLayout.setClipChildren(false);
            bigOptLayout.setClipToPadding(false);
            optBase.setClipChildren(false);
            optBase.setClipToPadding(false);
            upLayout.setClipChildren(false);
            upLayout.setClipToPadding(false);
            bigUpLayout.setClipChildren(false);
            bigUpLayout.setClipToPadding(false);
            itemLayout.setClipChildren(false);
            itemLayout.setClipToPadding(false);
            setClipChildren(false);
            setClipToPadding(false);
        }
    }

    @Override
    public void SetData(Object data) {
        bind(data, 1);
    }

    @Override
    public void bind(Object object, int viewType) {
        // Invalid input leaves whatever the previous bind displayed untouched.
        if (object == null || !(object instanceof CommentDataItem) || ((CommentDataItem)object).getCommentItem() == null) {
            return;
        }

        // Stored before the early return below, because the update methods read this field. Value
        // 3 selects unlimited content lines, the big operation bar and the feed click listener for
        // main comments.
        displayMode = viewType;
        CommentItem item = ((CommentDataItem)object).getCommentItem();
        // Skip rebinding when the same item is shown unchanged
        if (commentData == object && !RichTypeUtils.hasFlag(item.richType, 4)
                        && !RichTypeUtils.hasFlag(item.richType, 8)
                        && item.oriReplyCount < 0
                        && item.upCount == commentData.getCommentItem().upCount
                        && commentData.isUp()) {
            // Reached only for the same data object with neither flag 4 nor 8, a negative
            // oriReplyCount and isUp() true. The new displayMode is stored, but contentText's max
            // lines and all sections keep their earlier state.
            return;
        }
        // Must be assigned before updateLayout, because hasRequestKey, showLiveFeedProp and
        // showFandomInfo read commentData.
        commentData = (CommentDataItem) object;
        ActorInfo userInfo = item.userInfo;
        // Level 0 marks a main comment. Levels 1 and -2 select different reply and attachment
        // styles further down.
        boolean isMain = commentData.getLevel() == 0;

        if (isMain || RichTypeUtils.hasFlag(item.richType, 4) || RichTypeUtils.hasFlag(item.richType, 8)) {
            rootView.setVisibility(GONE);
        } else {
            rootView.setVisibility(VISIBLE);
        }

        if (displayMode == 3) {
            contentText.setMaxLines(Integer.MAX_VALUE);
        } else {
            contentText.setMaxLines(5);
        }

        // updateLayout hides hotImg again and calls updateHotIcon a second time, so the result of
        // that later call is what shows.
        updateHotIcon(item);
        updateLayout(item, userInfo, isMain);
    }

    @Override
    protected void updateHotIcon(CommentItem item) {
        // Type 1 shows the hot icon and type 2 the good icon. Every other type hides the icon.
        switch (item.type) {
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

    @Override
    protected void updateLayout(CommentItem item, ActorInfo userInfo, boolean isMain) {
        // Every optional section is reset first, so a recycled row never keeps an image, bubble,
        // H5 card or up bar from an earlier item. The later steps re-enable only what this item
        // needs.
        upLayout.setVisibility(GONE);
        voiceAnim.setVisibility(GONE);
        bigVoiceAnim.setVisibility(GONE);
        shareCount.setVisibility(GONE);
        splitUpComment.setVisibility(GONE);
        hotImg.setVisibility(GONE);
        imageComment.setVisibility(GONE);
        playButton.setVisibility(GONE);
        noUserItem.setVisibility(GONE);
        h5Item.setVisibility(GONE);
        supportItem.setVisibility(GONE);
        resultIcon.setVisibility(GONE);
        bigOptLayout.setVisibility(GONE);
        bigShareCount.setVisibility(GONE);
        mainComment.setBackgroundDrawable(null);
        mainComment.setPadding(0, 0, 0, 0);
        noUserItem.setBackgroundDrawable(null);
        // Without a theme, items with a request key get the self-comment background color. With a
        // theme, text goes white and the user name takes fontColor. Color.parseColor throws
        // IllegalArgumentException if fontColor is not a valid color string.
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
            // Kept in the inherited textColor field for use by other steps.
            textColor = themeStyle.fontColor;
        }

        // The location line shows only when a POI name is present.
        if (item.lbsInfo != null && !TextUtils.isEmpty(item.lbsInfo.poiName)) {
            leftText.setVisibility(VISIBLE);
            leftText.setText(item.lbsInfo.poiName);
        } else {
            leftText.setVisibility(GONE);
        }
        // updateVote runs last. Its hiding of itemLayout, the portrait and the user layout for
        // flag-128 items is therefore the final state for this bind.
        updateContent(commentData, item, userInfo);
        updateHotIcon(item);
        updateReplyAndUp(commentData, item, isMain);
        updateVote(commentData, item);

        // A new listener is created on every bind. Main comments in mode 3 get the feed listener,
        // and all other rows get the top listener with the isMain value.
        if (isMain && displayMode == 3) {
            itemLayout.setOnClickListener(new CommentRichItemFeedClickListener(this));
        } else {
            itemLayout.setOnClickListener(new CommentRichItemTopClickListener(this, isMain));
        }
    }

    @Override
    protected void setSplitLineVisible(boolean visible) {
        // Null guard lets layouts without split_line_up still bind.
        if (splitLineUp != null) {
            splitLineUp.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void updateUserInfo(CommentItem item, ActorInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.actorName)) {
            userName.setText(Html.fromHtml(userInfo.actorName));
            userName.setVisibility(View.VISIBLE);
        } else {
            userName.setVisibility(View.GONE);
        }

        // The tag needs a visible name, a label at position 6 and non-empty primeText. If any is
        // missing, the tag is hidden.
        if (!TextUtils.isEmpty(userInfo.actorName) && userInfo.nameMarkLable != null
                && userInfo.nameMarkLable.position == 6 && !TextUtils.isEmpty(userInfo.nameMarkLable.primeText)) {
            userTag.setVisibility(View.VISIBLE);
            userTag.setText(userInfo.nameMarkLable.primeText);
        } else {
            userTag.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateReplyAndUp(CommentDataItem dataItem, CommentItem data, boolean isMain) {
        // Level-1 items show the count in bigShareCount. Other levels show a text line instead;
        // for example, oriReplyCount 12 at level 0 gives "共12条评论". bigShareCount sits inside
        // bigOptLayout, which updateLayout hid, so the count is seen only if the up section below
        // shows the big bar.
        if (data.oriReplyCount > 0) {
            if (dataItem.getLevel() == 1) {
                bigShareCount.setVisibility(View.VISIBLE);
                bigShareCount.setText(data.oriReplyCount + "");
                moreCommentsText.setVisibility(View.GONE);
            } else {
                bigShareCount.setVisibility(View.GONE);
                moreCommentsText.setVisibility(View.VISIBLE);
                moreCommentsText.setText("共" + data.oriReplyCount + "条评论");
            }
        } else {
            bigShareCount.setVisibility(View.GONE);
            moreCommentsText.setVisibility(View.GONE);
        }

        // Up controls appear only when flags 4, 8 and 128 are all absent and the item is either
        // level 1 with showType other than 2, or level -2. For example, a level-1 item with
        // showType 2 gets no up controls, and level 0 never does.
        if (!RichTypeUtils.hasFlag(data.richType, 4) && !RichTypeUtils.hasFlag(data.richType, 8) 
                && !RichTypeUtils.hasFlag(data.richType, 128)
                && ((dataItem.getLevel() == 1 && data.showType != 2)
                        || dataItem.getLevel() == -2)) {
            int upTextCount = data.upCount;

            // Mode 3 uses the big bar with its share layout. Other modes show the small up layout,
            // share count and separator, then pass the small widgets to the same updateUpButton.
            if (displayMode == 3 && bigOptLayout != null) {
                bigOptLayout.setVisibility(View.VISIBLE);
                updateUpButton(data, upTextCount, bigUpCount, isMain, bigUpImg, bigUpLayout, bigShareLayout);
            } else {
                upLayout.setVisibility(View.VISIBLE);
                shareCount.setVisibility(View.VISIBLE);
                splitUpComment.setVisibility(View.VISIBLE);
                updateUpButton(data, upTextCount, upCount, isMain, upImg, upLayout, shareCount);
            }

        }

    }

    @Override
    protected void updateVote(CommentDataItem dataItem, CommentItem item) {
        // Restored here because the flag-128 branch hides itemLayout, and a recycled row may still
        // have it hidden.
        itemLayout.setVisibility(View.VISIBLE);
        if (RichTypeUtils.hasFlag(item.richType, 1) || RichTypeUtils.hasFlag(item.richType, 2)) {
            // Without a usable first image, nothing in this branch shows and imageComment stays
            // hidden from the reset.
            if (CommonUtils.isEmpty(item.imageList) || item.imageList.get(0) == null) {
                return;
            }
            imageComment.setVisibility(View.VISIBLE);

            VideoImage image = item.imageList.get(0);
            // The full imageUrl is preferred; imagePreUrl is used only when imageUrl is empty.
            if (TextUtils.isEmpty(image.imageUrl)) {
                imageComment.setImageUrl(image.imagePreUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.default_photo_black, true);
            } else {
                imageComment.setImageUrl(image.imageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.default_photo_black, true);
            }

            // videoFlag 1 shows a bare play icon. videoFlag 2 shows the trailer label with 25dp of
            // left padding. Both open the image listener, while any other value opens the preview
            // listener with the whole item.
            if (image.videoFlag == 1 || image.videoFlag == 2) {
                playButton.setVisibility(View.VISIBLE);
                if (image.videoFlag == 1) {
                    playButton.setText("");
                    playButton.setBackgroundResource(R.drawable.button_play);
                    playButton.setPadding(0, 0, 0, 0);
                } else if (image.videoFlag == 2) {
                    playButton.setText(R.string.trailer);
                    playButton.setBackgroundResource(R.drawable.bg_trailer);
                    playButton.setPadding(DisplayUtils.dpToPxRounded(getContext(), 25), 0, 0, 0);
                }
                imageComment.setOnClickListener(new CommentRichItemImageClickListener(this, image));
            } else {
                imageComment.setOnClickListener(new CommentRichItemPreviewClickListener(this, item, image));
            }
        } else if (RichTypeUtils.hasFlag(item.richType, 128)) {
            // The no-user card needs non-empty content. It then hides the split line, itemLayout,
            // the portrait and the user layout, and renders the content as HTML.
            if (!TextUtils.isEmpty(item.content) && noUserItem != null) {
                setSplitLineVisible(false);
                itemLayout.setVisibility(View.GONE);
                noUserItem.setVisibility(View.VISIBLE);
                noUserContent.setText(Html.fromHtml(item.content));
                portrait.setVisibility(View.GONE);
                if (userLayout != null) {
                    userLayout.setVisibility(View.GONE);
                }
                // With an icon, 40dp of right padding keeps the text clear of it. Without one, the
                // padding drops to zero.
                if (CommonUtils.isEmpty(item.imageList) || item.imageList.get(0) == null) {
                    noUserIcon.setVisibility(View.GONE);
                    noUserContent.setPadding(0, 0, 0, 0);
                } else {
                    noUserIcon.setVisibility(View.VISIBLE);
                    noUserIcon.setImageUrl(item.imageList.get(0).imageUrl, ScalingUtils.ScaleType.CENTER_INSIDE, R.raw.logo_default_small, true);
                    noUserContent.setPadding(0, 0, DisplayUtils.dpToPxRounded(getContext(), 40), 0);
                }
                // Exactly one of the two views gets a background: the bubble on noUserItem in mode
                // 3 or at any level except -2, and otherwise the rounded background on the inner
                // noUserBg.
                if (displayMode == 3 || dataItem.getLevel() != -2) {
                    noUserItem.setBackgroundResource(R.drawable.bubble_proos);
                    noUserBg.setBackgroundDrawable(null);
                } else {
                    noUserItem.setBackgroundDrawable(null);
                    noUserBg.setBackgroundResource(R.drawable.bg_vote_round);
                }
            }
        } else if (RichTypeUtils.hasFlag(item.richType, 64)) {
            // Without H5 info, this branch returns with the card still hidden from the reset.
            if (item.h5RichInfo == null || h5Item == null) {
                return;
            }
            LiveH5RichInfo h5RichInfo = item.h5RichInfo;

            // h5Item was hidden in updateLayout and becomes visible only if at least one of icon,
            // title or desc is non-empty. imageUiType 2 makes the icon circular, and mark labels
            // show only alongside an icon.
            if (!TextUtils.isEmpty(h5RichInfo.icon)) {
                h5Item.setVisibility(View.VISIBLE);
                h5Icon.setVisibility(View.VISIBLE);
                if (h5RichInfo.imageUiType == 2) {
                    h5Icon.setShape(TXImageView.TXImageShape.Circle);
                } else {
                    h5Icon.setShape(TXImageView.TXImageShape.Default);
                }
                h5Icon.setImageUrl(h5RichInfo.icon, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.default_photo_black, true);
                if (!CommonUtils.isEmpty(h5RichInfo.markLable)) {
                    itemMarkLabel.setVisibility(View.VISIBLE);
                    itemMarkLabel.bindLabels(h5RichInfo.markLable);
                } else {
                    itemMarkLabel.setVisibility(View.GONE);
                }
            } else {
                h5Icon.setVisibility(View.GONE);
                itemMarkLabel.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(h5RichInfo.title)) {
                h5Item.setVisibility(View.VISIBLE);
                h5Title.setVisibility(View.VISIBLE);
                h5Title.setText(h5RichInfo.title);
            } else {
                h5Title.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(h5RichInfo.desc)) {
                h5Item.setVisibility(View.VISIBLE);
                h5SubTitle.setVisibility(View.VISIBLE);
                h5SubTitle.setText(h5RichInfo.desc);
            } else {
                h5SubTitle.setVisibility(View.GONE);
            }

            // A top-line background is used only outside mode 3 at level -2; every other case gets
            // the rounded background.
            if (displayMode != 3 && dataItem.getLevel() == -2) {
                h5Item.setBackgroundResource(R.drawable.bg_line_top);
            } else {
                h5Item.setBackgroundResource(R.drawable.bg_vote_round);
            }

            // The listener is attached even if all three fields were empty and the card stayed
            // hidden.
            h5Item.setOnClickListener(new CommentRichItemH5ClickListener(this, h5RichInfo, dataItem));
        } else if (RichTypeUtils.hasFlag(item.richType, 4096)) {
            // The interaction type string picks the layout: "name" fills the support card and
            // "fans" fills the H5 card. Any other type, or a null type, shows nothing, because
            // equals is called on the literal.
            InteractionInfo interInfo = item.interInfo;
            if (interInfo == null) {
                return;
            } else {
                if ("name".equals(interInfo.type)) {
                    showLiveFeedProp(interInfo);
                } else if ("fans".equals(interInfo.type)) {
                    showFandomInfo(interInfo);
                }
            }
        }
    }

    /**
     * The show event is reported only when itemListener exists and is enabled, with the VIP state
     * sent as "true" or "false".
     */
    private void showLiveFeedProp(final InteractionInfo interInfo) {
        if (itemListener != null && itemListener.isEnabled()) {
            MTAReport.reportUserEvent("live_host_feed_prop_show", "actorID", interInfo.id,
            "isVip", LoginManager.getInstance().isVip() ? "true" : "false");
        }
        // The spacing comes from the theme attribute spacedp_10, with 20 as the fallback value.
        int spacedp_10 = DisplayUtils.getStyledDimensionPixelSize
                (new int[]{R.attr.spacedp_10}, 20);
        // The rounded background with padding on all sides is used in mode 3 or at any level
        // except -2. Otherwise only top padding is set, over the top-line background.
        if (displayMode == 3 || (commentData.getLevel() != -2)) {
            supportItem.setBackgroundResource(R.drawable.bg_vote_round);
            supportItem.setPadding(spacedp_10, spacedp_10, spacedp_10, spacedp_10);
        } else {
            supportItem.setBackgroundResource(R.drawable.bg_line_top);
            supportItem.setPadding(0, spacedp_10, 0, 0);
        }

        // 设置图标
        if (!TextUtils.isEmpty(interInfo.pic)) {
            supportItem.setVisibility(View.VISIBLE);
            supportIcon.setVisibility(View.VISIBLE);
            supportIcon.setImageUrl(interInfo.pic, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.default_photo_black, true);
        } else {
            supportIcon.setVisibility(View.GONE);
        }

        // 设置title
        if (!TextUtils.isEmpty(interInfo.title)) {
            supportItem.setVisibility(View.VISIBLE);
            supportTitle.setVisibility(View.VISIBLE);
            supportTitle.setText(interInfo.title);
        } else {
            supportTitle.setVisibility(View.GONE);
        }

        // 设置按钮
        GradientDrawable gDrawable = new GradientDrawable();
        gDrawable.setShape(GradientDrawable.RECTANGLE);
        // Eight values give x/y radius pairs for the four corners, so every corner is rounded by
        // 20dp.
        float dp20 = DisplayUtils.dpToPx(QQLiveApplication.getAppContext(), 20);
        float[] radii = {dp20, dp20, dp20, dp20, dp20, dp20, dp20, dp20};
        gDrawable.setCornerRadii(radii);

        // The fill is set only when the theme supplies a non-empty fontColor; otherwise no fill
        // color is set on the drawable.
        if (themeStyle != null && !TextUtils.isEmpty(themeStyle.fontColor)) {
            gDrawable.setColor(Color.parseColor(themeStyle.fontColor));
        }
        // A fresh drawable is built on every bind, so a theme color from one item never carries
        // over to another.
        supportButton.setBackgroundDrawable(gDrawable);

        // The button and its listener are set up even when both icon and title are empty and
        // supportItem stays hidden.
        supportButton.setOnClickListener(new CommentRichItemPropClickListener(this, interInfo));
    }

    /**
     * Reuses the H5 card widgets with fixed choices: the icon is always circular and mark labels
     * are always hidden. The visibility rule and level-based background match the flag-64 branch.
     */
    private void showFandomInfo(final InteractionInfo interInfo) {
        if (itemListener != null && itemListener.isEnabled()) {
            MTAReport.reportUserEvent("live_host_feed_fandom_show", "actorID", interInfo.id);
        }

        if (!TextUtils.isEmpty(interInfo.pic)) {
            h5Item.setVisibility(View.VISIBLE);
            h5Icon.setVisibility(View.VISIBLE);
            h5Icon.setShape(TXImageView.TXImageShape.Circle);
            h5Icon.setImageUrl(interInfo.pic, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.default_photo_black, true);
            itemMarkLabel.setVisibility(View.GONE);
        } else {
            h5Icon.setVisibility(View.GONE);
            itemMarkLabel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(interInfo.title)) {
            h5Item.setVisibility(View.VISIBLE);
            h5Title.setVisibility(View.VISIBLE);
            h5Title.setText(interInfo.title);
        } else {
            h5Title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(interInfo.desc)) {
            h5Item.setVisibility(View.VISIBLE);
            h5SubTitle.setVisibility(View.VISIBLE);
            h5SubTitle.setText(interInfo.desc);
        } else {
            h5SubTitle.setVisibility(View.GONE);
        }

        if (displayMode != 3 && commentData.getLevel() == -2) {
            h5Item.setBackgroundResource(R.drawable.bg_line_top);
        } else {
            h5Item.setBackgroundResource(R.drawable.bg_vote_round);
        }

        // The interaction info is passed to the listener; a new listener replaces any H5 listener
        // set on an earlier bind.
        h5Item.setOnClickListener(new CommentRichItemFandomClickListener(this, interInfo));
    }
}
