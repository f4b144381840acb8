/*
 * Builds and fills the footer row of the square list: createView inflates the footer layout and
 * attaches one click listener, and bindData takes the feedback entry from a FeedbackItem, shows
 * its remark and content, and starts loading its logo. The click listener and the logo callback
 * read this holder's feedback and logoView, so they act on whatever was bound last.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.fancircle.entity.SquareFeedback;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.item.FeedbackItem;
import com.tencent.tvoem.R;

/**
 * 广场的底部：logo
 * 
 */
public class FooterItemHolder extends BaseItemHolder{
    private View footerView;
    private TextView titleView, contentView;
    ImageView logoView;
    SquareFeedback feedback;

    /**
     * Made once per holder; it reads feedback when clicked, not when created.
     */
    View.OnClickListener clickListener = new FooterClickListener(this);

    public FooterItemHolder(Context context, ImageFetcher imageFetcher) {
        super(context, imageFetcher);
    }

    @Override
    public View createView(LayoutInflater inflater, int index, ViewGroup parentView) {
        // With no inflater no view is built and the view fields stay null.
        if (inflater != null) {
            footerView = inflater.inflate(
                    R.layout.fancircle_square_footer_layout, parentView, false);
            logoView = (ImageView) footerView.findViewById(R.id.fancircle_logo);
            titleView = (TextView) footerView.findViewById(R.id.footer_title);
            contentView = (TextView) footerView.findViewById(R.id.footer_content);

            footerView.setOnClickListener(clickListener);
            return footerView;
        } else {
            return null;
        }
    }

    @Override
    public void bindData(ImageFetcher imageFetcher, int index, Object data, ViewGroup parent) {
        // Data of any other type leaves the row and the stored feedback unchanged.
        if(data != null && data instanceof FeedbackItem){
            FeedbackItem item = (FeedbackItem)data;
            feedback = item.getFeedback();
            if(feedback != null){
                titleView.setText(feedback.getRemark());
                contentView.setText(feedback.getContent());
                // Uses the fetcher given to the constructor, not the argument; with no fetcher or
                // no URL the logo keeps what it last showed.
                if (this.imageFetcher != null
                        && !TextUtils.isEmpty(feedback.getImageUrl())) {
                    this.imageFetcher.loadImage(feedback.getImageUrl(), logoView,
                            new FooterLogoCallback(this), PictureUtil
                                    .createImageOptions(R.drawable.fancircle_round_circle_default));
                }
            }
        }
    }

}
