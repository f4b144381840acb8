/*
 * A bar with an optional left image, a clickable edit area and an optional right image, inflated
 * from ona_layout_common_input_panel and padded from styled attributes. Each image setter shows
 * its image only when given both a source and a listener; otherwise it hides the image and removes
 * its listener. Every click listener is wrapped in an InputBoardClickForwarder together with this
 * board.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

public class CommonInputBoard extends LinearLayout {

    private TXImageView leftImage;
    private View editComment;
    private TXImageView rightImage;

    public CommonInputBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public CommonInputBoard(Context context) {
        super(context);
        initViews(context, null);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Horizontal padding is spacedp_10 (20 passed in) and vertical padding is spacedp_7 (14
        // passed in).
        int hPadding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_10}, 20);
        int vPadding = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_7}, 14);
        setPadding(hPadding, vPadding, hPadding, vPadding);

        // Inflates with this board as root, so the panel's views become its children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.ona_layout_common_input_panel, this);
        leftImage = (TXImageView)contentView.findViewById(R.id.input_left);
        editComment = contentView.findViewById(R.id.edit_comment);
        rightImage = (TXImageView)contentView.findViewById(R.id.input_right);
    }

    public void setLeftImageUrl(String imageUrl, View.OnClickListener listener) {
        // Example: a non-empty URL with a null listener still hides the image.
        if (!TextUtils.isEmpty(imageUrl) && listener != null) {
            leftImage.setImageUrl(imageUrl, R.drawable.default_badge, true);
            leftImage.setVisibility(VISIBLE);
            leftImage.setOnClickListener(new InputBoardClickForwarder(this, listener));
        } else {
            leftImage.setVisibility(GONE);
            leftImage.setOnClickListener(null);
        }
    }

    public void setLeftImageRes(int imageRes, View.OnClickListener listener) {
        // Resource ids are positive, so 0 or a negative value counts as no image.
        if (imageRes > 0 && listener != null) {
            leftImage.setImageResource(imageRes);
            leftImage.setVisibility(VISIBLE);
            leftImage.setOnClickListener(new InputBoardClickForwarder(this, listener));
        } else {
            leftImage.setVisibility(GONE);
            leftImage.setOnClickListener(null);
        }
    }

    public void setRightImageUrl(String imageUrl, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(imageUrl) && listener != null) {
            rightImage.setImageUrl(imageUrl, R.raw.logo_default_small, true);
            rightImage.setVisibility(VISIBLE);
            rightImage.setOnClickListener(new InputBoardClickForwarder(this, listener));
        } else {
            rightImage.setVisibility(GONE);
            rightImage.setOnClickListener(null);
        }
    }

    public void setRightImageRes(int imageRes, View.OnClickListener listener) {
        if (imageRes > 0 && listener != null) {
            rightImage.setImageResource(imageRes);
            rightImage.setVisibility(VISIBLE);
            rightImage.setOnClickListener(new InputBoardClickForwarder(this, listener));
        } else {
            rightImage.setVisibility(GONE);
            rightImage.setOnClickListener(null);
        }
    }

    public void setEditClickListener(View.OnClickListener listener) {
        // The listener is wrapped without a null check, so the edit area always gets a forwarder.
        editComment.setOnClickListener(new InputBoardClickForwarder(this, listener));
    }

}
