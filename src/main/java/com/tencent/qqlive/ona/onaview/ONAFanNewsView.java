/*
 * Renders one ONAFanNews item as a card with a title, an optional second text line and an optional
 * left thumbnail. SetData ignores objects of other types and repeated objects, then fillDataToView
 * fills the text and sets a whole-card click that forwards data.action to the listener given
 * through setOnActionListener. It also rebuilds the shared imgList and urls lists, which the
 * thumbnail's preview click reads. setThemeStyle has to be called before SetData for the white
 * title color to apply, because the style is only read while filling. The listener is cleared on
 * detach, so action clicks reach no listener until one is set again.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ONAFanNews;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.protocol.jce.VideoImage;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CollectionUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 影迷圈组装布局
 */
public class ONAFanNewsView extends RelativeLayout implements IONAView {

    /**
     * The last object accepted by SetData. It is compared by reference to skip refills and is
     * passed back as the third argument of the card click.
     */
    Object structHolder;
    Context mContext;
    private View mLeftLayout;
    private TextView mLeftTagTv;
    private TXImageView mLeftIcon;
    private View mLeftImgVideo;
    private TextView mTitleTV, mContentTV;

    private UIStyle mStyle;

    /**
     * Both lists are cleared and refilled on every fill. urls holds one entry per image and is
     * read when the preview click fires, so it always reflects the latest data.
     */
    private ArrayList<VideoImage> imgList = new ArrayList<VideoImage>();
    ArrayList<String> urls = new ArrayList<String>();
    ActionClickListener mListener;

    public ONAFanNewsView(Context context) {
        this(context, null);
    }

    public ONAFanNewsView(Context context, AttributeSet attrs) {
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
        setBackgroundResource(R.drawable.selector_list_group);
        
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.ona_fans_news_layout, this);
        
