/*
 * Renders an ONAFanNewsWithImgList item as a vertical card with four parts: a title, an optional
 * second line, a user row (avatar, detail text, comment count) and a row of up to three image
 * cells. SetData ignores objects of other types and repeated objects, then fillDataToView fills
 * each part and sets a whole-card click that forwards data.action to the listener. The image row
 * reuses existing PatchView children by position, creates new ones when there are too few and
 * removes leftovers. Each PatchView is an inner class that reads the enclosing view's imgList,
 * urls, mListener, mContext and mWidth. mWidth is computed once in init, and setThemeStyle must
 * precede SetData to get the white title and white comment icon.
 */
package com.tencent.qqlive.ona.onaview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONAFanNewsWithImgList;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VideoImage;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 影迷圈组装布局
 */
public class ONAFanNewsWithImgListView extends LinearLayout implements IONAView {

    /**
     * The last accepted object, compared by reference to skip refills and passed back by the card
     * click.
     */
    Object structHolder;
    Context mContext;
    /**
     * The pixel width of each image cell, fixed at construction from the screen width.
     */
    int mWidth;
    private TextView mTitleTV, mContentTV, mCommentNumTv, mNameAndTimeTv;
    private LinearLayout mPatchView;
    private TXImageView mUserIcon;
    private RelativeLayout mUserInfoLayout;

    private UIStyle mStyle;

    /**
     * Rebuilt on every fill and read by the PatchView cells when they are bound and clicked.
     */
    ArrayList<VideoImage> imgList = new ArrayList<VideoImage>();
    ArrayList<String> urls = new ArrayList<String>();
    ActionClickListener mListener;

    public ONAFanNewsWithImgListView(Context context) {
        this(context, null);
    }

    public ONAFanNewsWithImgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    public void setOnActionListener(ActionClickListener listener) {
        mListener = listener;
    }