        // Theme dimension attributes, resolved through DisplayUtils, give the card its horizontal
        // and vertical padding.
        int horizontalPadding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_8},
                16);
        int verticalPadding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15},
                30);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        
        mLeftLayout = layout.findViewById(R.id.icon_layout);
        mLeftIcon = (TXImageView)layout.findViewById(R.id.img_bg);
        mLeftImgVideo = layout.findViewById(R.id.img_video);
        mLeftTagTv = (TextView)layout.findViewById(R.id.tv_video);
        mTitleTV = (TextView)layout.findViewById(R.id.title_tv);
        mContentTV = (TextView)layout.findViewById(R.id.content_tv);
    }
    
    @Override
    public void SetData(Object o) {
        if (o == null || !(o instanceof ONAFanNews)) {
            return;
        }
        // Reference equality: passing the same instance again does nothing even if its fields
        // changed, while any new instance refills the view.
        if (this.structHolder == o) {
            return;
        }
        this.structHolder = o;
        final ONAFanNews data = (ONAFanNews) this.structHolder;
        fillDataToView(data);
        
    }
    
    private void fillDataToView(final ONAFanNews data) {
        // 主内容部分
        if (CollectionUtils.isEmpty(data.content)) {
            mTitleTV.setVisibility(View.GONE);
            mContentTV.setVisibility(View.GONE);
        } else {
            String title = data.content.get(0);
            if (TextUtils.isEmpty(title)) {
                mTitleTV.setVisibility(View.GONE);
            } else {
                // Only a non-null style forces white text. With no style set, the current text
                // color is left as it is.
                if(mStyle != null){
                    mTitleTV.setTextColor(Color.WHITE);
                }
                mTitleTV.setVisibility(View.VISIBLE);
                // Type 0 renders the title as HTML. Any other type renders plain text, with a
                // badge appended for types 1, 2 and 3 and no badge for other values.
                if(data.type != 0){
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
                    if(d != null){
                        // Two placeholder characters are appended, and the ImageSpan covers
                        // exactly them, from title.length() to title.length() + 2. The badge
                        // therefore replaces them and follows the title text.
                        SpannableStringBuilder ssb = new SpannableStringBuilder(title + "顶顶");
                        int h = d.getIntrinsicHeight();
                        int lineHeight = mTitleTV.getLineHeight();
                        // The badge height is capped at the title's line height.
                        int dH = h > lineHeight ? lineHeight : h;
                        // The width is scaled by (dH - 3) / intrinsic height, with a 5 px left and
                        // 3 px top inset. For example, a 40x20 drawable with lineHeight 30 gives
                        // dH 20, right edge 5 + 40*17/20 = 39, and bounds (5, 3, 39, 20).
                        d.setBounds(5, 3, 5 + (d.getIntrinsicWidth() * (dH - 3)) / d.getIntrinsicHeight(), dH);
                        ssb.setSpan(new ImageSpan(d,ImageSpan.ALIGN_BASELINE),title.length(), (title + "顶顶").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTitleTV.setText(ssb);
                    } else {
                        mTitleTV.setText(title);
                    }
                    
                } else{
                    mTitleTV.setText(Html.fromHtml(title));
                }
                
            }
            
            // The second content entry is shown as plain text only when present and non-empty.
            if (data.content.size() > 1 && !TextUtils.isEmpty(data.content.get(1))) {
                mContentTV.setVisibility(View.VISIBLE);
                mContentTV.setText(data.content.get(1));
            } else {
                mContentTV.setVisibility(View.GONE);
            }
        }
        // The listener is replaced on each fill so that it captures this data's action.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null && data.action != null) {
                    mListener.onActionClick(data.action, v, structHolder);
                }
            }
        });
        

        // 图片列表部分
        imgList.clear();
        urls.clear();
        // The layout is hidden first and shown again only when there is at least one image, so a
        // recycled card with no images loses its old thumbnail.
        mLeftLayout.setVisibility(View.GONE);
        if (!CollectionUtils.isEmpty(data.imgList)) {
            imgList.addAll(data.imgList);
            for (VideoImage videoImage : imgList) {
                // The preview list prefers imagePreUrl and falls back to imageUrl.
                if (TextUtils.isEmpty(videoImage.imagePreUrl)) {
                    urls.add(videoImage.imageUrl);
                } else {
                    urls.add(videoImage.imagePreUrl);
                }
            }
        }
        if (!CollectionUtils.isEmpty(imgList)) {
            mLeftLayout.setVisibility(View.VISIBLE);
            final VideoImage videoImage = CollectionUtils.isEmpty(imgList) ? null : imgList.get(0);
            // The previous click is cleared first, so the no-URL branch below leaves the thumbnail
            // without a click.
            mLeftLayout.setOnClickListener(null);
            if (videoImage != null && !TextUtils.isEmpty(videoImage.imageUrl)) {
                mLeftIcon.setImageUrl(videoImage.imageUrl, R.drawable.pic_bkd_default, true);
                // A video needs a non-zero flag and an action with a non-empty url. It shows the
                // play marker and forwards the image's action with null as the holder. Otherwise a
                // click opens the photo preview at index 0 over all urls.
                if (videoImage.videoFlag != 0 && videoImage.action != null
                        && !TextUtils.isEmpty(videoImage.action.url)) {
                    mLeftImgVideo.setVisibility(View.VISIBLE);
                    mLeftLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onActionClick(videoImage.action, v, null);
                            }
                        }
                    });
                } else {
                    mLeftImgVideo.setVisibility(View.GONE);
                    mLeftLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ActionManager.showPhotoPreview(mContext, 0, urls, null);
                        }
                    });
                }
            } else {
                // With no image URL, the default picture is shown with no play marker and no
                // click.
                mLeftIcon.setImageUrl("", R.drawable.pic_bkd_default, true);
                mLeftImgVideo.setVisibility(View.GONE);
            }
            
            // The count tag appears only for two or more images. For example, 4 images gives "4图".
            if (imgList.size() > 1) {
                mLeftTagTv.setVisibility(View.VISIBLE);
                mLeftTagTv.setText(imgList.size() + "图");
            } else {
                mLeftTagTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This card has no player, action list or exposure report. These overrides return 0, null or
     * false, and setConfig ignores its input.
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
    
    /**
     * The style is only stored. It takes effect at the next fill, which only checks it for
     * non-null.
     */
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
     * Dropping the listener on detach stops this view from keeping it.
     */
    @Override
    protected void onDetachedFromWindow() {
        setOnActionListener(null);
        super.onDetachedFromWindow();
    }

}