    @SuppressLint("InflateParams")
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);

        setBackgroundResource(R.drawable.selector_list_group);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.ona_fans_news_with_imglist_layout, this);
        // Only bottom padding is set. The horizontal spacing is left to the inflated layout.
        setPadding(0, 0, 0, DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_10},
                20));

        mTitleTV = (TextView)layout.findViewById(R.id.title_tv);
        mContentTV = (TextView)layout.findViewById(R.id.content_tv);
        mPatchView = (LinearLayout)layout.findViewById(R.id.pic_patch);
        mUserIcon = (TXImageView)layout.findViewById(R.id.user_icon);
        mNameAndTimeTv = (TextView)layout.findViewById(R.id.user_name_and_time);
        mCommentNumTv = (TextView)layout.findViewById(R.id.comment_tv);
        // Looked up on this view rather than on layout. Because inflate with a root and attach
        // returns that root, both refer to the same view.
        mUserInfoLayout = (RelativeLayout)findViewById(R.id.userinfo_layout);

        int horizontalPadding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_8},
                16);
        int margin = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_5},
                10);
        // Three cells share the screen width minus twice the horizontal padding and six margins.
        // For example, a 1080 px screen with 16 and 10 px gives (1080 - 32 - 60) / 3 = 988 / 3 =
        // 329 with integer division.
        mWidth = (DisplayUtils.getScreenWidth(mContext) - horizontalPadding * 2 - margin * 6) / 3;
    }

    @Override
    public void SetData(Object o) {
        if (o == null || !(o instanceof ONAFanNewsWithImgList)) {
            return;
        }
        if (this.structHolder == o) {
            return;
        }
        this.structHolder = o;
        final ONAFanNewsWithImgList data = (ONAFanNewsWithImgList) this.structHolder;
        fillDataToView(data);

    }

    private void fillDataToView(final ONAFanNewsWithImgList data) {
        // 主内容部分
        if (CollectionUtils.isEmpty(data.content)) {
            mTitleTV.setVisibility(View.GONE);
            mContentTV.setVisibility(View.GONE);
        } else {
            String title = data.content.get(0);
            if (TextUtils.isEmpty(title)) {
                mTitleTV.setVisibility(View.GONE);
            } else {
                if (mStyle != null) {
                    mTitleTV.setTextColor(Color.WHITE);
                }
                mTitleTV.setVisibility(View.VISIBLE);
                // Type 0 renders HTML. Types 1 to 3 append a badge, and other non-zero types
                // render plain text.
                if (data.type != 0) {
                    Drawable d = null;
                    switch (data.type) {
                        case 3:
                            d = getResources().getDrawable(R.drawable.fancircle_zhiding);
                            break;

                        case 2:
                            d = getResources().getDrawable(R.drawable.fancircle_jinghua);
                            break;

                        case 1:
                            d = getResources().getDrawable(R.drawable.fancircle_hot_circle);
                            break;

                        default:
                            break;
                    }
                    if (d != null) {
                        // The ImageSpan replaces the two appended placeholder characters, so the
                        // badge sits right after the title.
                        SpannableStringBuilder ssb = new SpannableStringBuilder(title + "顶顶");
                        int h = d.getIntrinsicHeight();
                        int lineHeight = mTitleTV.getLineHeight();
                        int dH = h > lineHeight ? lineHeight : h;
                        // Unlike the height-scaled width elsewhere, the badge is drawn as a
                        // dH-by-dH square 5 px in from the left. For example, dH 20 gives bounds
                        // (5, -1, 25, 20).
                        d.setBounds(5, -1, 5 + dH, dH);
                        ssb.setSpan(new ImageSpan(d,ImageSpan.ALIGN_BASELINE),title.length(), (title + "顶顶").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTitleTV.setText(ssb);
                    } else {
                        mTitleTV.setText(title);
                    }

                } else {
                    mTitleTV.setText(Html.fromHtml(title));
                }
            }

            if (data.content.size() > 1 && !TextUtils.isEmpty(data.content.get(1))) {
                mContentTV.setVisibility(View.VISIBLE);
                mContentTV.setText(data.content.get(1));
            } else {
                mContentTV.setVisibility(View.GONE);
            }
        }

        // 用户信息部分
        if (TextUtils.isEmpty(data.detailInfo) && data.commentNum <= 0) {
            mUserInfoLayout.setVisibility(View.GONE);
        } else {
            mUserInfoLayout.setVisibility(View.VISIBLE);
        }

        // When detail text is present, the avatar is shown even if faceUrl is empty. Without
        // detail text, the avatar appears only for a non-empty faceUrl.
        if (!TextUtils.isEmpty(data.detailInfo)) {
            mNameAndTimeTv.setVisibility(View.VISIBLE);
            mNameAndTimeTv.setText(Html.fromHtml(data.detailInfo));
            mUserIcon.setVisibility(View.VISIBLE);
            mUserIcon.setImageUrl(data.faceUrl, ScaleType.CENTER_CROP, R.drawable.avatar_circle);
        } else {
            mNameAndTimeTv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.faceUrl)) {
                mUserIcon.setVisibility(View.VISIBLE);
                mUserIcon.setImageUrl(data.faceUrl, ScaleType.CENTER_CROP, R.drawable.avatar_circle);
            } else {
                mUserIcon.setVisibility(View.GONE);
            }
        }
        // The white comment icon is applied once a style is set. Nothing here switches it back
        // when the style is absent.
        if (mStyle != null) {
            mCommentNumTv.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.fancircle_comment_left_icon_white, 0, 0, 0);
        }
        // Counts of zero or below hide the label. Positive counts are formatted by FormatUtils.
        if (data.commentNum > 0) {
            mCommentNumTv.setVisibility(View.VISIBLE);
            mCommentNumTv.setText(FormatUtils.formatCount(data.commentNum));
        } else {
            mCommentNumTv.setVisibility(View.GONE);
        }

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null && data.action != null) {
                    mListener.onActionClick(data.action, v, structHolder);
                }
            }
        });

        // 图片列表部分
        int viewCount = mPatchView.getChildCount();
        int viewIndex = 0;
        imgList.clear();
        urls.clear();
        if (!CollectionUtils.isEmpty(data.imgList)) {
            imgList.addAll(data.imgList);
            for (VideoImage videoImage : imgList) {
                if (TextUtils.isEmpty(videoImage.imagePreUrl)) {
                    urls.add(videoImage.imageUrl);
                } else {
                    urls.add(videoImage.imagePreUrl);
                }
            }
            final int totalNum = imgList.size();
            // At most three cells are filled. For example, 5 images gives usefulNum 3 and hasMore
            // true, so the third cell shows "5图". With exactly 3 images, no tag is shown.
            final int usefulNum = totalNum > 3 ? 3 : totalNum;
            final boolean hasMore = totalNum > usefulNum;
            String tagText = totalNum + "图";
            for (int index = 0; index < usefulNum; ++index) {
                if (viewIndex < viewCount) {
                    PatchView view = (PatchView)mPatchView.getChildAt(viewIndex);
                    // viewIndex and index advance together from 0, so the cell binds the image at
                    // the same position in imgList.
                    view.setData(viewIndex, hasMore && index == usefulNum - 1, tagText);
                } else {
                    PatchView view = new PatchView(getContext());
                    view.setData(viewIndex, hasMore && index == usefulNum - 1, tagText);
                    mPatchView.addView(view);
                }
                viewIndex++;
            }
        }
        // Each removal at viewIndex shifts the next child into that slot, so this runs viewCount -
        // viewIndex times. For example, 3 cells and 1 image removes at index 1 twice, and an empty
        // image list removes every cell.
        for (int i = viewIndex; i < viewCount; ++i) {
            mPatchView.removeViewAt(viewIndex);
        }
    }

    /**
     * No player, action list or exposure report for this card. These return 0, null or false, and
     * setConfig ignores its input.
     */
    @Override
    public int getPlayerViewDimension(int position) {
        return 0;
    }

    @Override
    public int getPlayerViewExposureArea(int progress, int height, int dec) {
        return 0;
    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    @Override
    public void setThemeStyle(UIStyle style) {
        mStyle = style;
    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        return null;
    }

    @Override
    public void setConfig(Map<String, String> params) {
    }

    @Override
    public boolean launchVideoPlayer(int batchSize, int offsetSize, int position) {
        return false;
    }

    /**
     * These three setters pass the string to Color.parseColor, which accepts forms like #RRGGBB
     * and throws IllegalArgumentException for strings it cannot parse.
     */
    public void setContentTvColor(String color) {
        if (mContentTV != null) {
            mContentTV.setTextColor(Color.parseColor(color));
        }
    }

    public void setCommentNumTvColor(String color) {
        if (mCommentNumTv != null) {
            mCommentNumTv.setTextColor(Color.parseColor(color));
        }
    }

    public void setNameAndTimeTvColor(String color) {
        if (mNameAndTimeTv != null) {
            mNameAndTimeTv.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * An inner class, so each cell reads the enclosing view's lists, listener, context and mWidth
     * at the moment it is bound or clicked.
     */
    class PatchView extends RelativeLayout {
        private View convertView;

        private TXImageView imgIcon;
        private View imgVideo;
        private TextView tagTv;

        public PatchView(Context context) {
            this(context, null);
        }

        public PatchView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context, attrs);
        }

        @SuppressLint("InflateParams")
		private void init(Context context, AttributeSet attrs) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.ona_layout_star_news_patch, this);
            imgIcon = (TXImageView)convertView.findViewById(R.id.img_bg);
            imgVideo = convertView.findViewById(R.id.img_video);
            tagTv = (TextView)convertView.findViewById(R.id.tv_video);
            // The image is sized to mWidth by 0.66 of it, e.g. 329 gives 217. If the inflated
            // image has no layout params, its size is left as inflated.
            ViewGroup.LayoutParams params = imgIcon.getLayoutParams();
            if (params != null) {
                params.width = mWidth;
                params.height = (int)(mWidth * 0.66);
            }

        }

        public void setData(final int index, boolean showTag, String tagText) {
            final int position = index;
            // index must be below imgList.size(). The caller only binds indexes below the capped
            // image count.
            final VideoImage videoImage = CollectionUtils.isEmpty(imgList) ? null : imgList
                    .get(index);
            // The previous click is cleared first, so a cell without an image URL ends up with no
            // click.
            convertView.setOnClickListener(null);
            if (videoImage != null && !TextUtils.isEmpty(videoImage.imageUrl)) {
                imgIcon.setImageUrl(videoImage.imageUrl, ScaleType.CENTER_CROP,
                        R.drawable.pic_bkd_default, true);
                // A video needs a non-zero flag and an action with a non-empty url. Clicking then
                // forwards that action with null as the holder. Otherwise clicking opens the
                // preview at this cell's position.
                if (videoImage.videoFlag != 0 && videoImage.action != null
                        && !TextUtils.isEmpty(videoImage.action.url)) {
                    imgVideo.setVisibility(View.VISIBLE);
                    convertView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onActionClick(videoImage.action, v, null);
                            }
                        }
                    });
                } else {
                    imgVideo.setVisibility(View.GONE);
                    convertView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // urls covers every image, not only the three shown, so the preview
                            // can page past the visible cells.
                            ActionManager.showPhotoPreview(mContext, position, urls, null);
                        }
                    });
                }
            } else {
                // With no image URL, the default picture is shown with no play marker.
                imgIcon.setImageUrl("", ScaleType.CENTER_CROP, R.drawable.pic_bkd_default, true);
                imgVideo.setVisibility(View.GONE);
            }
            // Only the last filled cell gets showTag, and only when more images exist than are
            // shown.
            if (showTag) {
                tagTv.setVisibility(View.VISIBLE);
                tagTv.setText(tagText);
            } else {
                tagTv.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * The listener is cleared on detach and must be set again before clicks reach one.
     */
    @Override
    protected void onDetachedFromWindow() {
        setOnActionListener(null);
        super.onDetachedFromWindow();
    }

}
